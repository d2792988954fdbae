package com.quadanex.morelikesphoto.b;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.common.GenericTypes;

/**
 * Creates the presenter (type argument 0) and its model (type argument 1) named by the subclass,
 * and attaches this screen as the view, all in onCreate before the subclass's own set-up runs.
 */
public abstract class ToolBarActivity<T extends BasePresenter, E> extends BaseActivity {
    public T presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type argument 0 must be the presenter and 1 the model. When no presenter is created, no
        // model is made and nothing is attached, so subclasses must allow a null presenter.
        presenter = GenericTypes.newInstance(this, 0);
        if (presenter != null) {
            E model = GenericTypes.newInstance(this, 1);
            presenter.setModel(model);
            presenter.attachView(this);
            presenter.observeLifecycle(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The view is detached once the screen is destroyed, so no later answer reaches a dead
            // activity.
            presenter.detachView();
            presenter.detachLifecycle(this);
        }
    }
}
