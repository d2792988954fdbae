/*
 * Keeps one presenter in a ViewModel so it outlives the fragment that created it. The first
 * presenter set stays until the ViewModel is cleared; then its view is detached and the reference
 * dropped.
 */
package ui.base;

import com.quadanex.morelikesphoto.b.BasePresenter;

import androidx.lifecycle.ViewModel;

public final class PresenterHolder<P extends BasePresenter> extends ViewModel {
    private P presenter;

    // 清除时通知 Presenter 并释放引用
    @Override
    protected void onCleared() {
        super.onCleared();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * 首次绑定 Presenter
     *
     * @param presenter 要绑定的 Presenter
     */
    public void setPresenter(P presenter) {
        if (this.presenter == null) {
            this.presenter = presenter;
        }
    }
}
