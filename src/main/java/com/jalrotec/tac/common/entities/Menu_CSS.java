/*
 * CSS-like style values for a menu, as public fields; the numeric values start at zero and the two
 * string fields start null.
 */
package com.jalrotec.tac.common.entities;

/**
 * Representation of Menu's CSS properties
 * 
 *
 */

public class Menu_CSS {

    public int paddingLeft = 0;
    public int paddingRight = 0;
    public int paddingTop = 0;
    public int paddingBottom = 0;
    public int borderBottom_height = 0;
    public int borderBottom_color = 0;
    public String borderBottom_type;
    public String fontName;
    public int fontSize = 0;
    public int fontColor = 0;
    public int backgroundColor = 0;

}
