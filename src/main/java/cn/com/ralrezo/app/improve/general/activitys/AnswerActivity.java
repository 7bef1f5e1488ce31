/*
 * Screen where the user writes an answer to a question, optionally with pictures, and submits it.
 * launch passes the question id and text in a Bundle, and initView reads them back. On commit,
 * verify captures the editor text; any pictures are compressed and uploaded before commit runs. A
 * successful commit builds an AnswerItem from the server result and the logged-in user, broadcasts
 * it and closes the screen.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.base.MyBaseActivity;
import cn.com.ralrezo.app.improve.bean.AnswerCommitResult;
import cn.com.ralrezo.app.improve.bean.AnswerItem;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.util.ViewUtil;
import cn.com.ralrezo.app.improve.tweet.widget.TweetPicturesPreviewer;

import com.ma32767.common.base.BaseActivity;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.ActivityUtil;
import com.ma32767.common.commonutils.FormatUtil;
import com.ma32767.common.commonutils.ParamsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerActivity extends MyBaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.t_bar)
    Toolbar tBar;
    @Bind(R.id.tv_question_title)
    TextView tvQuestionTitle;
    @Bind(R.id.et_content)
    AppCompatEditText etContent;
    @Bind(R.id.pictures_previewer)
    TweetPicturesPreviewer picturesPreviewer;

    /**
     * The keys "id" and "content" must match the ones setData reads; content here is the question
     * text shown above the editor, not the answer body.
     */
    public static void launch(BaseActivity activity, int question_id, String content){
        Bundle bundle = new Bundle();
        bundle.putInt("id",question_id);
        bundle.putString("content",content);
        activity.startActivity(AnswerActivity.class,bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_answer;
    }

    @Override
    public void initView() {
        setToolbar();
        setData();
    }

    private void setData(){
        // A missing id extra yields 0, which commit then sends as question_id "0".
        id = getIntent().getIntExtra("id",0);
        tvQuestionTitle.setText(getIntent().getStringExtra("content"));
    }

    private  void setToolbar(){
        tvTitle.setText(R.string.add_answer);
        tBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.finishAndHideKeybord(mContext);
            }
        });
    }

    @OnClick(R.id.bt_commit)
    public void onViewClicked() {
        if(verify()){
            // The previewer's path array becomes a list; the check below treats a null list the
            // same as an empty selection.
            List<String> tempList = ViewUtil.getArray2List(picturesPreviewer.getPaths());
            if(tempList!=null&&tempList.size()>0){
                // commit runs from _onNext with the returned URL list, reduced to one pics string
                // by getPicsFromList.
                ViewUtil.compressAndUpload(mContext, mRxManager, tempList, new ViewUtil.CallBack<List<String>>() {
                    @Override
                    public void _onNext(List<String> urlList) {
                        commit(ViewUtil.getPicsFromList(urlList));
                    }
                });
            }else {
                // With no pictures the pics parameter is passed as null.
                commit(null);
            }
        }
    }

    /**
     * Question id from the launching intent, set in setData.
     */
    private int id;

    /**
     * Answer text captured by verify; commit relies on verify having run first.
     */
    private String content;

    private void commit(String url) {
        Map<String, String> params = new HashMap<>();
        ParamsUtils.put(params, "content", content);
        ParamsUtils.put(params, "pics", url);
        // question_id goes as a decimal string, e.g. id 42 becomes "42".
        ParamsUtils.put(params, "question_id", ""+id);
        mRxManager.add(Api
                .getDefault()
                .commitAnswer(params)
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<AnswerCommitResult>(false, mContext) {
                    @Override
                    protected void _onNext(AnswerCommitResult result) {
                        AnswerItem item = new AnswerItem();
                        item.setId(result.getId());
                        item.setContent(result.getContent());
                        item.setQuestion_id(result.getQuestion_id());
                        item.setCtime(result.getCtime());
                        item.setPics(result.getPics());
                        UserV2 userV2 = AppContext.getInstance().getLoginUser();
                        item.setUser_avatar(userV2.getAvatar());
                        // Real name wins when non-empty, else nickname: realname "" and nickname
                        // "kite" gives "kite".
                        item.setUser_nickname(!FormatUtil.stringIsEmpty(userV2.getRealname())?userV2.getRealname(): userV2.getNickname());
                        item.setUid((int) userV2.getId());
                        // auth_type is 1 whenever student ids are present, 0 when they are null.
                        item.setAuth_type(userV2.getStudent_ids()==null?0:1);
                        // Subscribers to the "on_answer_commit" event receive the new item before
                        // this screen closes.
                        mRxManager.post("on_answer_commit", item);
                        ActivityUtil.finishAndHideKeybord(mContext);
                    }
                }));
    }

    private boolean verify() {
        boolean verify = true;
        content = etContent.getText().toString();
        if(FormatUtil.stringIsEmpty(content)){
            // The error is shown on the editor itself, and the false result stops onViewClicked
            // from uploading or committing.
            ViewUtil.setError(etContent,getString(R.string.not_empty));
            verify = false;
        }
        return verify;
    }
}
