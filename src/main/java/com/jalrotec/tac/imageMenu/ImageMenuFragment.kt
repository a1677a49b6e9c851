/*
 * Shows a menu's image with tappable areas for its sub-menus. onCreate finds the menu from the
 * fragment arguments and keeps only areas whose target menu type is listed in
 * ServerConstants.menuTypeArray. It also records the image URL. onViewCreated sets the background,
 * starts the Picasso load and builds a CoordinateHelper that adds its overlay to constraint_main.
 * When the bitmap arrives, the hotspots are laid out over the measured ImageView. A stored
 * app-state tap may then be replayed through onAppStateCall and performViewClick.
 */
package com.jalrotec.tac.imageMenu

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.jalrotec.tac.R
import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.common.entities.Menu
import com.jalrotec.tac.common.fragment.HomeFragment
import com.jalrotec.tac.constants.ServerConstants

class ImageMenuFragment : HomeFragment() {

    lateinit var coordinateHelper: CoordinateHelper
    var isFragmentVisible = false
    var imageSelectedAreaList: MutableList<SelectedArea> = ArrayList()
    private var currentMenu: Menu? = null
    private var imageUrl: String? = null
    private var performClickPosition = -1

    companion object {
        // the fragment initialization parameters
        private const val ARG_MENU_INDEX = "menu_index"
        /**
         * Lives in the companion, so every instance shares it, and the most recent newInstance
         * call sets it.
         */
        var isFromTabMenu = false

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param menuIndex Parameter 1.
         * @return A new instance of fragment ImageMenuFragment.
         */
        fun newInstance(menuIndex: Int, isTabMenu: Boolean): ImageMenuFragment {
            val fragment = ImageMenuFragment()
            val args = Bundle()
            args.putInt(ARG_MENU_INDEX, menuIndex)
            isFromTabMenu = isTabMenu
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            val menuIndex = requireArguments().getInt(ARG_MENU_INDEX)
            // to get menu obj for a menuindex from the list.
            currentMenu = AppCore.getInstance().appSettings.findMenuWithID(menuIndex)
            if (currentMenu != null) {
                //check selectedArea
                val selectedAreaImageId = currentMenu?.selectedAreaList
                if (selectedAreaImageId != null) {
                    for (areaData in selectedAreaImageId) {
                        val seletedMenu: Menu? = AppCore.getInstance().appSettings.findMenuWithID(areaData.menu_id
                                ?: -1)
                        if (seletedMenu != null) {
                            // An area is kept only if its target menu's type matches an entry in
                            // ServerConstants.menuTypeArray.
                            for (menutype in ServerConstants.menuTypeArray) {
                                if (menutype == seletedMenu.menuTypeId) {
                                    imageSelectedAreaList.add(areaData)
                                }
                            }
                        }
                    }
                }
            }
            // An empty string means there is no image; onViewCreated then skips loading.
            imageUrl = if (currentMenu?.menu_image != null) currentMenu?.menu_image else ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_image_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentActivity.showProgress(true)
        // Falls back to white when the menu has no background colour.
        val backgroundColor = if (currentMenu?.menu_css?.backgroundColor != null)
            currentMenu?.menu_css?.backgroundColor!!
        else
            Color.WHITE
        requireView().findViewById<RelativeLayout>(R.id.constraint_main).setBackgroundColor(backgroundColor)
        if (imageUrl != "") {
            Picasso.get().load(imageUrl).into(target)
        } else {
            parentActivity.showProgress(false)
        }

        if (context != null) {
            // The override attaches the overlay to constraint_main with the computed size and
            // margins, which centres it over the fitted image.
            coordinateHelper = object : CoordinateHelper(context!!) {
                override fun addLayoutToParent(relativeView: RelativeLayout, relativeLayout1: RelativeLayout.LayoutParams) {
                    super.addLayoutToParent(relativeView, relativeLayout1)
                    requireView().findViewById<RelativeLayout>(R.id.constraint_main)
                            .addView(relativeView, relativeLayout1)
                }
            }
        }

    }

    /**
     * Kept in a field so the Picasso target stays referenced while the load runs.
     */
    private val target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            requireView().findViewById<ImageView>(R.id.img_menu)
                    ?.post {
                        if (bitmap != null) {
                            requireView().findViewById<ImageView>(R.id.img_menu).setImageBitmap(bitmap)
                            coordinateHelper.calculateRect(bitmap, imageSelectedAreaList,
                                    requireView().findViewById<ImageView>(R.id.img_menu).width,
                                    requireView().findViewById<ImageView>(R.id.img_menu).height)
                            parentActivity.showProgress(false)
                            // Non-tab menus always replay the stored tap; tab menus replay it only
                            // while setUserVisibleHint reports the fragment visible.
                            if (!isFromTabMenu) {
                                performViewClick()
                            } else if (isFragmentVisible) {
                                performViewClick()
                            }
                        }
                    }
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        override fun onBitmapFailed(exception: Exception?, errorDrawable: Drawable?) {
            exception?.printStackTrace()
            parentActivity.showProgress(false)
        }
    }

    /**
     * Runs only when app-state keeping is on. onAppStateCall must run first to set
     * performClickPosition, and -1 means there is nothing to replay.
     */
    fun performViewClick() {
        if (AppCore.getInstance().isAppStateMaintain) {
            onAppStateCall()
            if (performClickPosition != -1)
                coordinateHelper.performImageClick(performClickPosition)
        }
    }

    override fun onAppStateCall() {
        if (AppCore.getInstance().appStoredStateList.size > 0) {
            val appStoredStateList = AppCore.getInstance().appStoredStateList
            // Only the first stored entry is checked against this menu's sub-menus.
            val lastClickableMenuId = appStoredStateList[0]

            //based on folder id check sub tab pressed
            if (currentMenu != null) {
                val childMenuObjList = currentMenu?.subMenuList
                if (childMenuObjList != null) {
                    for (i in childMenuObjList.indices) {
                        val id = childMenuObjList[i].id
                        if (lastClickableMenuId != null && id == lastClickableMenuId) {
                            // The matching submenu is mapped to the index of its area in the
                            // filtered area list.
                            performClickPosition = imageSelectedAreaList.indexOfFirst { it.menu_id == id }
                        }
                    }
                }
            }
            // Called once whether or not a sub-menu matched. If no area matched, indexOfFirst
            // gives -1 and no tap is replayed.
            AppCore.getInstance().removeStoredStackItem()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Read by the bitmap callback to decide whether a tab menu replays a stored tap.
        isFragmentVisible = isVisibleToUser
    }
}
