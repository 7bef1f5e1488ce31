/*
 * Binds Knowledge entries into a single question row layout. convert loads the author portrait and
 * shows the trimmed title and a summary with HTML tags stripped. It colors the title and summary
 * by whether the id is on a read-post list, then fills in the author with a relative time and the
 * view and comment counts. verifyFileName derives the list name from actionPosition unless
 * setUserQuestion has switched to a fixed name. Both values are read on every convert call.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.adapter.ViewHolder;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.bean.Knowledge;
import cn.com.ralrezo.app.util.HTMLUtil;
import cn.com.ralrezo.app.util.StringUtils;

public class KnowledgeAdapter extends BaseListAdapter<Knowledge> {

    /**
     * Read by verifyFileName; only indexes 1 to 5 have their own list names.
     */
    private int actionPosition = 0; //当前处于第几个tab，用于读取缓存所需
    private boolean isUserQuestion;

    public KnowledgeAdapter(Callback callback) {
        super(callback);
    }

    public void setActionPosition(int actionPosition) {
        this.actionPosition = actionPosition;
    }

    public void setUserQuestion(boolean isUserQuestion) {
        this.isUserQuestion = isUserQuestion;
    }

    @Override
    protected void convert(ViewHolder vh, Knowledge item, int position) {
        String avatarURL = item.getAuthorPortrait();
        // The portrait URL is trimmed before loading; when it is null, no load is started.
        if (avatarURL != null) {
            vh.setImageForNet(R.id.iv_ques_item_icon,
                    avatarURL.trim(), R.mipmap.widget_dface);
        }
        TextView tv_title = vh
                .getView(R.id.tv_ques_item_title);
        String title = item.getTitle();
        if (title != null) {
            tv_title.setText(title.trim());
        }
        TextView tv_content = vh.getView(R.id.tv_ques_item_content);
        // Content is trimmed, stripped of HTML tags and passed through getReplacedHtmlTagTxt. If
        // it is blank after trimming, the view is hidden; if it is null, visibility is left as it
        // was.
        String content = item.getContent();
        if (content != null) {
            content = content.trim();
            if (!TextUtils.isEmpty(content)) {
                content = StringUtils
                        .getReplacedHtmlTagTxt(HTMLUtil.delHTMLTag(content).trim());
                tv_content.setText(content);
                tv_content.setVisibility(View.VISIBLE);
            } else {
                tv_content.setVisibility(View.GONE);
            }
        }
        // This writes to the same content view again. A non-null introduction wins; otherwise the
        // content is set again after only getReplacedHtmlTagTxt. Visibility is not touched here.
        if (item.getIntroduction() != null) {
            vh.setText(R.id.tv_ques_item_content,
                    StringUtils.getReplacedHtmlTagTxt(item.getIntroduction())
                            .trim());
        } else {
            if (item.getContent() != null) {
                vh.setText(R.id.tv_ques_item_content, StringUtils.getReplacedHtmlTagTxt(item.getContent()).trim());
            }
        }
        String fileName = verifyFileName();
        if (isUserQuestion) fileName = "history_my_question";
        // The id is compared as a string. Read entries use the light count color; unread ones use
        // the normal title and content colors.
        if (AppContext.isOnReadedPostList(fileName, String.valueOf(item.getId()))) {
            tv_title.setTextColor(mCallback.getContext().getResources().getColor(R.color.count_text_color_light));
            tv_content.setTextColor(mCallback.getContext().getResources().getColor(R.color.count_text_color_light));
        } else {
            tv_title.setTextColor(mCallback.getContext().getResources().getColor(R.color.blog_title_text_color_light));
            tv_content.setTextColor(mCallback.getContext().getResources().getColor(R.color.ques_bt_text_color_dark));
        }

        TextView tv_history = vh.getView(R.id.tv_ques_item_history);
        String author = item.getAuthor();
        // Names longer than 9 characters are cut to their first 9, then two spaces and the
        // relative time follow. Nothing is set when the author is null or ctime is not positive.
        if (author != null) {
            author = author.trim();
            if (item.getCtime() > 0) {
                tv_history.setText(
                        (author.length() > 9 ? author.substring(0, 9) : author.trim())
                                + "  "
                                + StringUtils.formatSomeAgo(item.getCtime()));
            }
        }

        TextView tv_see = vh.getView(R.id.tv_info_view);
        tv_see.setText(item.getView_count() + "");
        TextView tv_comment = vh.getView(R.id.tv_info_comment);
        tv_comment.setText(item.getComment_count() + "");
    }

    @Override
    protected int getLayoutId(int position, Knowledge item) {
        //当前只有一种布局
        return R.layout.fragment_item_question;
    }

    private String verifyFileName() {
        // Index 0 and any index outside 1 to 5 fall back to "ques_ask", the same name as index 1.
        String fileName;
        switch (actionPosition) {
            case 1:
                fileName = "ques_ask";
                break;
            case 2:
                fileName = "ques_share";
                break;
            case 3:
                fileName = "ques_composite";
                break;
            case 4:
                fileName = "ques_profession";
                break;
            case 5:
                fileName = "ques_website";
                break;
            default:
                fileName = "ques_ask";
                break;
        }
        return fileName;
    }
}
