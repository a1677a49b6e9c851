/*
 * Renders one side-menu row, either top-level or submenu, styled from AppCore's UiSettings.
 * setMenu stores the padding and flags, then initialPage applies fixed styling and decides whether
 * the row is expandable. After that, updatePage applies selection colors and the arrow state.
 * Expandable rows are list-menu types: a click toggles expansion, rotates the arrow between 0 and
 * 180 degrees, and reports the state through HomeActivity.sideMenuSubAction. Other rows, and
 * full-screen expandable rows, call processSideMenuAction. The context must be a HomeActivity.
 */
package com.jalrotec.tac.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.constants.AppConstants;
import com.jalrotec.tac.constants.ServerConstants;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.model.UiSettings;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.FontUtils;

public class SideMenuItemView extends RelativeLayout implements View.OnClickListener, AppConstants {

    View rootView;
    ImageView iconView;
    ImageView iconArrowView;
    TextView titleView;
    View borderBottomView;
    RelativeLayout containerView;

    Menu menuInfo;
    /**
     * This is true only when initialPage finds the menu type is a list menu.
     */
    boolean isExpandable;
    boolean isExpanded;
    boolean isSelected;
    boolean isSubMenu;
    boolean isLast;
    HomeActivity parentContext;
    int paddingTop;
    int paddingLeft;
    int paddingBottom;
    int paddingRight;
    /**
     * Only onClick changes this value, so calling setExpanded directly leaves it as it was.
     */
    boolean currentShowing = false;

    /**
     * These are arrow rotations in degrees for the collapsed state (start) and the expanded state
     * (end).
     */
    protected int arrowRotationAngleStart = 0;
    protected int arrowRotationAngleEnd = 180;


    public SideMenuItemView(Context context) {
        super(context);
        initialize(context);
    }

