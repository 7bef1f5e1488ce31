package cn.com.ralrezo.app.improve.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralrezo.app.R;

/**
 * The screens' own title bar: a back icon on the left, a centred title, and on the right either an
 * action icon ({@link #mIcon}) or a "confirm" text. An icon is shown only when it has a picture;
 * pictures come from {@link #setIcon(int)} / {@link #setIconBack(int)} or from the layout
 * attributes {@code tb_icon} and {@code tb_iconBack}.
 */
public class TitleBar extends FrameLayout {

    /** The right-hand action icon (a guide overlay may point at it). */
    public ImageView mIcon;
    private final ImageView mIconBack;
    private final TextView mTitle;
    private final TextView mConfirm;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        mIconBack = (ImageView) findViewById(R.id.icon_back);
        mTitle = (TextView) findViewById(R.id.title_bar_title);
        mIcon = (ImageView) findViewById(R.id.title_bar_icon);
        mConfirm = (TextView) findViewById(R.id.tv_confirm);
        // A background set in the layout is kept; only an unset one gets the default.
        if (getBackground() == null) {
            setBackgroundResource(R.color.views_title_bar_bg);
        }
        // A bar built in code has no attributes, so its icons keep the visibility the inflated
        // layout gives them.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            // A missing attribute reads as 0, which hides that icon. A layout naming no tb_icon
            // therefore shows no action icon.
            setIcon(a.getResourceId(R.styleable.TitleBar_tb_icon, 0));
            setIconBack(a.getResourceId(R.styleable.TitleBar_tb_iconBack, 0));
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the parent fixes the height exactly, the bar always takes the standard title-bar
        // height, even for wrap_content.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = getResources().getDimensionPixelSize(R.dimen.views_title_bar_height);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The title from a string resource; 0 clears it. */
    public void setTitle(int resId) {
        // 0 is no resource, so the text is cleared instead of being looked up.
        if (resId == 0) {
            mTitle.setText("");
        } else {
            mTitle.setText(resId);
        }
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    /** The right-hand icon's picture; 0 hides the icon. */
    public void setIcon(int resId) {
        if (resId == 0) {
            mIcon.setImageDrawable(null);
            mIcon.setVisibility(GONE);
        } else {
            mIcon.setImageResource(resId);
            mIcon.setVisibility(VISIBLE);
        }
    }

    /** The back icon's picture; 0 hides the icon. */
    public void setIconBack(int resId) {
        if (resId == 0) {
            mIconBack.setImageDrawable(null);
            mIconBack.setVisibility(GONE);
        } else {
            mIconBack.setImageResource(resId);
            mIconBack.setVisibility(VISIBLE);
        }
    }

    public void setIconOnClickListener(View.OnClickListener listener) {
        mIcon.setOnClickListener(listener);
    }

    public void setIconBackOnClickListener(View.OnClickListener listener) {
        mIconBack.setOnClickListener(listener);
    }

    /** Shows or hides the "confirm" text (it takes the place of the icon). */
    public void setConfirmVisible(boolean visible) {
        mConfirm.setVisibility(visible ? VISIBLE : GONE);
        // Hiding the confirm text does not bring the icon back; call setIcon again for that.
        if (visible) {
            mIcon.setVisibility(GONE);
        }
    }

    public void setConfirmOnClickListener(View.OnClickListener listener) {
        mConfirm.setOnClickListener(listener);
    }
}
