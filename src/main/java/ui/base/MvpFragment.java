/*
 * Base fragment that ties a presenter to the fragment's lifecycle. onAttach fetches or creates the
 * presenter and keeps it in a PresenterHolder ViewModel so it outlives recreation. onCreate gives
 * it a fresh model, and onViewCreated attaches the fragment as its view only for
 * StatusViewContract fragments. onDestroy and onDetach release it. Helpers also bind Rx streams to
 * the lifecycle and start activities with an optional Bundle.
 */
package ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quadanex.morelikesphoto.b.BasePresenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.trello.rxlifecycle.LifecycleTransformer;

import project.likes.app.rx.LifecycleBinder;
import app.common.GenericTypes;

/**
 * MVP Fragment
 * <p>
 * Presenter 和 Model 由泛型参数创建（下标 0 为 Presenter，下标 1 为 Model）
 */
public class MvpFragment<P extends BasePresenter, M> extends Fragment {
    public P presenter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The holder is scoped to this fragment, so a recreated fragment gets back the same holder
        // and the presenter it already holds.
        PresenterHolder<P> presenterHolder = new ViewModelProvider(this).get(PresenterHolder.class);
        if (presenter==null) {
            // createPresenter runs whenever the field is empty. setPresenter keeps an existing
            // presenter, so after recreation the new instance is discarded and the held one is
            // used.
            presenterHolder.setPresenter(createPresenter());
            presenter = presenterHolder.getPresenter();
        }

        if (presenter!=null){
            // Skipped when createPresenter returned null.
            presenter.observeLifecycle(this);
        }
    }

    public P createPresenter() {
        return GenericTypes.newInstance(this, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter != null) {
            // A new model is created on every onCreate, even for a presenter reused from the
            // holder.
            M model = createModel();
            presenter.setModel(model);
        }
    }

    public M createModel() {
        return GenericTypes.newInstance(this, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Undoes attachView and setModel; the presenter itself stays in the holder, which
            // detaches it again when it is cleared.
            presenter.detachView();
            presenter.model = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            // Pairs with observeLifecycle in onAttach.
            presenter.detachLifecycle(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only fragments that implement StatusViewContract are attached as the presenter's view;
        // others get a model but no view.
        if (presenter !=null && this instanceof StatusViewContract) {
            presenter.attachView(this); //注意 View 的生命周期
        }
    }

    public <T> LifecycleTransformer<T> bindLifecycle() {
        return LifecycleBinder.bindLifecycle(this);
    }

    public <T> LifecycleTransformer<T> bindLifecycleEvent(Lifecycle.Event event) {
        return LifecycleBinder.bindLifecycleEvent(this, event);
    }

    public void openActivity(Class clazz) {
        openActivityWithBundle(clazz, null);
    }

    public void openActivityWithBundle(Class clazz, Bundle bundle) {
        Intent mItent = new Intent();
        mItent.setClass(getActivity(), clazz);
        // With a null bundle the intent carries no extras.
        if (bundle != null) {
            mItent.putExtras(bundle);
        }
        startActivity(mItent);
    }

    public void openActivityForResult(Class clazz, int requestCode) {
        openActivityForResultWithBundle(clazz, null, requestCode);
    }

    public void openActivityForResultWithBundle(Class clazz, Bundle bundle, int requestCode) {
        Intent mItent = new Intent();
        mItent.setClass(getActivity(), clazz);
        if (bundle != null) {
            mItent.putExtras(bundle);
        }
        startActivityForResult(mItent, requestCode);
    }
}
