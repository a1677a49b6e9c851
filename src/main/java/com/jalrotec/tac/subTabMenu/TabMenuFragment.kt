/*
 * Builds a screen of sub-menu tabs under a header that shows either a timed image slideshow or a
 * muted video. onCreate looks up the menu and its sub-menus. onViewCreated then builds one
 * TabMenuModel per visible sub-menu through menuActionInPage, and setUICSS styles the TabLayout,
 * selects a tab and picks the header mode. Reward tabs start as placeholders and are swapped in
 * place once the reward settings request answers. The lifecycle callbacks start and stop the
 * slideshow handler and pause, resume or release the player, whose reference is also shared with
 * HomeActivity.
 */
package com.jalrotec.tac.subTabMenu

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.viewpager.widget.ViewPager

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.jalrotec.tac.R
import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.buttonMenu.ButtonMenuFragment
import com.jalrotec.tac.common.entities.Menu
import com.jalrotec.tac.common.fragment.HomeFragment
import com.jalrotec.tac.constants.ServerConstants
import com.jalrotec.tac.contact.ContactFragment
import com.jalrotec.tac.content.ContentViewFragment
import com.jalrotec.tac.contentEditor.ContentEditorFragment
import com.jalrotec.tac.home.AnimPanelsFragment
import com.jalrotec.tac.home.HomeActivity
import com.jalrotec.tac.imageMenu.ImageMenuFragment
import com.jalrotec.tac.menu.MenuListFragment
import com.jalrotec.tac.notification.NotificationListFragment
import com.jalrotec.tac.pdf.PdfViewFragment
import com.jalrotec.tac.picasa.PicasaFragment
import com.jalrotec.tac.plugin.TACPluginFragment
import com.jalrotec.tac.reward.RWHomeFragment
import com.jalrotec.tac.reward.RequestQueueSingleton
import com.jalrotec.tac.reward.RewardLoginFragment
import com.jalrotec.tac.rss.RssFeedFragment
import com.jalrotec.tac.utils.ExoPlayerVideoUtils
import com.jalrotec.tac.utils.FontUtils
import com.jalrotec.tac.web.WebViewFragment
import com.jalrotec.tac.youtube.YouTubeListFragment

import org.json.JSONException
import org.json.JSONObject

