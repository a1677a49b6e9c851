/*
 * Shows a cashier check-in screen that sends a passcode and a points amount to the rewards
 * service. When the view is created, the layout is bound and setupUI attaches the listeners. It
 * then styles the title, spinner and button from the stored reward settings JSON, and fills the
 * spinner from the Points_Per_Check_In range. Pressing the stamp button hides the keyboard and
 * calls callAddStampApi, which stores the chosen amount in strPoints and POSTs it. The reply's
 * status goes to showResultView, which reads strPoints again and opens the result screen; requests
 * carry REQ_TAG so onDetach can cancel those still pending.
 */
package com.jalrotec.tac.reward;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.FontUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RwCheckinFragment extends HomeFragment {
    /**
     * Tag set on every check-in request; onDetach cancels pending requests by this value.
     */
    static final String REQ_TAG = "REWARD_CHECKIN_FRM";

    private OnFragmentInteractionListener mListener;

    private EditText mEditPasscode;
    private TextView mTitleText;
    private Spinner mStampSpinner;
    private Button mBtnStampMe;
    private RelativeLayout relativeLayout;

    private String strPoints;
    private int maxValue, minValue, stepValue;
    private ScrollView mScrollView;
    /**
     * Static, so every instance of this class shares it: each call of the boolean constructor
     * overwrites it, and showResultView reads whatever value was set last.
     */
    private static boolean isFromTabMenu = false;
    public RwCheckinFragment() {
    }
    /**
     * Stores the flag in the static field, not in the new instance.
     */
    public RwCheckinFragment(boolean isTabMenu) {
        isFromTabMenu = isTabMenu;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Queue fetched in onCreate; it must be set before the stamp button is used or onDetach runs.
     */
    private RequestQueue requestQueue;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RwCheckinFragment.
     */
    public static RwCheckinFragment newInstance(String param1, String param2) {
        // Passes the current static flag back in, so this factory leaves the flag unchanged.
        RwCheckinFragment fragment = new RwCheckinFragment(isFromTabMenu);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAppStateCall() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched with the application context rather than the activity.
        requestQueue = RequestQueueSingleton.getInstance(getActivity().getApplicationContext()).
                getRequestQueue();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_rw_checkin, container, false);

        mScrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        mEditPasscode = (EditText) rootView.findViewById(R.id.edit_passcode);
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout_checkin);

        // Must run after the fields above are bound, because setupUI puts listeners on the
        // passcode field and uses the scroll view.
        setupUI(rootView);

        return rootView;
    }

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
        // Cancelling by tag before detaching stops Volley from delivering pending check-in
        // responses, whose handlers use getContext and parentActivity.
        requestQueue.cancelAll(REQ_TAG);
        super.onDetach();
        mListener = null;
    }

    private void setupUI(View view){
        // Starting values only; once the settings reach the Points_Per_Check_In section,
        // ParseSettingAndUpdateUI overwrites all three, using its own fallbacks of 1, 10 and 1.
        minValue = 1;
        maxValue = 20;
        stepValue = 5;

        mEditPasscode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // The scroll to the bottom is posted with a 200 ms delay instead of being run
                    // at once, so it happens after the focus change has been handled.
                    mScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 200); //time is in milliseconds
                }
            }
        });
        // Tapping a field that already has focus fires no focus change, so clicks trigger the same
        // delayed scroll.
        mEditPasscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 200); //time is in milliseconds
            }
        });
        mStampSpinner = (Spinner) view.findViewById(R.id.spinner_Stamp);
        mStampSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mTitleText = (TextView) view.findViewById(R.id.title_checkin);
        mBtnStampMe = (Button)view.findViewById(R.id.btn_stampMe);
        mBtnStampMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard through whichever view holds focus; if nothing is
                // focused there is no window token, and this step is skipped.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                callAddStampApi();
            }
        });

        // Runs last because it writes to the title, spinner and button found above.
        ParseSettingAndUpdateUI();
    }

    private void ParseSettingAndUpdateUI(){

        // Reads the settings JSON held by AppCore; showResultView parses the same string again.
        String strRewardSettingJson = AppCore.getInstance().getAppSettings().getRewardSettingJson();

        // Any missing required key throws JSONException and ends the method there, so later views
        // keep their layout defaults. If this happens before the spinner gets its adapter, no item
        // is selected and callAddStampApi falls back to one point.
        try {
            JSONObject jRewardSettingJson = new JSONObject(strRewardSettingJson);

            JSONObject jPunchCardSys = jRewardSettingJson.getJSONObject("Punch_Card_System");

            // Type
            JSONObject jUserCardSys = jPunchCardSys.getJSONObject("User_Punch_Card_System");
            String strType = jUserCardSys.getString("Type");
            // Type 2 selects the points-card names further down; any other number selects the
            // punch-card names.
            int nType = Integer.parseInt(strType);


            // Message
            JSONObject jMessageObj = jRewardSettingJson.getJSONObject("Messages");
            JSONObject jMessageCashierObj = jMessageObj.getJSONObject("CASHIER");
            String strText = jMessageCashierObj.getString("Text");
            mTitleText.setText(strText);

            int nFontSize = jMessageCashierObj.getInt("Font_Size");
            // Size is applied in scaled pixels, so it follows the user's text size setting.
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, nFontSize);

            String strTitleColor = jMessageCashierObj.getString("Color");
            mTitleText.setTextColor(ColorUtils.getARGBColorFromRGBA(strTitleColor));

            String strTitleFont = jMessageCashierObj.getString("Font");
            FontUtils.requestDownload(strTitleFont, mTitleText, getContext());

            // Points per check-in range
            JSONObject jButtonObj = jRewardSettingJson.getJSONObject("Points_Per_Check_In");

            // Each bound is read on its own, so a missing or non-integer value falls back to its
            // own default without affecting the others.
            try{
                minValue = jButtonObj.getInt("Minimum");
            }catch (Exception ex){
                minValue = 1;
            }
            try{
                maxValue = jButtonObj.getInt("Maximum");
            }catch (Exception ex){
                maxValue = 10;
            }

            try{
                stepValue = jButtonObj.getInt("Increment");
                if (stepValue <= 0){
                    stepValue = 1;
                }
            }catch (Exception ex){
                stepValue = 1;
            }
            // Rewards_Card
            JSONObject jRewardsCardObj = jRewardSettingJson.getJSONObject("Rewards_Card");
            String strBCColor = jRewardsCardObj.getString("Background_Color");
            relativeLayout.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(strBCColor));

            JSONObject jCheckInNameObj;
            if (nType == 2)
                jCheckInNameObj = jRewardsCardObj.getJSONObject("Points_Card_Check_In_Name");
            else
                jCheckInNameObj = jRewardsCardObj.getJSONObject("Punch_Card_Check_In_Name");

            ArrayList<String> arrayList = new ArrayList<>();
            // With Minimum 1, Maximum 20 and Increment 5 this gives 1, 6, 11 and 16; 20 is left
            // out because the steps never land on it. An Increment of 0 or less is read as 1.
            for(int i = minValue; i <= maxValue; i+=stepValue){
                String strItem = "";
                // Only exactly 1 takes the singular name; a range starting at 0 gives an entry
                // such as "0" followed by the plural name.
                if (i == 1){
                    String strSingular = jCheckInNameObj.getString("Singular");
                    strItem = String.format("%d %s", i, strSingular);
                }else{
                    String strPlural = jCheckInNameObj.getString("Plural");
                    strItem = String.format("%d %s", i, strPlural);
                }

                arrayList.add(strItem);
            }

            // The list is empty when Minimum is above Maximum, for example 10 and 5; a single
            // singular entry for 1 is then offered.
            if (arrayList.size() == 0){
                String strSingular = jCheckInNameObj.getString("Singular");
                String strItem = String.format("%d %s", 1, strSingular);

                arrayList.add(strItem);
            }

            Object[] str = arrayList.toArray();
            ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getContext(),
                    android.R.layout.simple_spinner_item, str);
            adapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);
            mStampSpinner.setAdapter(adapter);

            JSONObject jButtonsObj = jRewardSettingJson.getJSONObject("Buttons");
            JSONObject jCheckIn = jButtonsObj.getJSONObject("CHECK_IN");

            String strBtnText = jCheckIn.getString("Text");
            int nBtnFontSize = jCheckIn.getInt("Font_Size");
            String strBtnColor = jCheckIn.getString("Color");
            String strBtnFont = jCheckIn.getString("Font");
            String strBtnBCColor = jCheckIn.getString("Background_Color");

            mBtnStampMe.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(strBtnBCColor));
            mBtnStampMe.setText(strBtnText);
            mBtnStampMe.setTextSize(TypedValue.COMPLEX_UNIT_SP, nBtnFontSize);
            mBtnStampMe.setTextColor(ColorUtils.getARGBColorFromRGBA(strBtnColor));
            FontUtils.requestDownload(strBtnFont, mBtnStampMe, getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showResultView(final int status){
        // Clears the passcode first, so it is gone whichever result is shown.
        mEditPasscode.setText("");
        String strRewardSettingJson = AppCore.getInstance().getAppSettings().getRewardSettingJson();

        try {
            JSONObject jRewardSettingJson = new JSONObject(strRewardSettingJson);

            // Message
            JSONObject jMessageObj = jRewardSettingJson.getJSONObject("Messages");

            String strKey;
            // strPoints holds the leading number of the chosen spinner entry, for example "16"
            // from "16 Points"; it is parsed here and passed to the result screen on both
            // branches.
            int nPoints = Integer.parseInt(strPoints);
            if (nPoints == 1){
                strKey = "Singular";
            } else {
                strKey = "Plural";
            }

            // Any status other than 0 counts as success. The failure message has no singular or
            // plural form, so strKey is not used on that branch; the result screen takes its key.
            if (status == 0){   // failed
                parentActivity.addFragment(RwResultViewFragment.newInstance("CHECKIN_FAILED", nPoints, false, isFromTabMenu), "RESULT_FRM");
            } else {    // successful
                // The success text is picked by count: 1 reads Singular, anything else reads
                // Plural.
                JSONObject jCheckSuccessObj = jMessageObj.getJSONObject("CHECKIN_SUCCESSFUL");
                String strMsg = jCheckSuccessObj.getString(strKey);

                parentActivity.addFragment(RwResultViewFragment.newInstance(strMsg, nPoints, true, isFromTabMenu), "RESULT_FRM");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void callAddStampApi(){

        // After trimming, a passcode of only spaces counts as empty; a toast is shown and nothing
        // is sent.
        String passcode = mEditPasscode.getText().toString().trim();
        if (passcode.length() == 0){
            Toast.makeText(getContext(), "Please enter a valid passcode", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Takes the text before the first space of the shown entry, for example "6" from "6
            // Stamps". If nothing is selected, getSelectedItem returns null, and the exception
            // handler falls back to "1".
            strPoints = mStampSpinner.getSelectedItem().toString().split(" ")[0];
        }catch (Exception ex){
            ex.printStackTrace();
            strPoints = "1";
        }


        // The reward token and app ID go in the query string; the passcode and points go in the
        // JSON body.
        String strToken = "checkin?token=" + AppCore.getInstance().getRewardToken() + "&";
        String strAppId = AppCore.getInstance().getAppSettings().getAppID();
        String addStampApi = String.format("https://api.service.example/api/rewards/%s&app_id=%s", strToken, strAppId);

        JSONObject params = new JSONObject();
        try {
            params.put("passcode", passcode);
            // Points are sent as the string cut from the spinner text, not as a number.
            params.put("points", strPoints);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Progress stays visible until one of the two listeners below hides it.
        parentActivity.showProgress(true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, addStampApi,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply without an integer status shows the parser's message and is then
                    // treated as a failure with status 0.
                    int status = response.getInt("status");
                    showResultView(status);
                } catch (JSONException e) {
                    Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    int status = 0;
                    showResultView(status);
                }
                // Hidden only after the result screen has been added.
                parentActivity.showProgress(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // Network or HTTP errors show only a toast; no result screen opens and the
                // passcode stays in the field.
                Toast.makeText(getContext(), "Checkin Error", Toast.LENGTH_SHORT).show();
                parentActivity.showProgress(false);
            }
        });

        jsonObjectRequest.setTag(REQ_TAG);
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
