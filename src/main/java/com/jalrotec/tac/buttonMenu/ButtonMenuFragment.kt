/*
 * Shows one menu's sub-menus as a wrapping grid of buttons, with a slideshow of header images
 * above them. onCreate looks up the menu by the id in the arguments and takes its sub-menu list
 * and button styling. onViewCreated positions the RecyclerView from that styling, prepares the
 * image switcher, then attaches the Flexbox adapter. While the fragment is resumed, a main-thread
 * handler reposts a runnable that loads the current image through Picasso and advances the index.
 * When app state is being restored, the first stored id is matched against the buttons and that
 * button is clicked after layout.
 */
package com.jalrotec.tac.buttonMenu

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ViewSwitcher

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.jalrotec.tac.R
import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.common.entities.Menu
import com.jalrotec.tac.common.fragment.HomeFragment
import com.jalrotec.tac.home.HomeActivity

class ButtonMenuFragment : HomeFragment() {
    /**
     * onCreate replaces this with the menu's subMenuList, which can be null; a null list skips the
     * whole adapter setup.
     */
    private var buttonMenuList: List<Menu>? = ArrayList()
    private var mActivity: HomeActivity? = null
    private var buttonMenuCss: ButtonMenuCSS? = null
    private var currentMenu: Menu? = null
    /**
     * Keeps onResume from posting the slideshow runnable a second time; it is cleared only in
     * removeHandlerCallBack.
     */
    private var isHandlerRunning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If no menu in app settings has this id, currentMenu and both fields below become
            // null, and the defaults in onViewCreated apply.
            val menuID = it.getInt(ARG_MENU_INDEX)
            currentMenu = AppCore.getInstance().appSettings.findMenuWithID(menuID)
            buttonMenuList = currentMenu?.subMenuList
            buttonMenuCss = currentMenu?.buttonMenuCSS
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mActivity = activity as HomeActivity?
        return inflater.inflate(R.layout.fragment_button_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //setting css to the recycler view
        val buttonVerticalAlignment = buttonMenuCss?.buttonVerticalAlignment ?: "top"
        val buttonSpacingTopOrBottom = buttonMenuCss?.buttonSpacingTopOrBottom ?: 10

        val recyclerViewParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        recyclerViewParams.marginStart = buttonMenuCss?.spaceBetweenButtons ?: 20

        // Any alignment string other than these three adds no rule and no vertical margin, so
        // RelativeLayout leaves the list at its default top position.
        when (buttonVerticalAlignment) {
            "top" -> {
                recyclerViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                recyclerViewParams.topMargin = buttonSpacingTopOrBottom
            }
            "middle" -> {
                recyclerViewParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            "bottom" -> {
                recyclerViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                recyclerViewParams.bottomMargin = buttonSpacingTopOrBottom
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_button_menu).layoutParams =
            recyclerViewParams

        // The switcher's factory has to exist before any image is set; images are only set once
        // onResume starts the slideshow, which comes after this.
        displayImage()
        setButtonMenuAdapter()
    }

    private fun setButtonMenuAdapter() {
        buttonMenuList?.let {
            val buttonMenuAdapter = ButtonMenuAdapter(context, it, buttonMenuCss)
            requireView().findViewById<RecyclerView>(R.id.recycler_button_menu).isNestedScrollingEnabled =
                false
            val layoutManager = FlexboxLayoutManager(context)
            // Buttons flow into as many rows as needed, each row is centred horizontally, and
            // items are centred vertically within their row.
            layoutManager.flexWrap = FlexWrap.WRAP
            layoutManager.justifyContent = JustifyContent.CENTER
            layoutManager.alignItems = AlignItems.CENTER
            requireView().findViewById<RecyclerView>(R.id.recycler_button_menu).layoutManager =
                layoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_button_menu).adapter =
                buttonMenuAdapter
            // On tab-menu pages the restore click is attempted only once setUserVisibleHint has
            // marked the page visible; other pages always attempt it.
            if (isFromTabMenu) {
                if (isFragmentVisible) {
                    performViewClick()
                }
            } else {
                performViewClick()
            }
        }
    }


    /**
     * Bound to the main looper, so the runnable touches views on the UI thread.
     */
    internal val mDisplayImagesHandler = Handler(Looper.getMainLooper())

    /**
     * Index into tabMenuTopImagesList of the image the next run loads.
     */
    internal var imageDisplayPosition = 0
    /**
     * -1 means there is no button to click; onAppStateCall sets it to a matching row.
     */
    private var performClickPosition = -1
    private val IMAGES_RUNNABLE = object : Runnable {
        override fun run() {
            // The entry's duration is in seconds. For example, a duration of 4 keeps this image
            // for 4000 ms before the next run; with no duration the delay is 1000 ms.
            var duration = 1000
            if (currentMenu != null &&
                currentMenu?.tabMenuTopImagesList != null &&
                currentMenu?.tabMenuTopImagesList?.get(imageDisplayPosition)?.duration != null) {
                duration = currentMenu?.tabMenuTopImagesList?.get(imageDisplayPosition)?.duration?.times(1000)!!
            }
            // Picasso holds targets weakly: the switcher keeps this one until its image arrives. A
            // failed load leaves the previous image showing.
            val target = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    if (bitmap != null) {
                        val drawable = BitmapDrawable(context?.getResources(), bitmap)
                        // If the view is already gone, the result is dropped.
                        view?.findViewById<ImageSwitcher>(R.id.image_switcher_button_menu)?.setImageDrawable(
                            drawable
                        )
                    }
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {

                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

                }
            }

            requireView().findViewById<ImageSwitcher>(R.id.image_switcher_button_menu).tag = target
            Picasso.get()
                .load(currentMenu?.tabMenuTopImagesList?.get(imageDisplayPosition)?.url)
                .into(target)

            // The elvis binds before ==, so a missing list compares against 0. With three images
            // the index runs 0, 1, 2 and then back to 0.
            if (imageDisplayPosition == currentMenu?.tabMenuTopImagesList?.size?.minus(1) ?: 0) {
                imageDisplayPosition = 0
            } else {
                imageDisplayPosition++
            }

            // A single image is loaded once and never reposted, although isHandlerRunning stays
            // true until the next pause.
            if ((currentMenu?.tabMenuTopImagesList?.size?:0) > 1) {
                mDisplayImagesHandler.postDelayed(this, duration.toLong())
            }
        }
    }


