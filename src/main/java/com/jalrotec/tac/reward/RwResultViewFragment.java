/*
 * Displays the outcome of a reward check-in: the message, plus either a "try again" or a
 * "continue" button, depending on success. newInstance packs the message, stamp count and success
 * flag into the arguments, onCreate reads them back, and onCreateView builds the views before
 * styling them from the reward settings JSON. The tab-menu flag is static rather than an argument,
 * so it is shared by every instance and holds whatever the latest newInstance call set. Pressing
 * continue clears the back stack and routes either through the tab menu or through the parent
 * activity.
 */
package com.jalrotec.tac.reward;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.subTabMenu.TabMenuFragment;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.FontUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the result of a reward check-in.
 * Use the {@link RwResultViewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class RwResultViewFragment extends HomeFragment implements View.OnClickListener {
    /**
     * Argument keys used by newInstance to write the bundle and by onCreate to read it back; the
     * two must match.
     */
    private static final String ARG_RESULTS_MSG = "results_message";
    private static final String ARG_STAMPS = "stamps";
    private static final String ARG_SUCCESS = "is_success";


    private String mResultMessage;
    private int nStamps;

    private boolean isSuccess;


    private TextView mTxtResultsView;

    private Button mBtnTryAgain;
    private Button mBtnContinue;

    /**
     * Static, so it survives outside the argument bundle and is overwritten by each newInstance
     * call, including calls for other instances.
     */
    private  static boolean isFromTabMenu =false;

    private OnFragmentInteractionListener mListener;
    View rootView;


    public RwResultViewFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param res result message.
     * @param param2 number of stamps.
     * @return A new instance of fragment RwResultViewFragment.
     */
    public static RwResultViewFragment newInstance(String res, int param2, boolean status, boolean isFromTabMenuL) {
        // The message, stamp count and success flag travel in the arguments bundle, while the
        // tab-menu flag goes straight into the static field.
        RwResultViewFragment fragment = new RwResultViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_RESULTS_MSG, res);
        args.putInt(ARG_STAMPS, param2);
        args.putBoolean(ARG_SUCCESS,status);
        fragment.setArguments(args);
        isFromTabMenu =isFromTabMenuL;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mResultMessage = getArguments().getString(ARG_RESULTS_MSG);
            // A missing stamp count reads as 0, which later means no stamp text and no switch to
            // the success message key.
            nStamps = getArguments().getInt(ARG_STAMPS,0);
            isSuccess = getArguments().getBoolean(ARG_SUCCESS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_rw_result_view, container, false);
        mTxtResultsView = (TextView)rootView.findViewById(R.id.txt_results);
        // Shows the raw message first; parseSettingAndUpdateUI may replace it with configured
        // text, but only if the settings contain a matching message entry with a "Text" field.
        mTxtResultsView.setText(mResultMessage);

        mBtnTryAgain = (Button) rootView.findViewById(R.id.btn_tryAgain);
        mBtnTryAgain.setOnClickListener(this);

        LinearLayout layContinue = (LinearLayout) rootView.findViewById(R.id.continue_layer);
        LinearLayout layTry  = (LinearLayout) rootView.findViewById(R.id.container_btn);
        mBtnContinue = (Button) rootView.findViewById(R.id.btn_continue);
        mBtnContinue.setOnClickListener(this);

        // Only one button row is visible: success shows the continue row, and failure shows the
        // try-again row.
        if(isSuccess)
        {
            layTry.setVisibility(View.GONE);
            layContinue.setVisibility(View.VISIBLE);
        }else
        {
            layTry.setVisibility(View.VISIBLE);
            layContinue.setVisibility(View.GONE);
        }

        // Must run after the views above are looked up, because the styling writes straight to
        // rootView, mTxtResultsView and both buttons.
        parseSettingAndUpdateUI();
        return rootView;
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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        int id = v.getId();

        if (id == R.id.btn_tryAgain) {
            // Try again pops just this screen, returning to whatever was under it on the back
            // stack.
            fragmentManager.popBackStack();
        } else if (id == R.id.btn_continue) {
            // Requests one pop per back-stack entry, emptying the stack before the reward home
            // screen is shown.
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++)
            {
                fragmentManager.popBackStack();
            }
            if(isFromTabMenu)
            {
                TabMenuFragment.Companion.getInstance().callRewardHomeScreen();
            }
            else {
                // Flags the activity so the reward home screen it is about to show knows it
                // follows a continued check-in.
                parentActivity.isContinueReward = true;
                parentActivity.replaceFragment(new RWHomeFragment(isFromTabMenu), "Rw_Home_Frm");
            }
        }
    }

    /**
     * Reads the shared reward settings JSON and applies the background, message styling and both
     * button styles in that order. Any missing key or bad value throws JSONException, which stops
     * the remaining steps, so later views keep their layout defaults.
     */
    private void parseSettingAndUpdateUI() {
        String json = AppCore.getInstance().getAppSettings().getRewardSettingJson();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonMenu = jsonObject.getJSONObject("Rewards_Card");
            String backgroundColor = jsonMenu.getString("Background_Color");
            rootView.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(backgroundColor));

            JSONObject jsonMsgs = jsonObject.getJSONObject("Messages");
            // The callers pass the message's key into "Messages". A successful check-in with at
            // least one stamp uses CHECKIN_SUCCESSFUL instead.
            String msgKey = mResultMessage;

            String stampMsg = null;
            if(isSuccess)
            {
                if(nStamps > 0 )
                    msgKey = "CHECKIN_SUCCESSFUL";
                // Zero stamps leave stampMsg null, so the configured "Text" is shown unchanged.
                if(nStamps == 1)
                    stampMsg = "Singular";
                else if(nStamps > 1)
                    stampMsg = "Plural";

            }
            // If the key is absent, the message keeps its layout styling and the text set in
            // onCreateView.
            if(jsonMsgs.has(msgKey))
            {
                JSONObject jsonViewResult = jsonMsgs.getJSONObject(msgKey);
                int fontSize = jsonViewResult.getInt("Font_Size");
                String  textColor = jsonViewResult.getString("Color");
                if(jsonViewResult.has("Text"))
                {
                    String strtext  = jsonViewResult.getString("Text");

                    if(stampMsg != null)
                    {
                        String itemText = jsonViewResult.getString(stampMsg);
                        // With 3 stamps and a "Plural" value of "stamps", the text becomes "3
                        // stamps", which replaces the configured "Text".
                        strtext = "" + nStamps + " " + itemText;
                    }
                    mTxtResultsView.setText(strtext);
                }
                String  font = jsonViewResult.getString("Font");
                mTxtResultsView.setTextColor(ColorUtils.getARGBColorFromRGBA(textColor));
                mTxtResultsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) fontSize);

                FontUtils.requestDownload(font,mTxtResultsView,this.getContext());
            }
            JSONObject jsonButtons = jsonObject.getJSONObject("Buttons");
            JSONObject jsonTryAgain = jsonButtons.getJSONObject("TRY_AGAIN");

            String strTry=jsonTryAgain.getString("Text");
            int fontSize = jsonTryAgain.getInt("Font_Size");
            String textColor = jsonTryAgain.getString("Color");
            String buttonColor = jsonTryAgain.getString("Background_Color");
            String font= jsonTryAgain.getString("Font");

            mBtnTryAgain.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(buttonColor));
            mBtnTryAgain.setText(strTry);
            mBtnTryAgain.setTextSize(TypedValue.COMPLEX_UNIT_SP,(float)fontSize);
            mBtnTryAgain.setTextColor(ColorUtils.getARGBColorFromRGBA(textColor));
            FontUtils.requestDownload(font,mBtnTryAgain,this.getContext());

            JSONObject  jsonContinue = jsonButtons.getJSONObject("CONTINUE");
            String strConti = jsonContinue.getString("Text");
            fontSize = jsonContinue.getInt("Font_Size");
            textColor = jsonContinue.getString("Color");
            buttonColor  = jsonContinue.getString("Background_Color");
            font = jsonContinue.getString("Font");
            mBtnContinue.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(buttonColor));
            mBtnContinue.setText(strConti);
            mBtnContinue.setTextSize(TypedValue.COMPLEX_UNIT_SP,(float)fontSize);
            mBtnContinue.setTextColor(ColorUtils.getARGBColorFromRGBA(textColor));
            FontUtils.requestDownload(font,mBtnContinue,this.getContext());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
