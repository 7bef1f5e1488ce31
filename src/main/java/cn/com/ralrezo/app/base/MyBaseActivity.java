package cn.com.ralrezo.app.base;

import com.ma32767.common.base.BaseActivity;

/**
 * Base of the app's Q&amp;A, news, course and album screens. It sits on the library's
 * {@link BaseActivity}, which runs {@code doBeforeSetcontentView()}, sets the layout of
 * {@link #getLayoutId()}, binds the ButterKnife fields and then calls {@link #initView()}; it also
 * provides {@code mContext} (this screen, typed as the library base so it can be handed to the
 * {@code launch(BaseActivity, ...)} helpers) and {@code mRxManager}, which is cleared in onDestroy.
 * The wait dialog is left to each screen (SchoolMoreActivity declares its own
 * {@code showWaitDialog()}/{@code hideWaitDialog()}).
 */
public abstract class MyBaseActivity extends BaseActivity {

    /** The content layout of the screen. */
    @Override
    public abstract int getLayoutId();

    /** Called once the layout is set and its views are bound. */
    @Override
    public abstract void initView();
}
