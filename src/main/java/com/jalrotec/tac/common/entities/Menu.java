/*
 * Node of the menu tree parsed from the menu JSON, with public fields for type, content and
 * styling and optional sub menus. AppSettings.findMenuWithID reads id, menuTypeId and subMenuList
 * to find a menu.
 */
package com.jalrotec.tac.common.entities;

import com.jalrotec.tac.buttonMenu.ButtonMenuCSS;
import com.jalrotec.tac.imageMenu.SelectedArea;
import com.jalrotec.tac.model.SubTabMenuCSS;
import com.jalrotec.tac.subTabMenu.TabMenuTopImageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base class for all menu elements on MENU JSON
 * 
 *
 */

public class Menu
{

    public int menuTypeId;
    public Menu_CSS menu_css;
    public int id;
    public String css;
    public String background;
    public String image;
    public String tab_show;
    public String title;
    public String value;
    public String tabSlideShow;
    public String type;
    public String contentUrl;
    public boolean isFullScreen;
    public boolean first_view;
    public boolean pdf_share;
    public String menu_image;
    public String videoURL;
    public String menu_icon;


	public ArrayList<String> valueList;
	/**
	 * Child menus; findMenuWithID searches these only for the menu types listed in
	 * AppSettings.findMenuFromList.
	 */
	public ArrayList<Menu> subMenuList;
	public ArrayList<ContentItem> contentList;	
    public KenburnSettings kbSettings;
	
	//For tab menus
	public ArrayList<TabMenuTopImageModel> tabMenuTopImagesList;
    public ButtonMenuCSS buttonMenuCSS;
    public SubTabMenuCSS subTabMenuCSS;

	public List<SelectedArea> selectedAreaList;

    public String androidFrameworkName;

    public HashMap<String, Object> pluginData;

	/**
	 * Only menu_css and pluginData get new objects, so these two start non-null and may be used
	 * without a null check; every other object field starts null.
	 */
	public Menu()
	{
        this.menu_css = new Menu_CSS();
        this.isFullScreen = false;
        this.first_view = false;
        this.pdf_share = false;
        this.pluginData = new HashMap<>();
	}


}
