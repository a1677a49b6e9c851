/*
 * Runs the one-time-code step of the reward password reset. It takes the member's email from its
 * arguments and styles its logo, background, title and button from the reward settings JSON. When
 * Next is tapped with a non-empty code, it posts the email and code to the members/otp endpoint. A
 * status of 1 in the reply opens RwResetPassFragment with the returned token. Every request is
 * tagged with REQ_TAG, and onDetach cancels them all by that tag.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.utils.ColorUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RwOtpFragment extends HomeFragment {
    /**
     * Shared by every request this fragment queues, so the single cancelAll call in onDetach can
     * drop all of them at once.
     */
    static final String REQ_TAG = "REWARD_OTP_FRM";
    // the fragment initialization parameter
    private static final String ARG_EMAIL = "email";

    /**
     * Read from the arguments in onCreate and sent unchanged as the email field of the code
     * request; stays null if the fragment has no arguments.
     */
    private String mEmailAddress;

    private OnFragmentInteractionListener mListener;

    private View rootView;
    private ImageView mLogoView;
    private TextView mTextTitle;
    private EditText mEditOTP;
    private Button btnNext;

    private RequestQueue requestQueue;

    public RwOtpFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the email in the arguments bundle rather than a field, because the framework restores
     * arguments when it recreates the fragment, so onCreate can still read it.
     */
    public static RwOtpFragment newInstance(String email) {
        RwOtpFragment fragment = new RwOtpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEmailAddress = getArguments().getString(ARG_EMAIL);
        }
        // Gets the queue with the application context, not the activity, so the queue does not
        // hold on to this screen's activity.
        requestQueue = RequestQueueSingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rw_otp, container, false);

        mLogoView = rootView.findViewById(R.id.logoView);
        mTextTitle = rootView.findViewById(R.id.forgot_title);
        mEditOTP = rootView.findViewById(R.id.edit_otp);
        btnNext = rootView.findViewById(R.id.btn_next);

        btnNext.setOnClickListener(v->{
            // Trimming first means a code made only of spaces counts as empty, so no progress
            // indicator and no request are started.
            if(mEditOTP.getText().toString().trim().length() == 0) {
                Toast.makeText(getContext(), "Please enter OTP.", Toast.LENGTH_SHORT).show();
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
    public void onDetach() {
        super.onDetach();
        // Volley does not deliver callbacks for cancelled requests, so a reply that arrives after
        // detaching never reaches getContext() or parentActivity through the lambdas below.
        requestQueue.cancelAll(REQ_TAG);
        mListener = null;
    }

    @Override
    public void onAppStateCall() {

    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void parseUISettingAndUpdate() {
        // Any missing key below throws JSONException. The catch at the end then skips every
        // styling step after that key, and those views keep their layout defaults.
        String strLocationSettingJson = AppCore.getInstance().getAppSettings().getRewardSettingJson();
        try {
            JSONObject rootObj = new JSONObject(strLocationSettingJson);

            JSONObject loginRegisterElementJson = rootObj.getJSONObject("Login_Register");

            // Icon image
            String imgeUrl = loginRegisterElementJson.getString("Icon_Image");
            // Only load a custom icon, keep the layout's one otherwise
            if(!imgeUrl.isEmpty()&&!imgeUrl.endsWith("default.png")) {
                // Example: a URL ending in "default.png" is skipped here, so the logo from the
                // layout stays in place.
                Uri imageUri = Uri.parse(imgeUrl);
                Picasso.get().load(imageUri).into(mLogoView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }

            // Background Color
            String backgroundColor = loginRegisterElementJson.getString("Background_Color");
            // The color string from the settings goes through ColorUtils before it is applied as
            // the background color.
            rootView.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(backgroundColor));

            // Update Forgot password title text color, size
            JSONObject titleElementJson = loginRegisterElementJson.getJSONObject("Title_Reset_Password");
            int titleSize = titleElementJson.getInt("Font_size");
            String titleColor = titleElementJson.getString("Color");
            mTextTitle.setTextColor(ColorUtils.getARGBColorFromRGBA(titleColor));
            // The size is given in scaled pixels, so it follows the user's font-scale setting.
            mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);

            // Update Forgot password button background color & radius
            JSONObject loginButtonJson = loginRegisterElementJson.getJSONObject("Reset_Password_Button");
            String buttonBackgroundColor = loginButtonJson.getString("Background_Color");

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ColorUtils.getARGBColorFromRGBA(buttonBackgroundColor));
            // The radius is 50 times AppCore's device density; at a density of 3.0, for example,
            // the button gets 150-pixel rounded corners.
            drawable.setCornerRadius(50 * AppCore.getInstance().getDeviceDensity());

            btnNext.setBackground(drawable);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from the Next handler after the empty check. It hides the keyboard, builds the
     * JSON body, shows progress and queues the POST, and the callbacks handle the rest.
     */
    private void SendResetRequest() {
        // Hide keyboard
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        String strOTP = mEditOTP.getText().toString().trim();

        String strEndPoint = "members/otp";
        // The endpoint name is joined to the fixed API base with String.format, giving the base
        // followed by "members/otp".
        final String strURL = String.format("https://api.rewards-platform.example/api/rewards/%s", strEndPoint);

        JSONObject jsonParam = new JSONObject();

        try {
            jsonParam.put("email", mEmailAddress);
            jsonParam.put("otp", strOTP);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Progress is turned on before the request is queued, and each success and error path
        // below turns it off again.
        parentActivity.showProgress(true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, strURL, jsonParam, response -> {

            if (response != null) {
                // handle response here
                Boolean inProgressEnabled = false;
                try {
                    String strMessage = response.getString("message");
                    // If message or status is missing, the catch only hides the progress; no toast
                    // is shown and the screen stays where it is.
                    int status = response.getInt("status");

                    Toast.makeText(getContext(), strMessage, Toast.LENGTH_LONG).show();
                    parentActivity.showProgress(inProgressEnabled);

                    // Only a status of exactly 1 moves forward; any other value just leaves the
                    // server message on screen.
                    if(status == 1) {
                        // The reset token is read only on success and becomes the argument of the
                        // password reset screen.
                        String strToken = response.getString("token");
                        RwResetPassFragment fragment = RwResetPassFragment.newInstance(strToken);

                        parentActivity.addFragment(fragment, "REST_PASS_FRM");
                    }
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

        // Tagging links this request to the cancelAll(REQ_TAG) call in onDetach.
        jsonObjectRequest.setTag(REQ_TAG);

        requestQueue.add(jsonObjectRequest);
    }
}