    private fun displayImage() {
        requireView().findViewById<ImageSwitcher>(R.id.image_switcher_button_menu).setFactory(
            object: ViewSwitcher.ViewFactory {
                // The switcher calls this for both of the views it alternates between, so each one
                // fills the switcher and is centre-cropped.
                override fun makeView(): ImageView {
                    // Create a new ImageView set it's properties
                    val imageView = ImageView(context)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    imageView.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    return imageView
                }
            })
        // Posted so it runs after the view is attached. The 800 ms fades are installed only when
        // there are images.
        requireView().findViewById<ImageSwitcher>(R.id.image_switcher_button_menu).post(object : Runnable {
            override fun run() {
                if ((currentMenu?.tabMenuTopImagesList?.size?:0) > 0) {
                    val fadeInAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.fadein)
                    val fadeOutAnimation =
                        AnimationUtils.loadAnimation(requireContext(), R.anim.fadeout)
                    fadeInAnimation.duration = 800
                    fadeOutAnimation.duration = 800
                    requireView().findViewById<ImageSwitcher>(R.id.image_switcher_button_menu).inAnimation =
                        fadeInAnimation
                    requireView().findViewById<ImageSwitcher>(R.id.image_switcher_button_menu).outAnimation =
                        fadeOutAnimation
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Starts the slideshow on every resume that has images. The first image loads immediately
        // and later images follow their durations.
        if ((currentMenu?.tabMenuTopImagesList?.size?:0) > 0) {
            if (!isHandlerRunning) {
                isHandlerRunning = true
                mDisplayImagesHandler.post(IMAGES_RUNNABLE)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        removeHandlerCallBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeHandlerCallBack()
    }

    /**
     * Only the pending repost is cancelled; a Picasso load already in flight can still deliver its
     * image if the view exists.
     */
    private fun removeHandlerCallBack() {
        if (isHandlerRunning) {
            isHandlerRunning = false
            mDisplayImagesHandler.removeCallbacks(IMAGES_RUNNABLE)
        }
    }

    override fun onAppStateCall() {
        // Only the first stored id is used. Every sub-menu is scanned, so if several match, the
        // last one is clicked. removeStoredStackItem is then called whether or not any button
        // matched.
        if (AppCore.getInstance().appStoredStateList.size > 0) {
            val menuIds = AppCore.getInstance().appStoredStateList
            val menuItemId = menuIds[0]

            buttonMenuList?.let { it ->
                for (i in 0 until it.size) {
                    val id = it[i].id
                    // menuItemId is checked for null because the stored list's elements are
                    // nullable.
                    if (menuItemId != null && id == menuItemId) {
                        this.performClickPosition = i
                    }
                }
            }
            AppCore.getInstance().removeStoredStackItem()
        }
    }

    private fun performViewClick() {
        if (AppCore.getInstance().isAppStateMaintain) {
            onAppStateCall()
            // The click is posted so it runs after the RecyclerView lays out its rows. If that row
            // has no view holder yet, findViewHolderForAdapterPosition returns null and nothing is
            // clicked.
            if (performClickPosition != -1) {
                requireView().findViewById<RecyclerView>(R.id.recycler_button_menu)
                    .post(object : Runnable {
                        override fun run() {
                            requireView().findViewById<RecyclerView>(R.id.recycler_button_menu)
                                .findViewHolderForAdapterPosition(performClickPosition)
                                ?.itemView?.performClick()
                        }
                    })
            }
        }
    }
    private var isFragmentVisible = false

    private var isFromTabMenu = false

    /**
     * Records the hint that setButtonMenuAdapter reads when deciding whether a tab page should
     * replay the restore click.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isFragmentVisible = isVisibleToUser
    }

    companion object {

        // the fragment initialization parameters
        private const val ARG_MENU_INDEX = "menu_index"
        /**
         * The menu id goes into the arguments bundle, while isTabMenu is written straight onto the
         * new instance's field.
         */
        fun newInstance(menuIndex: Int, isTabMenu: Boolean): ButtonMenuFragment {
            val fragment = ButtonMenuFragment()
            val args = Bundle()
            args.putInt(ARG_MENU_INDEX, menuIndex)
            fragment.isFromTabMenu = isTabMenu
            fragment.arguments = args
            return fragment
        }
    }
}
