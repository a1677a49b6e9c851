// Stand-in for the AndroidTagView library's TagContainerLayout (co.lujun.androidtagview: the real
// library is not served by the registry). A wrapping FlexboxLayout that shows each tag as a
// TextView, styled by the setters the content-list adapters call (sizes in pixels), and reports a
// tap or long tap on a tag with its position and text.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class TagContainerLayout extends FlexboxLayout {
    private static final int TAG_MARGIN = 8;

    private final List<String> mTags = new ArrayList<>();
    private TagView.OnTagClickListener mOnTagClickListener;
    private Typeface mTagTypeface;
    private int mTagTextSize = 14;
    private int mTagTextColor = Color.BLACK;
    private int mTagBackgroundColor = Color.TRANSPARENT;
    private float mTagBorderWidth = 1f;
    private int mTagBorderColor = Color.GRAY;
    private float mTagBorderRadius = 0f;
    private int mTagHorizontalPadding = 8;
    private int mTagVerticalPadding = 4;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public List<String> getTags() {
        return new ArrayList<>(mTags);
    }

    public void setTags(List<String> tags) {
        mTags.clear();
        if (tags != null) {
            mTags.addAll(tags);
        }
        showTags();
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public Typeface getTagTypeface() {
        return mTagTypeface;
    }

    public void setTagTypeface(Typeface typeface) {
        mTagTypeface = typeface;
        showTags();
    }

    public void setTheme(int theme) {
        // Only ColorFactory.NONE exists here, so the colours set on this layout are always the
        // ones used.
    }

    public int getTagTextSize() {
        return mTagTextSize;
    }

    public void setTagTextSize(int size) {
        mTagTextSize = size;
        showTags();
    }

    public void setTagTextColor(int color) {
        mTagTextColor = color;
        showTags();
    }

    public int getTagBackgroundColor() {
        return mTagBackgroundColor;
    }

    public void setTagBackgroundColor(int color) {
        mTagBackgroundColor = color;
        showTags();
    }

    public void setTagBorderWidth(int width) {
        setTagBorderWidth((float) width);
    }

    public void setTagBorderWidth(float width) {
        mTagBorderWidth = width;
        showTags();
    }

    public void setTagBorderColor(int color) {
        mTagBorderColor = color;
        showTags();
    }

    public void setTagBorderRadius(int radius) {
        setTagBorderRadius((float) radius);
    }

    public void setTagBorderRadius(float radius) {
        mTagBorderRadius = radius;
        showTags();
    }

    public void setTagHorizontalPadding(int padding) {
        mTagHorizontalPadding = padding;
        showTags();
    }

    public void setTagVerticalPadding(int padding) {
        mTagVerticalPadding = padding;
        showTags();
    }

    /** Rebuilds one TextView per tag with the current style. */
    private void showTags() {
        removeAllViews();
        for (int i = 0; i < mTags.size(); i++) {
            final int position = i;
            final String text = mTags.get(i);
            TextView tagView = new TextView(getContext());
            tagView.setText(text);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTagTextSize);
            tagView.setTextColor(mTagTextColor);
            if (mTagTypeface != null) {
                tagView.setTypeface(mTagTypeface);
            }
            tagView.setPadding(mTagHorizontalPadding, mTagVerticalPadding, mTagHorizontalPadding, mTagVerticalPadding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(mTagBackgroundColor);
            background.setStroke(Math.round(mTagBorderWidth), mTagBorderColor);
            background.setCornerRadius(mTagBorderRadius);
            tagView.setBackground(background);
            // Only taps and long taps are reported: nothing here ever calls onSelectedTagDrag or
            // onTagCrossClick, which the library invokes for drags or an enabled cross; a long tap
            // is always consumed.
            tagView.setOnClickListener(v -> {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(position, text);
                }
            });
            tagView.setOnLongClickListener(v -> {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagLongClick(position, text);
                }
                return true;
            });
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, TAG_MARGIN, TAG_MARGIN);
            addView(tagView, params);
        }
    }
}
