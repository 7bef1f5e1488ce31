package com.ma32767.common.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.ma32767.common.baserx.RxManager;

import butterknife.ButterKnife;

/**
 * Base of the library's screens. onCreate runs, in this order: {@link #doBeforeSetcontentView()},
 * setContentView({@link #getLayoutId()}), ButterKnife binding, {@link #initPresenter()},
 * {@link #initView()}. {@link #mRxManager} collects the screen's subscriptions and RxBus listeners
 * and is cleared in onDestroy.
 *
 * @param <T> the presenter type of an MVP screen (optional, see {@link #initPresenter()})
 * @param <E> the model type of an MVP screen
 */
public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity {
    /** This screen, typed as the library's base so it can be handed to the launch(...) helpers. */
    protected BaseActivity mContext;
    protected RxManager mRxManager;
    public T mPresenter;
    public E mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext and mRxManager are set before the hooks below, so subclass overrides of them
        // can use these fields.
        mContext = this;
        mRxManager = new RxManager();
        // Window features must be requested before setContentView, which otherwise throws.
        doBeforeSetcontentView();
        setContentView(getLayoutId());
        // Binding comes after setContentView so the views exist, and before initPresenter and
        // initView so the bound fields are filled.
        ButterKnife.bind(this);
        initPresenter();
        initView();
    }

    /**
     * Runs before the content view is set: the place for window features. The screens draw their
     * own Toolbar, so the window's title bar is switched off; the screens are portrait.
     */
    protected void doBeforeSetcontentView() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** The content layout. */
    public abstract int getLayoutId();

    /** Called once the layout is set and bound. */
    public abstract void initView();

    /**
     * Connects an MVP screen's presenter with its model and view: a screen that sets
     * {@link #mPresenter} and {@link #mModel} overrides this, sets them, and calls super.
     */
    @SuppressWarnings("unchecked")
    public void initPresenter() {
        // A null presenter means a screen without MVP, and nothing is wired.
        if (mPresenter != null) {
            mPresenter.mContext = this;
            mPresenter.setMV(mModel, this);
        }
    }

    /** Starts the activity of that class. */
    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /** Starts the activity of that class with the bundle as its extras. */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy the presenter is ended first, then all subscriptions and bus listeners are
        // dropped, then the views are unbound.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mRxManager.clear();
        ButterKnife.unbind(this);
    }
}
