/*
 * Shows the confirmation screen for redeeming one bonus. It takes the bonus id and the stamps that
 * bonus needs from its arguments, and it reads the member's total stamps from AppCore.
 * UpdateUIValues styles the button, the title and the two stamp labels from the reward settings
 * JSON, and it fills in the total and what remains. Tapping the button hides the keyboard, and
 * CreateRedemption posts the passcode and bonus id, with the reward token and app id in the query.
 * showResultView opens the failure result screen when the status is 0 and the success screen
 * otherwise.
 */
package com.jalrotec.tac.reward;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.FontUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RwRedeemFragment extends HomeFragment implements View.OnClickListener {
    /**
     * Every redemption request is tagged with this, and it is cancelled in onDestroy rather than
     * in onDetach.
     */
    static final String REQ_TAG = "RW_CREATE_REDEEM_FRM";
    // the fragment initialization parameters
    private static final String ARG_BONUS_ID = "bonus_id";
    /**
     * Despite the key name, this holds the stamps the bonus requires; onCreate reads it into
     * mRequireStamp, not mStampCount.
     */
    private static final String ARG_STAMP_COUNT = "stamp_counts";
    /**
     * Static, and set only by newInstance, so every instance sees the value from the most recent
     * newInstance call; showResultView passes it on to the result screen.
     */
    private static boolean isTabMenu = false;
    private String mBonusID;
    /**
     * mRequireStamp comes from the arguments in onCreate. mStampCount is read again from AppCore
     * each time the view is created.
     */
    private int mRequireStamp, mStampCount;
    private OnFragmentInteractionListener mListener;
    private EditText editPasscode;
    private Button mBtnRedeem;
    private TextView txtRedeemTitle, txtTotalStamp, txtRemainStampAfter;
    private RequestQueue requestQueue;

    public RwRedeemFragment() {
        // Required empty public constructor
    }

    public static RwRedeemFragment newInstance(String bonusID, int stampCount, boolean isSubFrag) {
        RwRedeemFragment fragment = new RwRedeemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BONUS_ID, bonusID);
        args.putInt(ARG_STAMP_COUNT, stampCount);
        isTabMenu = isSubFrag;

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBonusID = getArguments().getString(ARG_BONUS_ID);
            mRequireStamp = getArguments().getInt(ARG_STAMP_COUNT);
        }

        requestQueue = RequestQueueSingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rw_redeem, container, false);
        txtRedeemTitle = view.findViewById(R.id.title_redeem);

        editPasscode = view.findViewById(R.id.edit_passcode);

        mBtnRedeem = view.findViewById(R.id.btn_Redeem);
        // The fragment itself is the click listener, and onClick picks the action by view id.
        mBtnRedeem.setOnClickListener(this);
        txtTotalStamp = view.findViewById(R.id.txt_totalPoints);
        txtRemainStampAfter = view.findViewById(R.id.txt_remainStamp);

        // Must be set before UpdateUIValues, which puts this total and the remainder into the
        // labels.
        mStampCount = AppCore.getInstance().getTotalRWPoints();

        // Update UI values
        UpdateUIValues();

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAppStateCall() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        // Cancelling here drops any redemption reply still pending, so its callbacks never run on
        // a destroyed fragment.
        requestQueue.cancelAll(REQ_TAG);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onClick(View view) {
        // hide keyboard
        View currentFocus = getActivity().getCurrentFocus();
        // The keyboard is hidden for any click, before the id check decides whether to redeem.
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        if(view.getId() == R.id.btn_Redeem) {
            CreateRedemption();
        }
    }

    private void UpdateUIValues() {
        String strSettingJson = AppCore.getInstance().getAppSettings().getRewardSettingJson();
        try {
            // Get JSON data
            JSONObject rootObject = new JSONObject(strSettingJson);
            JSONObject btnElementJson = rootObject.getJSONObject("Buttons");
            JSONObject redeemJson = btnElementJson.getJSONObject("REDEEM");

            String redeemTitle = redeemJson.getString("Text");
            // When Font_Size is missing, the fallback turns the button's current pixel size back
            // into sp; for example, 42 px at a scaledDensity of 3.0 rounds to 14 sp, so the size
            // stays as it is. The other keys use getString, so a missing one throws instead.
            int btnFontSize = redeemJson.optInt("Font_Size", Math.round(mBtnRedeem.getTextSize() / getResources().getDisplayMetrics().scaledDensity));

            String btnFontName = redeemJson.getString("Font");
            String btnTextColor = redeemJson.getString("Color");
            String btnBackgroundColor = redeemJson.getString("Background_Color");

            mBtnRedeem.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(btnBackgroundColor));
            mBtnRedeem.setText(redeemTitle);
            mBtnRedeem.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnFontSize);
            mBtnRedeem.setTextColor(ColorUtils.getARGBColorFromRGBA(btnTextColor));
            // The font is requested by name through FontUtils for this particular view.
            FontUtils.requestDownload(btnFontName, mBtnRedeem, getContext());

            // Message
            JSONObject messageElementJson = rootObject.getJSONObject("Messages");

            // Cashier title
            JSONObject cashierJson = messageElementJson.getJSONObject("CASHIER");
            String cashierTitle = cashierJson.getString("Text");
            // Uses the same fallback as the button: the title's current size, converted to sp, is
            // used when Font_Size is absent.
            int fontSize = cashierJson.optInt("Font_Size", Math.round(txtRedeemTitle.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
            String strColor = cashierJson.getString("Color");
            String strFontName = cashierJson.getString("Font");

            txtRedeemTitle.setText(cashierTitle);
            txtRedeemTitle.setTextColor(ColorUtils.getARGBColorFromRGBA(strColor));
            txtRedeemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            FontUtils.requestDownload(strFontName, txtRedeemTitle, getContext());

            // Total Stamp and Stamp after reward
            String strTotalStampTitle = String.format("Total Stamps: %d", mStampCount);
            this.txtTotalStamp.setText(strTotalStampTitle);

            // Example: a total of 25 stamps and a bonus needing 10 gives "Remaining Stamps After
            // Redemption: 15". Both labels are set only if the button and cashier keys above
            // parsed without an exception.
            String strStampAfterRewardTitle = String.format("Remaining Stamps After Redemption: %d", mStampCount - mRequireStamp);
            this.txtRemainStampAfter.setText(strStampAfterRewardTitle);

            // Points remaining label setting
            JSONObject rewardListElementJson = rootObject.getJSONObject("Rewards_List");

            // Total and after-redeem labels share this style
            JSONObject reardListJson = rewardListElementJson.getJSONObject("Total_Remaining_Balance");
            // This block reads the key "Font_size" with a lowercase s, unlike the "Font_Size" key
            // used for the button and the title.
            fontSize = reardListJson.optInt("Font_size", Math.round(txtTotalStamp.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
            strColor = reardListJson.getString("Color");
            strFontName = reardListJson.getString("Font");

            txtTotalStamp.setTextColor(ColorUtils.getARGBColorFromRGBA(strColor));
            txtTotalStamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            FontUtils.requestDownload(strFontName, txtTotalStamp, getContext());

            // The remainder label reuses the color, size and font just read for the total label,
            // so the two always match.
            txtRemainStampAfter.setTextColor(ColorUtils.getARGBColorFromRGBA(strColor));
            txtRemainStampAfter.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            FontUtils.requestDownload(strFontName, txtRemainStampAfter, getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void CreateRedemption() {

        String strPasscode = editPasscode.getText().toString().trim();
        // An empty or all-space passcode stops here, before progress is shown or a request is
        // built.
        if(strPasscode.length() == 0) {
            Toast.makeText(getContext(), "Please Enter Passcode.", Toast.LENGTH_SHORT).show();
            return;
        }

        String strToken = AppCore.getInstance().getRewardToken();

        String strURL = String.format("redeems?token=%s", strToken);
        String strAppID = AppCore.getInstance().getAppSettings().getAppID();
        // Example: a token of "abc" and an app id of "7" give a path of
        // "redeems?token=abc&app_id=7" after the API base; the second format call supplies the "&"
        // that joins the app id to the existing query.
        strURL = String.format("https://api.rewards-platform.example/api/rewards/%s&app_id=%s", strURL, strAppID);
        parentActivity.showProgress(true);

        JSONObject postParam = new JSONObject();
        try {
            postParam.put("passcode", strPasscode);
            postParam.put("bonus_id", mBonusID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, strURL, postParam, response -> {
            // handle response here
            Log.w(REQ_TAG, "Creating Redemption  Successfull");

            try {
                // If status is missing, the catch skips navigation and the code falls through to
                // hide the progress.
                showResultView(response.getInt("status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Progress is hidden after showResultView has run, whether it navigated or not.
            parentActivity.showProgress(false);
        }, error -> {
            // handle error
            Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
            parentActivity.showProgress(false);
        });

        jsonObjectRequest.setTag(REQ_TAG);

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Parses the settings JSON before navigating, so a JSONException here skips the result screen
     * entirely. The passcode field is cleared before either branch runs.
     */
    private void showResultView(int nStatus) {
        String strSettingJson = AppCore.getInstance().getAppSettings().getRewardSettingJson();
        try {
            JSONObject rootObj = new JSONObject(strSettingJson);
            JSONObject messages = rootObj.getJSONObject("Messages");

            RwResultViewFragment resultFragment;
            editPasscode.setText("");
            // Get Result message and goto Result View screen.
            // The result screen takes the message's key, and shows its text in its style.
            if(nStatus == 0) {
                resultFragment = RwResultViewFragment.newInstance("REDEEM_FAILED", 0, false, isTabMenu);
                parentActivity.addFragment(resultFragment, "RESULT_FRM");
            } else {
                resultFragment = RwResultViewFragment.newInstance("REDEEM_SUCCESSFUL", 0, true, isTabMenu);
                parentActivity.addFragment(resultFragment, "RESULT_FRM");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
