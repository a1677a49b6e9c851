/*
 * Data holder for one piece of row content, with public fields read directly; nothing sets
 * defaults, so numbers start at zero and strings null.
 */
package com.jalrotec.tac.common.entities;

import java.util.ArrayList;

/**
 * Object used for containing information for rows' content
 * 
 *
 */

public class ContentItem
{
    public String value;
    public String label;
    public String name;
    public String subtype;
	public String type;
    public int paddingTop, paddingBottom, paddingLeft, paddingRight;

    public String kind;
    public String src;
    public String className;

    public String background;
	
	public ArrayList<String> valueList;

}
