/*
 * Public-field settings for the Kenburns menu, covering image aspect ratios, padding, the scale
 * animation, banner, border, arrow, panel and title styling. Only a few fields have defaults: the
 * animation scales from 1.3 to 1.0, the duration is the string "6", the title height is 40 and the
 * title background has a preset colour; all other fields start at zero, false or null.
 */
package com.jalrotec.tac.common.entities;

/**
 * Class used to contain properties related to the Kenburns menu
 * 
 *
 */

public class KenburnSettings {


    public float[] imageAspectRatio;

    public int kbPaddingTop;
    public int kbPaddingBottom;
    public int kbPaddingRight;
    public int kbPaddingLeft;

    public String kbTitleDisp;
    public double kbAnim_ScaleFrom = 1.3;
    public double kbAnim_ScaleTo = 1.0;

    public String kbAnimName;
    public String kbAnim_Duration = "6";

    public int kbBannerRadius;
    public String kbBannerBgColor;
    public String kbBannerPadding;
    public String kbBannerMargin;
    public String kbBannerBorder;

    public int kbBorderWidth;
    public int kbBorderColor;
    public String kbBorderType;

    public boolean hideArrow;
    public int arrowSize;
    public String arrowStyle;
    public int arrowColor;

    public int panelPaddingTop;
    public int panelPaddingBottom;
    public int panelPaddingRight;
    public int panelPaddingLeft;
    public int panelCellPaddingBottom;
    public int kbPanelScreenBgColor;

    public String kbTitleBgColor = "#4f000000";
    public String kbTitleFontName;
    public int kbTitleFontSize;
    public int kbTitleHeight = 40;
    public String kbTitleColor;
    public String kbTitleAlign;
    public int kbTitleBottom;
    public boolean kbTitleDisable;

}
