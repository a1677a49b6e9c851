/*
 * Shows the rewards home screen, which fetches the user's point total from the rewards API and
 * then styles itself from the reward settings JSON held by AppCore. onCreateView binds the views,
 * hides the count texts and calls GetTotalPoints. A response with status 1 stores the points in
 * mTotalPoints and in AppCore, then calls UpdateUIValues. UpdateUIValues applies colours, fonts,
 * images and texts for the card type, then calls showStampItems, which builds the stamp grid once
 * the row container has been measured. A failed request or any other status replaces this screen
 * with the login fragment. The two buttons push the check-in or rewards fragment onto
 * HomeActivity.
 */
package com.jalrotec.tac.reward;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.FontUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so the stamp and redeem buttons share one onClick that
 * dispatches on the clicked view's id.
 */
public class RWHomeFragment extends HomeFragment implements View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * These match the settings value Punch_Card_System.User_Punch_Card_System.Type; 1 takes the
     * punch-card branch in UpdateUIValues, and any other value takes the points branch.
     */
    private static final int PUNCH_SYSTEM = 1;
    private static final int POINT_SYSTEM = 2;

    private OnFragmentInteractionListener mListener;

    /**
     * This field is static and so shared by every instance: the boolean constructor overwrites it
     * for all fragments of this class, and newInstance and onClick pass the current shared value
     * on to the fragments they create.
     */
    private static boolean isFromTabMenu;

    private Button mBtnStampMe;
    private Button mBtnRedeem;

    /**
     * Holds the total from the last successful points response; UpdateUIValues and showStampItems
     * read it, so they must run only after the response has set it.
     */
    private int mTotalPoints;

    private TextView mTxtStampView;
    private TextView mTxtRewardView;
    private TextView mTxtUntilView;


    private ImageView mBackgroundImgView;
    private ImageView mHeaderImgView;
    private ImageView mIconImgView;

    /**
     * Fetched from RequestQueueSingleton in onCreate; each request added here is tagged with this
     * fragment, so onDestroyView can cancel it.
     */
    private RequestQueue requestQueue;

    private View rootView;


    /**
     * Serves only as the log tag; request cancellation uses the fragment instance as its tag, not
     * this string.
     */
    static final String REQ_TAG = "REWARD_HOME_FRM";

    /**
     * UpdateUIValues hides this overlay before it parses the settings, so the overlay stays hidden
     * even if styling stops partway.
     */
    private View overlayView;

    public RWHomeFragment() {
    }

    public RWHomeFragment(boolean isFromTabMenu) {
        RWHomeFragment.isFromTabMenu = isFromTabMenu;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RWHomeFragment.
     */
    public static RWHomeFragment newInstance(String param1, String param2) {
        // Passes the shared static flag back into the constructor, so the flag keeps its current
        // value; both parameters go into the arguments bundle under the ARG_ keys.
        RWHomeFragment fragment = new RWHomeFragment(isFromTabMenu);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       // onCreate runs after attachment, so getActivity is available here; the queue is looked up
       // once per fragment creation.
       requestQueue = RequestQueueSingleton.getInstance(getActivity().getApplicationContext())
               .getRequestQueue();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_rwhome, container, false);


        mBackgroundImgView  = (ImageView) rootView.findViewById(R.id.background_image);
        mHeaderImgView  = (ImageView) rootView.findViewById(R.id.logo_image);
        mIconImgView = (ImageView) rootView.findViewById(R.id.icon_imgView);
        overlayView = rootView.findViewById(R.id.overlay_view);

        // The header is sized after layout: full device width, with height width/5*2 in integer
        // arithmetic. A width of 1080 gives 216*2 = 432, and 1082 also gives 432 because the
        // division truncates first.
        mHeaderImgView.post(() -> {
            ViewGroup.LayoutParams params = mHeaderImgView.getLayoutParams();
            params.width=AppCore.getInstance().getDeviceWidth();
            params.height=AppCore.getInstance().getDeviceWidth() / 5 *2 ;
            mHeaderImgView.setLayoutParams(params);
        });

        // The icon becomes a square one third of the device width, for example 360 by 360 on a
        // 1080-wide device.
        mIconImgView.post(() -> {
            ViewGroup.LayoutParams params = mIconImgView.getLayoutParams();
            params.width=AppCore.getInstance().getDeviceWidth() / 3;
            params.height=AppCore.getInstance().getDeviceWidth() / 3;
            mIconImgView.setLayoutParams(params);
        });
        mBtnStampMe = (Button) rootView.findViewById(R.id.btn_stampMe);
        mBtnStampMe.setOnClickListener(this);
        mBtnRedeem = (Button) rootView.findViewById(R.id.btn_Redeem);
        mBtnRedeem.setOnClickListener(this);

        mTxtStampView = (TextView) rootView.findViewById(R.id.txt_stampCounts);
        mTxtRewardView = (TextView)rootView.findViewById(R.id.txt_rewardCounts);
        mTxtUntilView = (TextView)rootView.findViewById(R.id.txt_untilTitle);
        // The three count texts stay invisible until UpdateUIValues fills them in; if the settings
        // fail to parse before they are revealed, they stay hidden.
        mTxtStampView.setVisibility(View.INVISIBLE);
        mTxtRewardView.setVisibility(View.INVISIBLE);
        mTxtUntilView.setVisibility(View.INVISIBLE);
        // A new points request is sent each time the view is created, for example when returning
        // to this fragment.
        GetTotalPoints();

        return rootView;
    }

    /**
     * Forwards the uri only while a listener is set; onDetach clears the listener, so nothing is
     * forwarded after detachment.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        // Cancels the tagged points request before the view is torn down, so its callbacks do not
        // touch rootView or the progress indicator afterwards.
        requestQueue.cancelAll(this);
        super.onDestroyView();
    }

    @Override
    public void onAppStateCall() {

    }

    @Override
    public void onClick(View v) {
        // The cast requires the hosting activity to be a HomeActivity; fragment navigation below
        // goes through its addFragment.
        HomeActivity activity = (HomeActivity)getActivity();
        switch (v.getId())
        {
            // Opens the settings dialog and passes parentActivity.isTabMenuRewardDisplayed to it.
            case R.id.btn_setting :
            {
                RwSettingDialog dlg = new RwSettingDialog(getContext(), parentActivity.isTabMenuRewardDisplayed);
                dlg.show();
            }
            break;
            case R.id.btn_stampMe :
            {
                // Pushes the check-in fragment with the shared isFromTabMenu flag under the tag
                // CheckIn_Frm.
                activity.addFragment(new RwCheckinFragment(isFromTabMenu),"CheckIn_Frm");

            }
            break;
            case R.id.btn_Redeem:
            {
                // Pushes the rewards list fragment with the same shared flag under the tag
                // RwRewards_Frm.
                activity.addFragment(new RWRewardsFragment(isFromTabMenu),"RwRewards_Frm");

            }
            break;
        }
    }

    private void GetTotalPoints() {
        // The inner format builds the points segment with the reward token as its query. The outer
        // format appends the app id with an ampersand, so the path ends in
        // rewards/points?token=<token>&app_id=<id>.
        String url = String.format("https://platformapi.vendor.example/api/rewards/%s&app_id=%s",
                String.format("points?token=%s",AppCore.getInstance().getRewardToken()),
                AppCore.getInstance().getAppSettings().getAppID());

        // The content is hidden and the progress indicator shown until a callback runs; the
        // success and error callbacks both restore visibility and hide the progress.
        rootView.setVisibility(View.GONE);
        parentActivity.showProgress(true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,

                response -> {
                    Log.w(REQ_TAG, "Creating Redemption Successfull");
                    try {
                        // The status arrives as a string and is parsed to an int; only 1 counts as
                        // success, and any other number sends the user to the login screen.
                        int nStatus = Integer.parseInt(response.getString("status"));
                        if (nStatus == 1) {
                            mTotalPoints = response.getInt("point");
                            // The total is also stored in AppCore, where it is available beyond
                            // this fragment.
                            AppCore.getInstance().setTotalRWPoints(mTotalPoints);

                            UpdateUIValues();
                        } else {
                            goToLoginScreen();
                        }

                    } catch (JSONException e) {
                        // On a malformed response the error is only logged; the lines after the
                        // try still restore the view and hide the progress, but the counts stay
                        // unset.
                        e.printStackTrace();
                    }
                    rootView.setVisibility(View.VISIBLE);
                    parentActivity.showProgress(false);
                }, error -> {
            // On any request error a short toast appears, the screen is restored, and then it is
            // replaced by the login fragment.
            Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
            rootView.setVisibility(View.VISIBLE);
            parentActivity.showProgress(false);
            goToLoginScreen();
        });
        // This tag is what requestQueue.cancelAll(this) matches in onDestroyView.
        jsonObjectRequest.setTag(this);
        requestQueue.add(jsonObjectRequest);
    }

    private void goToLoginScreen() {
        HomeActivity activity = (HomeActivity)getActivity();
        // Uses replaceFragment rather than addFragment, so the login fragment takes this screen's
        // place under the tag Rw_Home_Frm.
        activity.replaceFragment(new RewardLoginFragment(false, false, 0), "Rw_Home_Frm");
    }

    private void UpdateUIValues() {
        overlayView.setVisibility(View.INVISIBLE);
        // Styling comes from the settings JSON stored in AppCore, which is read fresh on each
        // call; the network response supplies only the point total.
        String jsString = AppCore.getInstance().getAppSettings().getRewardSettingJson();

        try {


            JSONObject jsonObject = new JSONObject(jsString);
            JSONObject jsonPunchCard = jsonObject.getJSONObject("Punch_Card_System");
            JSONObject jsonUserCard = jsonPunchCard.getJSONObject("User_Punch_Card_System");
            String strType = jsonUserCard.getString("Type");
            String minCost = jsonUserCard.getString("MinCost");
            int nType = Integer.parseInt(strType);
            // In the punch branch and in showStampItems, MinCost is used as a divisor, so it must
            // be nonzero; zero raises ArithmeticException, which the JSONException catch does not
            // handle.
            int nMinCost = Integer.parseInt(minCost);


            JSONObject jsonRwCard = jsonObject.getJSONObject("Rewards_Card");
            //Background Color
            String strBackgroundColor = jsonRwCard.getString("Background_Color");
            // Colour strings in the settings pass through ColorUtils.getARGBColorFromRGBA before
            // use; this is done for the background, the texts, the buttons and the gear icon.
            rootView.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(strBackgroundColor));
            //Background Image
            String strBgImgUrl = jsonRwCard.getString("Background_Image");
            //HeaderImage
            String strHeaderImgUrl = jsonRwCard.getString("Header_Image");
            //Icon Image
            String strIconImgUrl = jsonRwCard.getString("Icon_Image");

            // Picasso loads the images asynchronously with no callback. The load is issued even
            // for a URL ending in default.png, but such a view is then made invisible.
            Picasso.get().load(Uri.parse(strBgImgUrl)).into(mBackgroundImgView, null);
            Picasso.get().load(Uri.parse(strHeaderImgUrl)).into(mHeaderImgView, null);
            Picasso.get().load(Uri.parse(strIconImgUrl)).into(mIconImgView, null);
            if(strBgImgUrl.endsWith("default.png"))
                mBackgroundImgView.setVisibility(View.INVISIBLE);
            if(strHeaderImgUrl.endsWith("default.png"))
                mHeaderImgView.setVisibility(View.INVISIBLE);
            if(strIconImgUrl.endsWith("default.png"))
                mIconImgView.setVisibility(View.INVISIBLE);

            // In the punch-card branch, the stamp text shows how many stamps remain until the next
            // reward, and the reward text shows how many rewards are already earned.
            if(nType == PUNCH_SYSTEM) {
                //Get Content - stamps;
                JSONObject strStampNames = jsonRwCard.getJSONObject("Punch_Card_Check_In_Name");
                String strSingularName = strStampNames.getString("Singular");
                String strPluralName = strStampNames.getString("Plural");
                //Get Content - reward items
                int nRewards = mTotalPoints / nMinCost;
                int nRemainings = nMinCost - (mTotalPoints % nMinCost);
                // The singular name is used only when exactly 1 stamp remains; the plural branch
                // formats with %S, so the plural name is shown upper-cased.
                if (nRemainings == 1)
                    mTxtStampView.setText(String.format("%d %s", nRemainings, strSingularName));
                else
                    mTxtStampView.setText(String.format("%d %S", nRemainings, strPluralName));
                mTxtStampView.setVisibility(View.VISIBLE);
            //PunchText
                JSONObject strPunchText = jsonRwCard.getJSONObject("Points_Punch_Text");
                // The fallback size is the view's current text size in SP, as it is applied.
                int nStampFontSize = strPunchText.optInt("Font_Size", Math.round(mTxtStampView.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
                String strPunchFontColor = strPunchText.getString("Color");
                String strPunchTexFont = strPunchText.getString("Font");
                mTxtStampView.setTextColor(ColorUtils.getARGBColorFromRGBA(strPunchFontColor));
                mTxtStampView.setTextSize(TypedValue.COMPLEX_UNIT_SP, nStampFontSize);
                FontUtils.requestDownload(strPunchTexFont, mTxtStampView, getContext());

            //Rewards Earned Message
                JSONObject strRewardMsgText = jsonRwCard.getJSONObject("Rewards_Earned_Message");
                String strRwdSingularName = strRewardMsgText.getString("Singular");
                String strRwdPluralName = strRewardMsgText.getString("Plural");

                // The same SP fallback applies here: if Font_Size is absent, the reward text keeps
                // its current size.
                int nRwdMsgFontSize = strRewardMsgText.optInt("Font_Size", Math.round(mTxtRewardView.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
                String strRwdFontColor = strRewardMsgText.getString("Color");
                String strRwdFont = strRewardMsgText.getString("Font");
                mTxtRewardView.setTextColor(ColorUtils.getARGBColorFromRGBA(strRwdFontColor));

                // Only a count of exactly 1 uses the singular name, so zero rewards is shown with
                // the plural.
                if (nRewards == 1)
                    mTxtRewardView.setText(String.format("%d %s", nRewards, strRwdSingularName));
                else
                    mTxtRewardView.setText(String.format("%d %s", nRewards, strRwdPluralName));
                mTxtRewardView.setTextSize(TypedValue.COMPLEX_UNIT_SP, nRwdMsgFontSize);
                FontUtils.requestDownload(strRwdFont, mTxtRewardView, getContext());
                mTxtRewardView.setVisibility(View.VISIBLE);

            //Punch Card Messages
                JSONObject strPunchMsg = jsonRwCard.getJSONObject("Punch_Card_Message");
                // Punch_Card_Message supplies a fixed text and its style, shown below the counts
                // in the until view.
                int nfontSize = strPunchMsg.optInt("Font_Size", Math.round(mTxtUntilView.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
                String strPunchMsgColor = strPunchMsg.getString("Color");
                String strPunchMsgFont = strPunchMsg.getString("Font");
                String strPunchMsgText = strPunchMsg.getString("Text");

                mTxtUntilView.setTextSize(TypedValue.COMPLEX_UNIT_SP, nfontSize);
                mTxtUntilView.setTextColor(ColorUtils.getARGBColorFromRGBA(strPunchMsgColor));
                FontUtils.requestDownload(strPunchMsgFont, mTxtUntilView, getContext());

                mTxtUntilView.setVisibility(View.VISIBLE);
                mTxtUntilView.setText(strPunchMsgText);

            }
            else
            {

            //Get Content - stamps;
                JSONObject strStampNames = jsonRwCard.getJSONObject("Points_Card_Check_In_Name");
                String strSingularName = strStampNames.getString("Singular");
                String strPluralName = strStampNames.getString("Plural");
                // The points branch shows the raw total instead; exactly 1 point uses the
                // singular, and 0 or more than 1 uses the upper-cased plural.
                if (mTotalPoints == 1)
                    mTxtStampView.setText(String.format("%d %s",mTotalPoints, strSingularName));
                else
                    mTxtStampView.setText(String.format("%d %S",mTotalPoints, strPluralName));
                mTxtStampView.setVisibility(View.VISIBLE);

            //PunchText
                JSONObject strPunchText = jsonRwCard.getJSONObject("Points_Punch_Text");
                int nStampFontSize = strPunchText.optInt("Font_Size", Math.round(mTxtStampView.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
                String strPunchFontColor = strPunchText.getString("Color");
                String strPunchTexFont = strPunchText.getString("Font");
                mTxtStampView.setTextColor(ColorUtils.getARGBColorFromRGBA(strPunchFontColor));
                mTxtStampView.setTextSize(TypedValue.COMPLEX_UNIT_SP, nStampFontSize);
                FontUtils.requestDownload(strPunchTexFont, mTxtStampView, getContext());

                // The points layout has no reward count, so that view is hidden here rather than
                // left in its earlier state.
                mTxtRewardView.setVisibility(View.INVISIBLE);

                // This branch reads the key Point_Card_Message, which differs from the punch
                // branch's Punch_Card_Message; the settings must carry whichever key matches the
                // active type.
                JSONObject strPunchMsg = jsonRwCard.getJSONObject("Point_Card_Message");
                int nfontSize = strPunchMsg.optInt("Font_Size", Math.round(mTxtUntilView.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
                String strPunchMsgColor = strPunchMsg.getString("Color");
                String strPunchMsgFont = strPunchMsg.getString("Font");
                String strPunchMsgText = strPunchMsg.getString("Text");

                mTxtUntilView.setTextSize(TypedValue.COMPLEX_UNIT_SP, nfontSize);
                mTxtUntilView.setTextColor(ColorUtils.getARGBColorFromRGBA(strPunchMsgColor));
                FontUtils.requestDownload(strPunchMsgFont, mTxtUntilView, getContext());
                mTxtUntilView.setText(strPunchMsgText);
                mTxtUntilView.setVisibility(View.VISIBLE);


            }

            //Get Button Style
            JSONObject jsonButton = jsonObject.getJSONObject("Buttons");
            //Check Button
            JSONObject btnCheckin = jsonButton.getJSONObject("CHECK_IN");
            String strBtnText = btnCheckin.getString("Text");
            // The check-in button is styled from Buttons.CHECK_IN and uses the same SP fallback
            // when Font_Size is absent.
            int nBtnFontSize = btnCheckin.optInt("Font_Size", Math.round(mBtnStampMe.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
            String strBtnFontColor = btnCheckin.getString("Color");
            String strBtnFont = btnCheckin.getString("Font");
            String strBtnBackgroundColor = btnCheckin.getString("Background_Color");
            mBtnStampMe.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(strBtnBackgroundColor));
            mBtnStampMe.setText(strBtnText);
            mBtnStampMe.setTextSize(TypedValue.COMPLEX_UNIT_SP, nBtnFontSize);
            mBtnStampMe.setTextColor(ColorUtils.getARGBColorFromRGBA(strBtnFontColor));
            FontUtils.requestDownload(strBtnFont, mBtnStampMe, getContext());
            //Redeem Now Button - 1. unselectable, 2. selectable
            if(mTotalPoints < nMinCost) {
                JSONObject btnRedeemNow = jsonButton.getJSONObject("REDEEM_UNSELECTABLE");
                strBtnText = btnRedeemNow.getString("Text");
                nBtnFontSize = btnRedeemNow.optInt("Font_Size", Math.round(mBtnRedeem.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
                strBtnFontColor = btnRedeemNow.getString("Color");
                strBtnBackgroundColor = btnRedeemNow.getString("Background_Color");
                strBtnFont = btnRedeemNow.getString("Font");
                mBtnRedeem.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(strBtnBackgroundColor));
                mBtnRedeem.setText(strBtnText);
                mBtnRedeem.setTextSize(TypedValue.COMPLEX_UNIT_SP, nBtnFontSize);
                mBtnRedeem.setTextColor(ColorUtils.getARGBColorFromRGBA(strBtnFontColor));
                FontUtils.requestDownload(strBtnFont, mBtnRedeem, getContext());
            }
            else
            {
                JSONObject btnRedeemNow = jsonButton.getJSONObject("REDEEM");
                strBtnText = btnRedeemNow.getString("Text");
                nBtnFontSize = btnRedeemNow.optInt("Font_Size", Math.round(mBtnRedeem.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
                strBtnFontColor = btnRedeemNow.getString("Color");
                strBtnBackgroundColor = btnRedeemNow.getString("Background_Color");
                strBtnFont = btnRedeemNow.getString("Font");
                mBtnRedeem.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(strBtnBackgroundColor));
                mBtnRedeem.setText(strBtnText);
                mBtnRedeem.setTextSize(TypedValue.COMPLEX_UNIT_SP, nBtnFontSize);
                mBtnRedeem.setTextColor(ColorUtils.getARGBColorFromRGBA(strBtnFontColor));
                FontUtils.requestDownload(strBtnFont, mBtnRedeem, getContext());
            }

            //Setting Gear Color
            JSONObject  settings = jsonObject.getJSONObject("Settings");
            JSONObject strGear = settings.getJSONObject("Gear_Icon");
            String strColor = strGear.getString("Color");

            // Tints the settings icon owned by the parent activity with Settings.Gear_Icon.Color.
            parentActivity.settingsIcon.setColorFilter(ColorUtils.getARGBColorFromRGBA(strColor));

            //Show Stamps
            showStampItems();
        } catch (JSONException  e) {
            e.printStackTrace();
        }

    }

    /**
     * Reparses the same settings JSON and fills the rl_punches container with rows of square or
     * round stamps, one stamp per unit of MinCost, with the first mTotalPoints % MinCost stamps
     * filled.
     */
    private void showStampItems() {
        String jsString = AppCore.getInstance().getAppSettings().getRewardSettingJson();
        try {
            JSONObject jsonObject = new JSONObject(jsString);
            JSONObject jsonPunchCard = jsonObject.getJSONObject("Punch_Card_System");
            JSONObject jsonUserCard = jsonPunchCard.getJSONObject("User_Punch_Card_System");
            String strType = jsonUserCard.getString("Type");
            String minCost = jsonUserCard.getString("MinCost");
            int nType = Integer.parseInt(strType);
            int nMinCost = Integer.parseInt(minCost);
            // Type 2, the points system, has no stamp card, so the row container is hidden and
            // nothing is built.
            if(nType == 2){
                LinearLayout rl_punches = (LinearLayout)rootView.findViewById(R.id.rl_punches);
                rl_punches.setVisibility(View.INVISIBLE);
                return;
            }
            JSONObject jsonStyle = jsonPunchCard.getJSONObject("Style");
            String strDesignType = jsonStyle.getString("Type");
            int nDesignType = Integer.parseInt(strDesignType);
            String strfillColor = jsonStyle.getString("Fill_Color");
            String strOutlineColor = jsonStyle.getString("Outline_Color");

            // Stamps filled on the current card: 23 points with MinCost 10 fill 3. A total that is
            // an exact multiple of MinCost fills none.
            int nRemainStamps = mTotalPoints % nMinCost;

            LinearLayout rl_punches = (LinearLayout)rootView.findViewById(R.id.rl_punches);

            // Runs after layout so that getMeasuredWidth returns the container's real width.
            rl_punches.post(() -> {
                LinearLayout[] linearLayouts = null;
                int nMax = 5;
                int space = 10;
                int width = rl_punches.getMeasuredWidth();// get parent width
                // Five stamps per row, each with 10 px margins on both sides: a width of 600 gives
                // (600 - 100) / 5 = 100 px per stamp.
                int itemWidth = (width - 2 * 5 * space) / 5;// calculate child width

                Context context = getContext();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The number of rows is MinCost/5 rounded up: MinCost 12 gives nRows 2 and nLines
                // 2 + 1 = 3, holding 5, 5 and 2 stamps.
                int nRows = nMinCost % nMax;
                int nLines = nMinCost / nMax;
                if(nRows > 0) // figure length of linear layouts
                    nLines++;
                linearLayouts = new LinearLayout[nLines];
                int nPos = 0;
                for (int i = 0; i < nLines; i++) {
                    linearLayouts[i] = (LinearLayout) inflater.inflate(R.layout.stamp_item_root_layout, rl_punches, false);

                    // nPos carries over between rows, so each inner loop resumes at the next stamp
                    // and breaks after every fifth one; the last row ends when j reaches MinCost.
                    for (int j = nPos; j < nMinCost; j++) {

                        View stampView = inflater.inflate(R.layout.stamp_item_layout, linearLayouts[i], false);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                        params.setMargins(space, 0, space, 0);
                        stampView.setLayoutParams(params);

                        GradientDrawable drawable = new GradientDrawable();
                       // The pre-increment makes nPos the 1-based stamp number, so stamps 1
                       // through nRemainStamps get the fill colour and the rest get the fixed
                       // unfilled colour string.
                       if(nRemainStamps>= ++nPos){
                            drawable.setColor(ColorUtils.getARGBColorFromRGBA(strfillColor));
                       }
                        else
                            drawable.setColor(ColorUtils.getARGBColorFromRGBA("#00ff0000"));
                       // A design type of 2 rounds each stamp into a circle by using half its
                       // width as the corner radius; other types stay square.
                       if(nDesignType == 2) // round type
                         drawable.setCornerRadius(itemWidth / 2);
                        // Every stamp gets a 3 px outline in Outline_Color, whether it is filled
                        // or not.
                        drawable.setStroke(3, ColorUtils.getARGBColorFromRGBA(strOutlineColor));
                        stampView.setBackground(drawable);
                        linearLayouts[i].addView(stampView);
                        if (nPos % nMax == 0) break;
                    }
                    // Each finished row is appended to rl_punches in order, so rows stack top to
                    // bottom.
                    rl_punches.addView(linearLayouts[i]);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the uri passed to onButtonPressed while a listener is set.
         */
        void onFragmentInteraction(Uri uri);
    }
}
