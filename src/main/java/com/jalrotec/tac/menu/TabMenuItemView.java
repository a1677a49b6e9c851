/*
 * Renders one tab of the tab bar from AppCore's UiSettings. updatePage binds the menu, whether
 * this is the "more" tab, and its index, then applies all styling. Selection works through view
 * states: a ColorStateList tints the title and icon, and a StateListDrawable colors the
 * background. setTabSelected switches those states. A click reports the menu and index to
 * HomeActivity.
 */
package com.jalrotec.tac.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.squareup.picasso.Picasso;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.model.UiSettings;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.FontUtils;

public class TabMenuItemView extends RelativeLayout implements View.OnClickListener {

    View rootView;
    ImageView iconView;
    TextView titleView;
    RelativeLayout tab_item_01;

    Menu menuInfo;
    boolean isMoreTab;
    int index;
    HomeActivity parentContext;

    public TabMenuItemView(Context context) {
        super(context);
        initialize(context);
    }

    public TabMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        processAttributeSet();
        initialize(context);
    }

    public TabMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        processAttributeSet();
        initialize(context);
    }

    private void initialize(Context context) {
        rootView = View.inflate(context, R.layout.menu_tab_item, this);
        parentContext = (HomeActivity) context;

        tab_item_01 = rootView.findViewById(R.id.tab_item_01);

        iconView = rootView.findViewById(R.id.tab_icon);
        titleView = rootView.findViewById(R.id.tab_title);
        rootView.setOnClickListener(this);
    }

    private void processAttributeSet() {
    }

    /**
     * Every call reapplies all styling, so the same view can be rebound to another menu.
     */
    public void updatePage(Menu newMenu, boolean moreBtn, int iIndex) {
        menuInfo = newMenu;
        isMoreTab = moreBtn;
        index = iIndex;

        UiSettings uiSettings = AppCore.getInstance().getUiSettings();

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) uiSettings.getTabMenu_fontSize());
        // One state list, built from the normal and selected font colors, serves both the title
        // text and the icon tint.
        ColorStateList csl = ColorUtils.getColorStateList(uiSettings.getTabMenu_fontColor(), uiSettings.getTabMenu_selectedFontColor());

        // In icon-only mode the title is hidden, and its text, color and font are not set.
        if (uiSettings.isTabMenu_icon_only()) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setTextColor(csl);
            titleView.setText(menuInfo.title);
            FontUtils.requestDownload(uiSettings.getTabMenu_fontName(), titleView, parentContext);
        }

        tab_item_01.setBackground(getStateListDrawable(uiSettings.getTabMenu_backgroundColor(), uiSettings.getTabMenu_selectedTabColor()));

        // API 21 and above have a native image tint list, and older versions use ImageViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconView.setImageTintList(csl);
        } else {
            ImageViewCompat.setImageTintList(iconView, csl);
        }

        // A configured size of 0 falls back to 28, which is applied to the layout params as a
        // square, for example 28 by 28.
        int iconSize = uiSettings.getTabMenu_iconSize() == 0 ? 28 : uiSettings.getTabMenu_iconSize();
        iconView.getLayoutParams().height = iconSize;
        iconView.getLayoutParams().width = iconSize;
        iconView.requestLayout();

        // The "more" tab always shows the bundled icon. Other tabs load their icon URL through
        // Picasso, and a null URL leaves the image the view already had.
        if (isMoreTab) {
            iconView.setImageResource(R.drawable.icon_more);
        } else {
            if (menuInfo.menu_icon != null) {
                Picasso.get().load(Uri.parse(menuInfo.menu_icon)).into(iconView);
            }
        }
    }

    /**
     * States are matched in order, so the selected entry must come before the empty catch-all;
     * otherwise the catch-all would always match.
     */
    public static StateListDrawable getStateListDrawable(int normalColor, int selectedColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(selectedColor));
        stateListDrawable.addState(new int[]{}, new ColorDrawable(normalColor));
        return stateListDrawable;
    }

    @Override
    public void onClick(View v) {
        if (menuInfo != null) {
            // The index is sent back so the activity knows which tab position was tapped.
            parentContext.processTabMenuAction(menuInfo, index);
        }
    }

    /**
     * Setting the selected state on all three views makes the tint and background state lists
     * switch together.
     */
    public void setTabSelected(boolean isSelected) {
        titleView.setSelected(isSelected);
        iconView.setSelected(isSelected);
        tab_item_01.setSelected(isSelected);
    }
}
