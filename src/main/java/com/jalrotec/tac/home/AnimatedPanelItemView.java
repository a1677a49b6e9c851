/*
 * A single menu panel built by inflating product_item into itself; the constructors only look up
 * the child views. Callers pass the KenburnSettings, the panel width and the last-cell flag, then
 * call setMenu. setMenu immediately runs initialPage, which styles the image frame and title bar,
 * sizes the panel from the width and the image aspect ratio, and sets its bottom padding. Values
 * set after setMenu do not restyle the panel. The context must be a HomeActivity, since initialize
 * casts it.
 */
package com.jalrotec.tac.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrotec.tac.R;
import com.jalrotec.tac.common.entities.KenburnSettings;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.constants.AppConstants;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.FontUtils;
import com.jalrotec.tac.utils.StringUtils;

public class AnimatedPanelItemView extends RelativeLayout implements AppConstants {

    public View rootView;
    Menu menuInfo;

    public TextView txtItemName;
    public ImageView imgViewContent;
    private int nWidth;
    HomeActivity parentContext;
    AnimPanelAdapter.SuccessResponse successResponse;

    LinearLayout overlayView;
    LinearLayout kenburnListView;
    RelativeLayout titleContainer;
    private KenburnSettings kenburnSettings;
    public RelativeLayout contentView;

    ImageView detailIcon;

    private boolean isLastCell = false;

    public AnimatedPanelItemView(Context context) {
        super(context);
        initialize(context);
    }

    public AnimatedPanelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AnimatedPanelItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        // With this view as root the layout is attached here, so rootView is this view and the
        // lookups below search its children.
        rootView = View.inflate(context,R.layout.product_item, this);

        // The cast throws ClassCastException for any other context; the activity is later used to
        // load the title font.
        parentContext = (HomeActivity) context;

        contentView = rootView.findViewById(R.id.contentView);

        overlayView = rootView.findViewById(R.id.overlay_view);

        imgViewContent = rootView.findViewById(R.id.content_img);

        txtItemName = rootView.findViewById(R.id.txt_itemName);

        kenburnListView = rootView.findViewById(R.id.title_view);