@Suppress("UNREACHABLE_CODE")
class TabMenuFragment : HomeFragment(), Player.EventListener {
    /**
     * Tags the reward settings requests in the queue and names their log lines.
     */
    internal val REQ_TAG = "RW_SETTING"
    /**
     * Hides the mute icon 5 s after a tap on the video shows it; the one-second ticks do nothing.
     */
    private val timer = object : CountDownTimer(5000, 1000) {

        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            view?.findViewById<ImageView>(R.id.imgMuteAudio)?.visibility = View.GONE
        }
    }
    /**
     * Flips on each tap of the video area; true means the mute icon was just shown and the timer
     * is running.
     */
    var isVideoTap = false
    /**
     * Volume captured before the first mute, so unMuteVideo can restore it.
     */
    var currentVolume: Float? = null
    private lateinit var tabAdapter: TabAdapter
    private var selectedTabId: Int = 0
    private var mActivity: HomeActivity? = null
    var currentMenu: Menu? = null
    var isImageSwitcherInitialized = false   // set once the image switcher's view factory has made a view
    /**
     * Share flag of the last PDF tab built; checkFragment passes it on whenever a PDF tab is
     * shown.
     */
    private var isPdfShare: Boolean = false
    /**
     * Index of the next slideshow image to load, advanced by IMAGES_RUNNABLE.
     */
    var imageDisplayPosition = 0
    /**
     * All sub-menus of currentMenu, including the types that get no tab.
     */
    private var tabMenuItemList: List<Menu>? = ArrayList()
    /**
     * One entry per visible tab. The same list backs tabAdapter, so reward screens are swapped in
     * by replacing an entry's fragment and notifying the adapter.
     */
    private var listTabMenu: MutableList<TabMenuModel> = ArrayList()
    private var requestQueue: RequestQueue? = null

    // Player for the top video
    private var player: SimpleExoPlayer? = null

    /**
     * Runs the slideshow steps on the main thread.
     */
    val mDisplayImagesHandler = Handler(Looper.getMainLooper())
    /**
     * Prevents posting IMAGES_RUNNABLE twice; onResume sets it and removeHandlerCallBack clears
     * it.
     */
    private var isHandlerRunning = false
    /**
     * Loads the current image into the switcher, advances the index, then reposts itself after
     * that image's duration.
     */
    private val IMAGES_RUNNABLE = object : Runnable {
        override fun run() {
            // Delay in ms before the next image. It defaults to one second, and a duration of 5 on
            // the current entry makes it 5000 ms.
            var duration = 1000
            currentMenu?.tabMenuTopImagesList?.let { tabMenuTopImagesList ->
                tabMenuTopImagesList[imageDisplayPosition]?.let {
                    if (it.duration != null) {
                        duration = it.duration!! * 1000
                    }
                }
            }

            // Picasso holds Target instances weakly: the switcher keeps this one until its image
            // arrives.
            val target = object : Target {
                override fun onBitmapLoaded(
                    bitmap: Bitmap?,
                    from: Picasso.LoadedFrom?
                ) {

                    Log.d(
                        "TAG",
                        "onBitmapLoaded: isImageSwitcherInitialized $isImageSwitcherInitialized"
                    )
                    // If the factory has not yet made a view, loadTabImages installs it before the
                    // drawable is set.
                    if (!isImageSwitcherInitialized) {
                        loadTabImages()
                    }
                    bitmap?.let {
                        val drawable: Drawable = BitmapDrawable(context?.resources, bitmap)
                        // Posting runs setImageDrawable from the switcher's message queue rather
                        // than inside the Picasso callback.
                        view?.findViewById<ImageSwitcher>(R.id.img_top_tab)
                            ?.post {
                                view?.findViewById<ImageSwitcher>(
                                    R.id.img_top_tab
                                )?.setImageDrawable(
                                    drawable
                                )
                            }

                    }

                }

                override fun onBitmapFailed(
                    e: java.lang.Exception?,
                    errorDrawable: Drawable?
                ) {
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }

            }
            requireView().findViewById<ImageSwitcher>(R.id.img_top_tab).tag = target
            // The position is read here, before it is advanced below.
            Picasso.get().load(currentMenu?.tabMenuTopImagesList?.get(imageDisplayPosition)?.url)
                .into(target)

            // Wraps to 0 after the last image, so 3 images play 0, 1, 2, 0. With a null list the
            // comparison is against 0.
            imageDisplayPosition =
                if (imageDisplayPosition == currentMenu?.tabMenuTopImagesList?.size?.minus(1) ?: 0) {
                    0
                } else {
                    imageDisplayPosition + 1
                }

            // A single image is loaded once and never reposted, so it stays on screen.
            if ((currentMenu?.tabMenuTopImagesList?.size ?: 0) > 1) {
                mDisplayImagesHandler.postDelayed(this, duration.toLong())
            }
        }
    }

    /**
     * Restores the tab from the first stored app state entry and writes it into the newest local
     * stack item. It then drops the stored entry so the restore happens once. setUICSS reads the
     * value as a menu id.
     */
    override fun onAppStateCall() {
        if (AppCore.getInstance().appStoredStateList.size > 0) {
            selectedTabId = (AppCore.getInstance().appStoredStateList[0] as Int).toInt()
            AppCore.getInstance().updateLocalStackItem(
                AppCore.getInstance().appLocalStateList.size - 1,
                selectedTabId
            )
            AppCore.getInstance().removeStoredStackItem()
        }
    }

    companion object {
        private const val ARG_MENU_INDEX = "menu_index"
        private const val TAB_MENU_IMAGE = "images"
        private const val TAB_MENU_VIDEO = "video"
        /**
         * Set in onCreate, so getInstance returns the most recently created fragment, or null
         * before any exists.
         */
        private var instance: TabMenuFragment? = null

        /**
         * The stored argument is later passed to findMenuWithID.
         */
        fun newInstance(menuIndex: Int): TabMenuFragment {
            val fragment = TabMenuFragment()

            // Supply num input as an argument
            val args = Bundle()
            args.putInt(ARG_MENU_INDEX, menuIndex)
            fragment.arguments = args
            return fragment
        }

        fun getInstance(): TabMenuFragment? {
            instance?.let { instance ->
                return instance
            }

            return null
        }
    }

    /**
     * Resolves currentMenu and its sub-menus from app settings; both keep their defaults when no
     * arguments were set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        arguments?.let {
            val menuIndex = it.getInt(ARG_MENU_INDEX)

            val appSettings = AppCore.getInstance().appSettings
            currentMenu = appSettings.findMenuWithID(menuIndex)

            tabMenuItemList = currentMenu?.subMenuList
        }

        // The queue comes from the shared singleton built on the application context.
        val instance = RequestQueueSingleton.getInstance(requireActivity().applicationContext)
        requestQueue = instance.requestQueue
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mActivity = activity as HomeActivity?
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tab_menu, container, false)
    }

    /**
     * setTabAdapter must run first, because setUICSS reads listTabMenu and the TabLayout tabs it
     * produces.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTabAdapter()
        setUICSS(selectedTabId)


        requireView().findViewById<ImageView>(R.id.imgMuteAudio).setOnClickListener {
            // Mutes when there is no player or the volume is not zero; only a player already at
            // zero gets unmuted.
            if (player == null || player?.volume != 0.0F) {
                muteVideo()
            } else {
                unMuteVideo()
            }
        }
    }

    /**
     * Builds one tab fragment per visible sub-menu and binds the ViewPager and the TabLayout to
     * them.
     */
    private fun setTabAdapter() {
        tabAdapter = TabAdapter(childFragmentManager, listTabMenu)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = tabAdapter
        // Keeps as many pages alive as there are sub-menus, counting the hidden types too, so tab
        // fragments are not torn down while swiping.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit =
            tabMenuItemList?.size ?: 0

        requireView().findViewById<TabLayout>(R.id.tab_menu)
            .setupWithViewPager(requireView().findViewById(R.id.viewPager))

        // At each menuActionInPage call, the size of listTabMenu equals the index the new entry
        // will take. readRewardSettingInPage uses that index as its slot.
        listTabMenu.clear()
        tabMenus()?.forEach {
            listTabMenu.add(TabMenuModel(menuActionInPage(it), it.title))
        }
        // Notifying lets the adapter and the attached TabLayout pick up the filled list.
        tabAdapter.notifyDataSetChanged()
    }

    /**
     * Menu types 2 and 10 get no tab, so tab positions index this list, not tabMenuItemList.
     */
    private fun tabMenus(): List<Menu>? =
        tabMenuItemList?.filter { it.menuTypeId != ServerConstants.MENU_TYPE_SINGLE_VIDEO && it.menuTypeId != ServerConstants.MENU_TYPE_TUTORIAL }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun setUICSS(selectedTabMenuId: Int) {

        // The colors fall back to black and blue when the menu has no tab CSS.
        val fontColor = currentMenu?.subTabMenuCSS?.fontColor ?: Color.BLACK
        val fontSelectedColor = currentMenu?.subTabMenuCSS?.fontSelectedColor ?: Color.BLUE

        // selectedTabMenuId is a menu id (as restored from the app state); the last matching index
        // wins and 0 is used when nothing matches. From here on selectedTabId holds that tab
        // position, as onTabSelected stores it.
        var indexToSelect = 0
        tabMenus()?.let {
            for ((index, element) in it.withIndex()) {
                if (element.id == selectedTabMenuId) {
                    indexToSelect = index
                }
            }
        }
        selectedTabId = indexToSelect

        // With no visible tabs the bar is hidden, and none of the styling or the selection
        // listener is set up.
        if (listTabMenu.size > 0) {

            requireView().findViewById<TabLayout>(R.id.tab_menu).visibility = View.VISIBLE
            setupSelectedTab(
                requireView().findViewById<TabLayout>(R.id.tab_menu).getTabAt(indexToSelect),
                fontSelectedColor
            )
            currentMenu?.subTabMenuCSS?.backgroundColor?.let {
                requireView().findViewById<TabLayout>(R.id.tab_menu)?.setBackgroundColor(it)
            }

            requireView().findViewById<TabLayout>(R.id.tab_menu)
                ?.setTabTextColors(fontColor, fontSelectedColor)

            currentMenu?.subTabMenuCSS?.selectedTabLineColor?.let {
                requireView().findViewById<TabLayout>(R.id.tab_menu)
                    .setSelectedTabIndicatorColor(it)
            }

            currentMenu?.subTabMenuCSS?.selectedTabLineHeight?.let {
                requireView().findViewById<TabLayout>(R.id.tab_menu)
                    .setSelectedTabIndicatorHeight(it)
            }

            currentMenu?.subTabMenuCSS?.menuHeight?.let {
                requireView().findViewById<TabLayout>(R.id.tab_menu).layoutParams.height = it
                requireView().findViewById<TabLayout>(R.id.tab_menu).requestLayout()
            }

            // A null equalSize counts as true, so tabs are fixed-width unless it is explicitly
            // false.
            if (currentMenu?.subTabMenuCSS?.equalSize != false) {
                requireView().findViewById<TabLayout>(R.id.tab_menu).tabMode =
                    TabLayout.MODE_FIXED
            } else {
                requireView().findViewById<TabLayout>(R.id.tab_menu).tabMode =
                    TabLayout.MODE_SCROLLABLE
            }
            // Custom tab views are built after selectedTabId holds the position, so the selected
            // tab gets the selected color.
            setTabMenuFontSizeAndName()
            // Applies the activity state for the initial tab here. The listener below is added
            // afterwards, so it only handles later changes.
            checkFragment(listTabMenu[indexToSelect].fragment)

            val tabNormalTextColor = fontColor
            val tabSelectedTextColor = fontSelectedColor

            requireView().findViewById<TabLayout>(R.id.tab_menu)
                ?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {

                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        val tabTextView = tab?.customView as? TextView
                        tabTextView?.setTextColor(tabNormalTextColor)
                    }

                    // Stores the position and records the tab's menu id in the newest local stack
                    // item. It then updates the activity state for the new tab's fragment.
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        selectedTabId = tab?.position ?: 0
                        tabMenus()?.get(tab?.position ?: 0)?.id?.let {
                            AppCore.getInstance().updateLocalStackItem(
                                AppCore.getInstance().appLocalStateList.size - 1,
                                it
                            )
                        }
                        val fragment = listTabMenu[tab?.position ?: 0].fragment
                        checkFragment(fragment)
                        setupSelectedTab(tab, tabSelectedTextColor)
                    }
                })
        } else requireView().findViewById<TabLayout>(R.id.tab_menu).visibility = View.GONE

        // A null tabSlideShow matches neither branch, so no header content is loaded here.
        if (currentMenu?.tabSlideShow?.isEmpty() == true || currentMenu?.tabSlideShow == TAB_MENU_IMAGE) {
            // Height over width. With imageAspectRatio [16, 9] the ratio is 0.5625, so a 1080 px
            // wide screen gives a 607 px header. With no ratio it is 2 / 1.
            val aspectRatio: Float =
                (currentMenu?.subTabMenuCSS?.imageAspectRatio?.get(1) ?: 2f) / (currentMenu?.subTabMenuCSS?.imageAspectRatio?.get(
                    0
                ) ?: 1f)
            var layout: ViewGroup.LayoutParams? = null
            if (requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar) != null)
                layout =
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).layoutParams
            layout?.let {
                it.height = (getDeviceDisplayMetrics().widthPixels * aspectRatio).toInt()
            }
            requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).layoutParams =
                layout
            loadTabImages()
        } else if (currentMenu?.tabSlideShow == TAB_MENU_VIDEO) {
            loadTabVideo()
        }
    }

    /**
     * Shows the video container in place of the switcher and starts the menu's video muted; the
     * whole header is hidden when there is no URL.
     */
    private fun loadTabVideo() {
        requireView().findViewById<ImageSwitcher>(R.id.img_top_tab).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.constraintVideo).visibility = View.VISIBLE
        if (!currentMenu?.videoURL.isNullOrEmpty()) {
            requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)?.visibility =
                View.VISIBLE
            context?.let {
                // Any earlier player is released before a new one replaces it.
                player?.release()
                ExoPlayerVideoUtils(it).apply {
                    this.setVideoRootLayout(
                        requireView().findViewById<SimpleExoPlayerView>(R.id.tabTopVideo)
                    )
                    player = this.setupPlayer(
                        this@TabMenuFragment,
                        requireView().findViewById(R.id.tabTopVideo),
                        currentMenu?.videoURL ?: "",
                        0,
                        2,
                        false,
                        false
                    )
                }
                (activity as HomeActivity).player = player

                // The volume is saved before muting so unmuting can bring it back.
                currentVolume = player?.volume
                muteVideo()
                player?.playWhenReady = true
                requireView().findViewById<SimpleExoPlayerView>(R.id.tabTopVideo)?.setPlayer(player)
            }

            // Each tap toggles the mute icon; once shown, the timer hides it again after 5 s.
            requireView().findViewById<ConstraintLayout>(R.id.constraintVideo)?.setOnClickListener {
                isVideoTap = !isVideoTap
                if (isVideoTap) {
                    requireView().findViewById<ImageView>(R.id.imgMuteAudio).visibility =
                        View.VISIBLE
                    timer.start()
                } else {
                    requireView().findViewById<ImageView>(R.id.imgMuteAudio).visibility =
                        View.GONE
                    timer.cancel()
                }
            }
        } else requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).visibility =
            View.GONE
    }

    /**
     * Shows the switcher, hides the video and installs the view factory and 800 ms fade
     * animations. It loads no image itself, since IMAGES_RUNNABLE does that. The header is hidden
     * when there are no images.
     */
    fun loadTabImages() {
        requireView().findViewById<ImageSwitcher>(R.id.img_top_tab).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.constraintVideo).visibility = View.GONE

        (activity as HomeActivity).player = null

        if ((currentMenu?.tabMenuTopImagesList?.size ?: 0) > 0) {
            requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).visibility =
                View.VISIBLE

            requireView().findViewById<ImageSwitcher>(R.id.img_top_tab)
                .setFactory(ViewSwitcher.ViewFactory {
                    val imageView = ImageView(context)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP

                    imageView.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    isImageSwitcherInitialized = true
                    return@ViewFactory imageView
                })
            // The fade animations apply to every later image swap in the switcher.
            requireView().findViewById<ImageSwitcher>(R.id.img_top_tab).post {

                val inAnimation: Animation = AnimationUtils.loadAnimation(
                    context, R.anim.fadein
                )
                val outAnimation: Animation = AnimationUtils.loadAnimation(
                    context, R.anim.fadeout
                )

                inAnimation.duration = 800
                outAnimation.duration = 800
                requireView().findViewById<ImageSwitcher>(R.id.img_top_tab)
                    .inAnimation = inAnimation
                requireView().findViewById<ImageSwitcher>(R.id.img_top_tab)
                    .outAnimation = outAnimation
            }
        } else requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).visibility =
            View.GONE
    }

    /**
     * Check the Selected Tab is Reward or not.
     *
     * @param fragment
     */
    private fun checkFragment(fragment: Fragment?) {
        // A content editor tab reloads its web view each time it becomes current.
        if (fragment is ContentEditorFragment) {
            fragment.setWebView()
        }
        // One of three activity states is applied. A reward tab shows the settings icon, a PDF tab
        // enables sharing with the stored flag, and any other tab clears both.
        if (fragment is RWHomeFragment) {
            parentActivity.settingsIcon.visibility = View.VISIBLE
            parentActivity.isTabMenuRewardDisplayed = true
            parentActivity.setPdfReadyToShare(false, false)
        } else if (fragment is PdfViewFragment) {
            parentActivity.settingsIcon.visibility = View.INVISIBLE
            parentActivity.isTabMenuRewardDisplayed = false
            parentActivity.setPdfReadyToShare(true, isPdfShare)
        } else {
            parentActivity.settingsIcon.visibility = View.INVISIBLE
            parentActivity.isTabMenuRewardDisplayed = false
            parentActivity.setPdfReadyToShare(false, false)
        }
    }

    /**
     * Select the Current Tab Here
     *
     * @param tab
     * @param tabSelectedTextColor
     */
    private fun setupSelectedTab(tab: TabLayout.Tab?, tabSelectedTextColor: Int) {

        // Web view buttons are reset on every selection; after that, only a website tab registers
        // its WebViewFragment with the activity.
        mActivity?.let {
            it.setStatusWebViewButton(false, false, false)
        }

        if (tab != null) {
            if (tabMenus()?.get(tab.position)?.menuTypeId == ServerConstants.MENU_TYPE_Website) {
                // Website tabs with this title hold reward fragments rather than a
                // WebViewFragment, so the cast is skipped for them.
                if (tabMenus()?.get(tab.position)?.title != "Rewards Program") {
                    parentActivity.setWebViewFragment(listTabMenu[tab.position].fragment as WebViewFragment)
                }
            }
        }

        val tabSelectedTextView = tab?.customView as? TextView
        tabSelectedTextView?.setTextColor(tabSelectedTextColor)
        tab?.select()
    }

    /**
     * Change the Tab Menu Font Size & Name
     *
     */
    private fun setTabMenuFontSizeAndName() {
        // A missing or zero font size becomes 14 sp.
        var fontSize = currentMenu?.subTabMenuCSS?.fontSize ?: 14
        val fontSelectedColor = currentMenu?.subTabMenuCSS?.fontSelectedColor ?: Color.BLUE
        val fontColor = currentMenu?.subTabMenuCSS?.fontColor ?: Color.BLACK

        if (fontSize == 0) {
            fontSize = 14
        }
        if (requireView().findViewById<TabLayout>(R.id.tab_menu) != null) {
            val tabCount = requireView().findViewById<TabLayout>(R.id.tab_menu).tabCount

            // Each tab gets a fresh TextView as its custom view, replacing any earlier one; its
            // color depends on whether its index equals selectedTabId.
            for (i in 0 until tabCount) {
                val mInflater = LayoutInflater.from(context)
                val mView = mInflater.inflate(R.layout.item_tab_child, null) as TextView

                if (i == selectedTabId) {
                    mView.setTextColor(fontSelectedColor)
                } else {
                    mView.setTextColor(fontColor)
                }
                mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat())
                FontUtils.requestDownload(
                    currentMenu?.subTabMenuCSS?.fontName, mView,
                    context
                )
                val tab = requireView().findViewById<TabLayout>(R.id.tab_menu).getTabAt(i)
                tab?.setCustomView(mView)
            }
        }
    }

    /**
     * this is a common method and used to get the device screen resolution.
     * this is used to size the height of the image slider.
     *
     */
    private fun getDeviceDisplayMetrics(): DisplayMetrics {
        // When the context is not an Activity the metrics stay at zero, giving a zero width and a
        // zero header height.
        val displayMetrics = DisplayMetrics()
        (context as? Activity)?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        return displayMetrics
    }

    /**
     * Set up the ui or fragment on Inner Sub Tab
     * @param targetMenu: menu shown in the tab
     */
    private fun menuActionInPage(targetMenu: Menu): Fragment {
        // Maps a sub-menu's type to its tab fragment. Unknown types, failed JSON parsing and
        // failed class loading all yield a PlaceHolderFragment.
        return when (targetMenu.menuTypeId) {
            ServerConstants.MENU_TYPE_ANIMATED_PANEL -> {
                AnimPanelsFragment.newInstance(targetMenu.id, true)
            }

            ServerConstants.MENU_TYPE_RSS_FEED -> {
                RssFeedFragment.newInstance(targetMenu.id, true)
            }

            ServerConstants.MENU_TYPE_VIDEO_LIST -> {
                YouTubeListFragment.newInstance(targetMenu.id, true)
            }

            ServerConstants.MENU_TYPE_LIST_MENU -> {
                MenuListFragment.newInstance(targetMenu.id, true)
            }

            ServerConstants.MENU_TYPE_GOOGLE_PICASSA -> {
                // Decode string of JSON data into local JSON object
                val jsonString = targetMenu.value
                // Only the album_id field of the menu's value JSON is used; any parse failure
                // falls through to a placeholder.
                try {
                    val jsonObject = JSONObject(jsonString)
                    val album_id = jsonObject.getString("album_id")

                    Log.d("My App", jsonObject.toString())
                    PicasaFragment.newInstance(album_id)
                } catch (t: Throwable) {
                    Log.e(
                        "My App",
                        "MENU_TYPE_REWARD_PROGRAM" + "Could not parse malformed JSON: \"$jsonString\""
                    )
                    PlaceHolderFragment()
                }
            }

            ServerConstants.MENU_TYPE_NOTIFICATION -> {
                NotificationListFragment.newInstance(targetMenu.id)
            }

            ServerConstants.MENU_TYPE_PDF -> {
                val linkPdf = targetMenu.value
                // Overwrites the shared flag, so with several PDF tabs the last one built decides
                // what checkFragment passes on.
                isPdfShare = targetMenu.pdf_share
                PdfViewFragment.newInstance(linkPdf, targetMenu.pdf_share, true)
            }

            ServerConstants.MENU_TYPE_Website -> {
                // A website item with this title is handled as a reward tab.
                if (targetMenu.title == "Rewards Program") {
                    // readRewardSettingInPage returns before its response arrives, so this yields
                    // null. The trailing elvis then puts a PlaceHolderFragment in the slot until
                    // the response replaces it.
                    readRewardSettingInPage(listTabMenu.size)
                } else {
                    val linkUrl = targetMenu.value
                    val targetTitle = targetMenu.title
                    WebViewFragment.newInstance(linkUrl, targetMenu.id, targetTitle, true)
                }
            }

            ServerConstants.MENU_TYPE_REWARD_PROGRAM -> {
                // The activity keeps the reward tab's title.
                parentActivity.rewardTitle = targetMenu.title
                readRewardSettingInPage(listTabMenu.size)
            }

            ServerConstants.MENU_TYPE_IMAGE_MENU -> {
                ImageMenuFragment.newInstance(targetMenu.id, true)
            }

            ServerConstants.MENU_TYPE_CONTENT_FORM -> {
                ContentViewFragment.newInstance(targetMenu.id)
            }

            ServerConstants.MENU_TYPE_CONTACT_FORM -> {
                ContactFragment.newInstance(targetMenu.id)
            }

            ServerConstants.MENU_TYPE_BUTTON_MENU -> {
                ButtonMenuFragment.newInstance(targetMenu.id, true)
            }

            ServerConstants.MENU_TYPE_CONTENT_EDITOR -> {
                val contentUrl: String = targetMenu.contentUrl
                ContentEditorFragment.newInstance(contentUrl, targetMenu.id, targetMenu.title, true, false)
            }

            // Plugins are loaded by class name from the menu's androidFrameworkName through the
            // activity's class loader; load or instantiation errors give a placeholder.
            ServerConstants.MENU_TYPE_PLUGIN, ServerConstants.MENU_TYPE_CUSTOM_PLUGIN -> {
                val menu =
                    AppCore.getInstance().appSettings.findMenuWithID(targetMenu.id)
                val frag: Fragment
                frag = try {
                    val cl = parentActivity.classLoader
                    val clazz =
                        FragmentFactory.loadFragmentClass(cl, menu.androidFrameworkName)
                    clazz.newInstance() as Fragment
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    PlaceHolderFragment()
                }
                // Only TACPluginFragment instances receive the plugin data and the menu id.
                if (frag is TACPluginFragment) {
                    (frag as TACPluginFragment).tacParams = menu.pluginData
                    (frag as TACPluginFragment).menuId = targetMenu.id
                }
                frag
            }

            else -> PlaceHolderFragment()
        } ?: PlaceHolderFragment()
    }

    /**
     * Shows the spinner while buffering and hides it once ready; other states leave it as it is.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
            }

            Player.STATE_READY -> {
                requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
            }

            else -> {
            }
        }
    }

    /**
     * Starts the slideshow once per resume when there are images, or resumes video playback.
     */
    override fun onResume() {
        super.onResume()
        if (currentMenu?.tabSlideShow.isNullOrEmpty() || currentMenu?.tabSlideShow == TAB_MENU_IMAGE) {
            if ((currentMenu?.tabMenuTopImagesList?.size ?: 0) > 0 && !isHandlerRunning) {
                isHandlerRunning = true
                mDisplayImagesHandler.post(IMAGES_RUNNABLE)
            }
        } else if (currentMenu?.tabSlideShow == TAB_MENU_VIDEO) {
            player?.let {
                if (!it.playWhenReady)
                    it.playWhenReady = true
            }
        }
    }

    /**
     * Mirrors onResume: it stops the slideshow or pauses the video.
     */
    override fun onPause() {
        super.onPause()
        if (currentMenu?.tabSlideShow.isNullOrEmpty() || currentMenu?.tabSlideShow == TAB_MENU_IMAGE)
            removeHandlerCallBack()
        else if (currentMenu?.tabSlideShow == TAB_MENU_VIDEO) {
            player?.let {
                if (it.playWhenReady)
                    it.playWhenReady = false
            }
        }
    }

    /**
     * Stops the slideshow, releases the player, cancels the mute icon timer and clears the
     * activity's player reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeHandlerCallBack()
        player?.release()
        timer.cancel()
        (activity as HomeActivity).player = null
    }

    /**
     * Removes callbacks only while a post is pending, then clears the flag so onResume can post
     * again.
     */
    private fun removeHandlerCallBack() {

        if (isHandlerRunning) {
            isHandlerRunning = false
            mDisplayImagesHandler.removeCallbacks(IMAGES_RUNNABLE)
        }
    }

    /**
     * this method calls the reward settings api and puts the reward fragment at [position].
     *
     */
    private fun readRewardSettingInPage(position: Int): Fragment? {
        // Volley delivers the response later on the main thread, so this is still null when
        // returned.
        var mFragment: Fragment? = null
        val appID = AppCore.getInstance().appSettings.appID
        val url = String.format(
            "https://platform-api.example/api/rewards/%s?app_id=%s",
            "settings",
            appID
        )
        // The progress indicator stays up until one of the two listeners hides it.
        parentActivity.showProgress(true)
        val sr: JsonObjectRequest = JsonObjectRequest(Request.Method.GET, url, null,

            Response.Listener<JSONObject> { response ->
                Log.w(
                    REQ_TAG,
                    "Got Redeem History"
                )
                try {
                    // The settings string is stored on the app settings object the activity now
                    // shares.
                    val rewardSettings = response.getString("settings")
                    parentActivity.mAppSettings = AppCore.getInstance().appSettings
                    parentActivity.mAppSettings.setRewardSettingJson(rewardSettings)

                    // Without a reward token the tab shows the login screen, otherwise the reward
                    // home.
                    mFragment = if (AppCore.getInstance().rewardToken == null) {
                        //Show login screen
                        RewardLoginFragment(true, false, 0)

                    } else {
                        //show reward screen
                        RWHomeFragment(true)
                    }

                    // Replaces the placeholder at the slot recorded when the tab was built.
                    listTabMenu[position].fragment = mFragment
                    tabAdapter.notifyDataSetChanged()
                    // Notifying the adapter makes the linked TabLayout recreate its tabs, so the
                    // custom tab views are built again, but only while the fragment still has a
                    // view.
                    if (view != null) setTabMenuFontSizeAndName()

                } catch (ex: JSONException) {
                    ex.printStackTrace()
                }
                // Reached after success or a JSON error alike, so the indicator is always hidden
                // once a response arrives.
                parentActivity.showProgress(false)
            }, Response.ErrorListener { error ->
                context?.let {
                    Toast.makeText(
                        it,
                        "Error",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                parentActivity.showProgress(false)
            })
        sr.setTag(REQ_TAG)
        requestQueue?.add(sr)

        return mFragment
    }

    /**
     * Shows the reward home screen in the selected tab.
     *
     */
    fun callRewardHomeScreen() {
        // selectedTabId holds a tab position here, so the reward home goes into the tab currently
        // shown.
        listTabMenu[selectedTabId].fragment = RWHomeFragment(true)
        tabAdapter.notifyDataSetChanged()
    }

    /**
     * Shows the reward login screen in the selected tab.
     *
     */
    fun rewardLogout() {
        // Swaps the currently shown tab back to the reward login screen.
        listTabMenu[selectedTabId].fragment = RewardLoginFragment(true, false, 0)
        tabAdapter.notifyDataSetChanged()
    }

    /**
     * Swaps the icon and sets the volume to 0; currentVolume is left untouched so it can be
     * restored later.
     */
    private fun muteVideo() {
        requireView().findViewById<ImageView>(R.id.imgMuteAudio)
            .setImageResource(R.drawable.ic_mute)
        player?.volume = 0F
    }

    private fun unMuteVideo() {
        requireView().findViewById<ImageView>(R.id.imgMuteAudio)
            .setImageResource(R.drawable.ic_unmute)
        // Keeps the saved volume unless none is saved or the player now has a different nonzero
        // volume. For example, a saved 1.0 with the player at 0 restores 1.0.
        if (currentVolume == null || (currentVolume != player?.volume && player?.volume != 0F)) {
            currentVolume = player?.volume
        }
        player?.volume = currentVolume ?: 1F
    }
}
