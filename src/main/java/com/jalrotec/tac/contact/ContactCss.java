/*
 * Holds the contact form's style values. ContactFragment applies the sizes as sp, the paddings and
 * spacing as pixels, the ints as color values, and the style strings as font names.
 */
package com.jalrotec.tac.contact;

/**
 * dynamic model class which used to store css value of contact form
 */
public class ContactCss {
	public String buttonFontStyle;
	public int buttonFontSize;
	public int headerFontColor;
	public int backgroundColor;
	public String headerFontStyle;
	public int headerFontSize;
	public String labelFontStyle;
	public int labelFontSize;
	public int labelFontColor;
	public String inputFontStyle;
	public int buttonColor;
	public int bottomPadding;
	public int inputFontColor;
	public int topPadding;
	public int inputBackgroundColor;
	public int rightPadding;
	public int buttonFontColor;
	public int spaceBetweenFormElements;
	public int leftPadding;
}