        titleContainer = rootView.findViewById(R.id.title_Container);
        detailIcon = rootView.findViewById(R.id.ic_detail);
    }

    public void setUIParams(KenburnSettings kbSetting) {
        kenburnSettings = kbSetting;
    }

    public void setDimension(int width) {
        nWidth = width;
    }

    public void setMenu(Menu item) {
        menuInfo = item;
        // Styling runs at once, so setUIParams, setDimension and setLastCell must come first.
        initialPage();
    }

    public Menu getMenuInfo() {
        return menuInfo;
    }

    public void setLastCell(boolean lastCell) {
        isLastCell = lastCell;
    }

    private void initialPage() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(kenburnSettings.kbBannerRadius);
        gradientDrawable.setStroke(kenburnSettings.kbBorderWidth, kenburnSettings.kbBorderColor);
        overlayView.setBackground(gradientDrawable);

        int nSpace = kenburnSettings.kbBorderWidth;
        // Height-to-width factor of the image, element 1 over element 0 of imageAspectRatio, used
        // below to size the panel.
        float aspectRatio = kenburnSettings.imageAspectRatio[1] / kenburnSettings.imageAspectRatio[0];

        RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) imgViewContent.getLayoutParams();
        // The image is inset by the border width on all four sides, the same width as the
        // overlay's stroke.
        parameters.setMargins(nSpace, nSpace, nSpace, nSpace);
        imgViewContent.setLayoutParams(parameters);

        // With the title disabled, the bar is removed from the layout and none of the title text,
        // font, alignment or arrow is applied.
        if (kenburnSettings.kbTitleDisable) {
            kenburnListView.setVisibility(GONE);
        } else {
            kenburnListView.setVisibility(VISIBLE);
            kenburnListView.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(kenburnSettings.kbTitleBgColor));

            android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) kenburnListView.getLayoutParams();
            params.setMargins(nSpace, 0, nSpace, nSpace);

            GradientDrawable shape = new GradientDrawable();

            // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // the top corners stay square and only the bottom two take kbBannerRadius.
            shape.setCornerRadii(new float[]{0, 0, 0, 0, kenburnSettings.kbBannerRadius, kenburnSettings.kbBannerRadius, kenburnSettings.kbBannerRadius, kenburnSettings.kbBannerRadius});

            // Four equal colours give a solid fill; this drawable replaces the plain background
            // colour set above.
            shape.setColors(new int[]{ColorUtils.getARGBColorFromRGBA(kenburnSettings.kbTitleBgColor), ColorUtils.getARGBColorFromRGBA(kenburnSettings.kbTitleBgColor), ColorUtils.getARGBColorFromRGBA(kenburnSettings.kbTitleBgColor), ColorUtils.getARGBColorFromRGBA(kenburnSettings.kbTitleBgColor)});

            kenburnListView.setBackground(shape);

            kenburnListView.setLayoutParams(params);

            Log.d("Anim", "initialPage: paddingTop " + kenburnSettings.kbPaddingTop);
            Log.d("Anim", "initialPage: paddingBottom " + kenburnSettings.kbPaddingBottom);

            kenburnListView.setPadding(kenburnSettings.kbPaddingLeft, kenburnSettings.kbPaddingTop, kenburnSettings.kbPaddingRight, kenburnSettings.kbPaddingBottom);

            txtItemName.setText(menuInfo.title);

            String fontName = menuInfo.kbSettings.kbTitleFontName;
            FontUtils.requestDownload(fontName, txtItemName, parentContext);

            txtItemName.setTextColor(ColorUtils.getARGBColorFromRGBA(kenburnSettings.kbTitleColor));
            txtItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, kenburnSettings.kbTitleFontSize);

            // Unlike the adapter, the match ignores case, so "CENTER" and "center" both centre the
            // title; any other value aligns it to the end.
            if (kenburnSettings.kbTitleAlign.equalsIgnoreCase("center")) {
                txtItemName.setGravity(Gravity.CENTER);
            } else if (kenburnSettings.kbTitleAlign.equalsIgnoreCase("left")) {
                txtItemName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            } else {
                txtItemName.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            }

            if (kenburnSettings.hideArrow) {
                // Without the arrow, the text gets right padding from StringUtils.getDPfromPX(10)
                // instead.
                detailIcon.setVisibility(GONE);
                txtItemName.setPadding(0,0, StringUtils.getDPfromPX(10),0);
            } else {
                detailIcon.setVisibility(VISIBLE);
                RelativeLayout.LayoutParams detailIconParameter = (RelativeLayout.LayoutParams) detailIcon.getLayoutParams();

                // arrowSize sets both sides, so the icon is always square.
                detailIconParameter.width = kenburnSettings.arrowSize;
                detailIconParameter.height = kenburnSettings.arrowSize;

                detailIcon.setLayoutParams(detailIconParameter);

                detailIcon.setColorFilter(kenburnSettings.arrowColor);

                // Only a non-empty arrowStyle loads an image into the icon; otherwise the layout's
                // own icon stays.
                if (kenburnSettings.arrowStyle != null && !kenburnSettings.arrowStyle.isEmpty()) {
                    Picasso.get().load(kenburnSettings.arrowStyle).into(detailIcon);
                }
            }
        }

        RelativeLayout panel_view = rootView.findViewById(R.id.anim_panel);

        ViewGroup.LayoutParams layoutParams = panel_view.getLayoutParams();

        layoutParams.width = nWidth;
        // Height is the width times the aspect factor, cut to an int: a 1000 px width with a
        // factor of 0.75 gives 750 px.
        layoutParams.height = (int) (nWidth * aspectRatio);

        panel_view.setLayoutParams(layoutParams);

        // Only the last panel drops its bottom gap, so the stack ends flush with the list's own
        // bottom padding.
        if (isLastCell) {
            contentView.setPadding(0, 0, 0, 0);
        } else {

            contentView.setPadding(0, 0, 0, kenburnSettings.panelCellPaddingBottom);
        }
    }
}