    public SideMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        processAttributeSet();
        initialize(context);
    }

    public SideMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        processAttributeSet();
        initialize(context);
    }

    private void initialize(Context context) {
        // Inflating with this view as root attaches the layout and returns this view, so the click
        // listener set below belongs to this item itself.
        rootView = View.inflate(context, R.layout.menu_side_item, this);
        parentContext = (HomeActivity) context;
        containerView = rootView.findViewById(R.id.container);
        iconView = rootView.findViewById(R.id.icon);
        titleView = rootView.findViewById(R.id.title);
        iconArrowView = rootView.findViewById(R.id.icon_arrow);
        borderBottomView = rootView.findViewById(R.id.border_bottom);

        rootView.setOnClickListener(this);

        // The icon is never shown, and only updatePage makes the arrow visible, and only for
        // expandable, non-full-screen rows.
        iconView.setVisibility(GONE);
        iconArrowView.setVisibility(GONE);

        isExpandable = false;
        isExpanded = false;
        isSelected = false;
    }

    private void processAttributeSet() {
    }

    public void setMenu(Menu newMenu, boolean isSubMenuItem, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, boolean isLastItem) {
        isSubMenu = isSubMenuItem;
        isLast = isLastItem;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;

        menuInfo = newMenu;

        titleView.setText(menuInfo.title);

        // initialPage must run first, because it sets isExpandable and updatePage reads it.
        initialPage();

        updatePage();
    }

    public Menu getMenuInfo() {
        return menuInfo;
    }

    /**
     * Returns -1 before any menu has been set.
     */
    public int getMenuId() {
        if (menuInfo == null)
            return -1;
        return menuInfo.id;
    }

    public boolean getExpandable() {
        return isExpandable;
    }

    public boolean getCurrentShowing() {
        return currentShowing;
    }

    private void initialPage() {
        UiSettings uiSettings = AppCore.getInstance().getUiSettings();

        //icon arrow
        iconArrowView.setColorFilter(uiSettings.getSideMenu_arrow_arrowColor());
        iconArrowView.requestLayout();

        borderBottomView.setVisibility(VISIBLE);

        // The two branches differ only in which UiSettings group (main or sub) supplies the font,
        // divider and padding values.
        if (!isSubMenu) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiSettings.getSideMenu_main_fontSize());
            FontUtils.requestDownload(uiSettings.getSideMenu_main_fontName(), titleView, parentContext);

            containerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            isExpandable = menuInfo.menuTypeId == ServerConstants.MENU_TYPE_LIST_MENU;

            //border bottom
            borderBottomView.getLayoutParams().height = uiSettings.getSideMenu_main_lineDividerHeight();
            borderBottomView.requestLayout();
            borderBottomView.setBackgroundColor(uiSettings.getSideMenu_main_lineDividerColor());

        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiSettings.getSideMenu_sub_fontSize());
            FontUtils.requestDownload(uiSettings.getSideMenu_sub_fontName(), titleView, parentContext);

            containerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            isExpandable = menuInfo.menuTypeId == ServerConstants.MENU_TYPE_LIST_MENU;

            //border bottom
            borderBottomView.getLayoutParams().height = uiSettings.getSideMenu_sub_border_height();
            borderBottomView.requestLayout();
            borderBottomView.setBackgroundColor(uiSettings.getSideMenu_sub_border_color());
        }
    }

    private void updatePage() {
        UiSettings uiSettings = AppCore.getInstance().getUiSettings();

        if (!isSubMenu) {
            if (isSelected) {
                // The selected background is the result of ColorUtils.composite on the selected
                // and non-selected colors, not the raw selected color.
                int finalColor = ColorUtils.composite(uiSettings.getSideMenu_main_selectedColor(), uiSettings.getSideMenu_main_nonSelectedColor());
                containerView.setBackgroundColor(finalColor);
                titleView.setTextColor(uiSettings.getSideMenu_main_selectedFontColor());
            } else {
                containerView.setBackgroundColor(uiSettings.getSideMenu_main_nonSelectedColor());
                titleView.setTextColor(uiSettings.getSideMenu_main_nonSelectedFontColor());
            }
        } else {
            if (isSelected) {
                int finalColor = ColorUtils.composite(uiSettings.getSideMenu_sub_selectedColor(), uiSettings.getSideMenu_sub_nonSelectedColor());
                containerView.setBackgroundColor(finalColor);
                titleView.setTextColor(uiSettings.getSideMenu_sub_selectedFontColor());
            } else {
                containerView.setBackgroundColor(uiSettings.getSideMenu_sub_nonSelectedColor());
                titleView.setTextColor(uiSettings.getSideMenu_sub_nonSelectedFontColor());
            }
        }

        // Full-screen expandable rows hide the arrow and skip sideMenuSubAction.
        if (isExpandable) {
            if (!menuInfo.isFullScreen) {
                iconArrowView.setVisibility(VISIBLE);

                if (isExpanded) {
                    ViewCompat.animate(iconArrowView)
                            .rotation(arrowRotationAngleEnd)
                            .start();
                } else {
                    ViewCompat.animate(iconArrowView)
                            .rotation(arrowRotationAngleStart)
                            .start();
                }
                // This runs on every updatePage call, including those from setMenu and
                // setSelected, so the activity gets the current expansion state even without a
                // click.
                parentContext.sideMenuSubAction(menuInfo, isExpanded);
            } else {
                iconArrowView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (menuInfo != null) {
            // Each click flips isExpanded, and currentShowing follows the new value.
            if (isExpandable) {
                if (isExpanded) {
                    currentShowing = false;
                    setExpanded(false);
                } else {
                    currentShowing = true;
                    setExpanded(true);
                }
                updatePage();
                // A full-screen expandable row toggles its state and also opens as an ordinary
                // menu action.
                if (menuInfo.isFullScreen)
                    parentContext.processSideMenuAction(menuInfo);
            } else {
                parentContext.processSideMenuAction(menuInfo);
            }
        }
    }

    /**
     * Changing expansion from outside also refreshes the arrow and reports the state to the
     * activity.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
        updatePage();
    }

    /**
     * super is not called, so the View's own selected state stays unchanged and only this row's
     * colors and arrow are updated.
     */
    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        updatePage();
    }
}
