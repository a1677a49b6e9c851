/*
 * Runs the last step of the reward password reset. It takes the token from the code step as its
 * argument and styles itself from the reward settings JSON. The button checks that both password
 * fields are filled in and equal, then posts the new password to members/reset with the token in
 * the query. A reply carrying a message shows it as a toast and in a dialog, and the dialog's
 * action clears the back stack and swaps in RewardLoginFragment. Pending requests are cancelled by
 * tag in onDetach.
 */
package com.jalrotec.tac.reward;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.common.style.TACDialog;
import com.jalrotec.tac.utils.ColorUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RwResetPassFragment extends HomeFragment {
    static final String REQ_TAG = "REWARD_RESETPASS_FRM";
    // the fragment initialization parameter
    private static final String ARG_TOKEN = "token";

    /**
     * Set from the arguments in onCreate and appended as is to the reset URL in SendResetRequest.
     */
    private String mStrToken;

    private OnFragmentInteractionListener mListener;

    private View rootView;
    private ImageView mLogoView;
    private TextView mTextTitle;
    private EditText mEditNewPass;
    private EditText mEditConfirmPass;
    private Button btnReset;

    private RequestQueue requestQueue;

    public RwResetPassFragment() {
        // Required empty public constructor
    }

    public static RwResetPassFragment newInstance(String token) {
        RwResetPassFragment fragment = new RwResetPassFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TOKEN, token);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStrToken = getArguments().getString(ARG_TOKEN);
        }

        requestQueue = RequestQueueSingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rw_reset_pass, container, false);

        mLogoView = rootView.findViewById(R.id.logoView);
        mTextTitle = rootView.findViewById(R.id.forgot_title);
        mEditNewPass = rootView.findViewById(R.id.edit_newpassword);
        mEditConfirmPass = rootView.findViewById(R.id.confirm_password);
        btnReset = rootView.findViewById(R.id.btn_resetPass);

        btnReset.setOnClickListener(v -> {
            String strNewPass = mEditNewPass.getText().toString().trim();
            String strConfirmPass = mEditConfirmPass.getText().toString().trim();

            // Both values are trimmed, so fields holding only spaces count as empty and show the
            // prompt.
            if(strNewPass.length() == 0 || strConfirmPass.length() == 0) {
                Toast.makeText(getContext(), "Please enter your password.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The comparison uses the trimmed values, so "abc " and "abc" count as a match, and
            // the trimmed value is what gets sent.
            if(!strNewPass.equals(strConfirmPass)) {
                Toast.makeText(getContext(), "Password does not match.", Toast.LENGTH_SHORT).show();
                return;
            }

            SendResetRequest();
        });

        // Update UI setting from App Setting Json value
        parseUISettingAndUpdate();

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
    public void onDetach() {
        // Cancels by tag before the fragment detaches, so a late reset reply does not reach
        // parentActivity or getContext().
        requestQueue.cancelAll(REQ_TAG);
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void parseUISettingAndUpdate() {
        String strLocationSettingJson = AppCore.getInstance().getAppSettings().getRewardSettingJson();
        try {
            JSONObject rootObj = new JSONObject(strLocationSettingJson);

            JSONObject loginRegisterElementJson = rootObj.getJSONObject("Login_Register");

            // Icon image
            String imgeUrl = loginRegisterElementJson.getString("Icon_Image");
            // Unlike the code screen, the logo is always requested here. A URL ending in
            // default.png is then hidden instead of skipped.
            Uri imageUri = Uri.parse(imgeUrl);
            Picasso.get().load(imageUri).into(mLogoView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {

                }
            });
            // Hide the default placeholder icon
            if(imgeUrl.endsWith("default.png")) {
                // INVISIBLE keeps the logo's space in the layout, so the title and fields do not
                // move up.
                mLogoView.setVisibility(View.INVISIBLE);
            }

            // Background Color
            String backgroundColor = loginRegisterElementJson.getString("Background_Color");
            rootView.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(backgroundColor));

            // Update Forgot password title text color, size
            JSONObject titleElementJson = loginRegisterElementJson.getJSONObject("Title_Reset_Password");
            int titleSize = titleElementJson.getInt("Font_size");
            String titleColor = titleElementJson.getString("Color");
            mTextTitle.setTextColor(ColorUtils.getARGBColorFromRGBA(titleColor));
            mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);

            // Update Forgot password button background color & radius
            JSONObject loginButtonJson = loginRegisterElementJson.getJSONObject("Reset_Password_Button");
            String buttonBackgroundColor = loginButtonJson.getString("Background_Color");

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ColorUtils.getARGBColorFromRGBA(buttonBackgroundColor));
            // The radius is 50 times the device density, for example 100 pixels at a density of
            // 2.0.
            drawable.setCornerRadius(50 * AppCore.getInstance().getDeviceDensity());

            btnReset.setBackground(drawable);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void SendResetRequest() {
        // Hide keyboard
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        // Trims the same way the click handler does, so the value sent is the one that was
        // checked.
        String strNewPass = mEditNewPass.getText().toString().trim();

        String strEndPoint = "members/reset?token=";
        String strURL = String.format("https://api.rewards-platform.example/api/rewards/%s", strEndPoint);
        // The token is appended after formatting; a token of "xyz" gives a path ending in
        // "members/reset?token=xyz".
        strURL += mStrToken;

        JSONObject jsonParam = new JSONObject();

        try {
            jsonParam.put("new_password", strNewPass);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Progress is turned on before queueing, and each callback path below turns it off.
        parentActivity.showProgress(true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, strURL, jsonParam, response -> {

            if (response != null) {
                // handle response here
                Boolean inProgressEnabled = false;
                try {
                    // No status field is checked, so any reply that has a message shows the
                    // dialog. A reply without one goes to the catch, which only hides the
                    // progress.
                    String strMessage = response.getString("message");

                    Toast.makeText(getContext(), strMessage, Toast.LENGTH_LONG).show();

                    // Passed to TACDialog.showDialog along with the message; it clears the back
                    // stack and opens the login screen.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            FragmentManager fm = parentActivity.getSupportFragmentManager();
                            // popBackStack is asynchronous, so the entry count stays the same
                            // while the loop runs; with 3 entries, for example, it queues 3 pops
                            // and empties the stack.
                            for(int i = 0; i < fm.getBackStackEntryCount(); i++) {
                                fm.popBackStack();
                            }

                            // Replaces the current fragment with a new login screen once the
                            // queued pops are in place.
                            parentActivity.replaceFragment(new RewardLoginFragment(false, false, 0), "Rw_Login_Frm");
                        }
                    };

                    TACDialog.showDialog(parentActivity, null, strMessage, runnable, false);

                    // Progress is hidden right after the dialog is shown, without waiting for the
                    // dialog to close.
                    parentActivity.showProgress(inProgressEnabled);
                } catch (JSONException e) {
                    e.printStackTrace();
                    parentActivity.showProgress(inProgressEnabled);
                }

            }
            else {
                Toast.makeText(getContext(), "Action failed", Toast.LENGTH_SHORT).show();
                parentActivity.showProgress(false);
            }
        }, error -> {
            // handle error
            Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
            parentActivity.showProgress(false);
        });

        // Tagging links the request to the cancelAll(REQ_TAG) call in onDetach.
        jsonObjectRequest.setTag(REQ_TAG);

        requestQueue.add(jsonObjectRequest);
    }
}
