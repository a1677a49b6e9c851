/*
 * Shows a password reset screen that asks for an email and requests a reset from the rewards
 * service. onCreateView binds the views and makes the reset button require a non-empty trimmed
 * email. It also styles the logo, background, title and button from the Login_Register block of
 * the stored reward settings. SendResetRequest hides the keyboard and POSTs the email; the
 * server's message is shown as a toast, and a status of 1 opens an OTP screen for the same email.
 * Requests carry REQ_TAG and are cancelled in onDestroy.
 */
package com.jalrotec.tac.reward;

import android.content.Context;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.FontUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RwForgotFragment extends HomeFragment {
    /**
     * Tag for reset requests; onDestroy uses it to cancel those still pending.
     */
    static final String REQ_TAG = "REWARD_FORGOT_FRM";

    private OnFragmentInteractionListener mListener;

    private EditText mEditEmail;
    private Button btnReset;
    /**
     * Kept as a field because parseUISettingAndUpdate sets its background colour after it has been
     * inflated.
     */
    private View rootView;
    private ImageView mLogoView;
    private TextView mTextTitle;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RequestQueue requestQueue;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RwForgotFragment.
     */
    public static RwForgotFragment newInstance(String param1, String param2) {
        RwForgotFragment fragment = new RwForgotFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public RwForgotFragment() {
        // Required empty public constructor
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
        rootView = inflater.inflate(R.layout.fragment_rw_forgot, container, false);
        mLogoView = (ImageView)rootView.findViewById(R.id.logoView) ;
        mTextTitle = (TextView)rootView.findViewById(R.id.forgot_title);

        mEditEmail = (EditText) rootView.findViewById(R.id.edit_email);

        btnReset = (Button) rootView.findViewById(R.id.btn_resetPass);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strEmail = mEditEmail.getText().toString().trim();
                // The text is trimmed, so an email of only spaces is refused here and no request
                // is made.
                if(strEmail.length() == 0){
                    Toast.makeText(getContext(), "Please enter your email.", Toast.LENGTH_SHORT).show();
                    return;
                }

                SendResetRequest();
            }
        });

        // Called after every view is bound, because it writes to each of them.
        parseUISettingAndUpdate();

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
    public void onDestroy() {
        // Cancelling by tag keeps pending reset responses from reaching listeners that show toasts
        // and change fragments.
        if (requestQueue != null) {
            requestQueue.cancelAll(REQ_TAG);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void parseUISettingAndUpdate(){
        String strRewardSettingJson = AppCore.getInstance().getAppSettings().getRewardSettingJson();

        try {
            JSONObject jRewardSettingJson = new JSONObject(strRewardSettingJson);
            JSONObject jLoginRegisterObj = jRewardSettingJson.getJSONObject("Login_Register");

            String strIconImage = jLoginRegisterObj.getString("Icon_Image");
            Uri url = Uri.parse(strIconImage);
            // The load result is ignored; both callbacks are empty.
            Picasso.get().load(url).into(mLogoView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {

                }
            });
            // An icon URL ending in default.png hides the logo. INVISIBLE keeps its space in the
            // layout, and the load above still starts.
            if (strIconImage.endsWith("default.png")){
                mLogoView.setVisibility(View.INVISIBLE);
            }

            String strRootBGColor = jLoginRegisterObj.getString("Background_Color");
            rootView.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(strRootBGColor));

            JSONObject jTitleObj = jLoginRegisterObj.getJSONObject("Title_Reset_Password");
            String strText = jTitleObj.getString("Text");
            int nFontSize = jTitleObj.getInt("Font_size");
            String strTitleColor = jTitleObj.getString("Color");
            String strTitleFont = jTitleObj.getString("Font");

            mTextTitle.setText(strText);
            mTextTitle.setTextColor(ColorUtils.getARGBColorFromRGBA(strTitleColor));
            mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, nFontSize);
            FontUtils.requestDownload(strTitleFont, mTextTitle, getContext());

            JSONObject jButtonObj = jLoginRegisterObj.getJSONObject("Reset_Password_Button");
            String strSignBtnBC = jButtonObj.getString("Background_Color");

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ColorUtils.getARGBColorFromRGBA(strSignBtnBC));
            // The radius is 50 times the device density, for example 100 px on a screen with
            // density 2.0, which gives the button rounded ends.
            drawable.setCornerRadius(AppCore.getInstance().getDeviceDensity() * 50.0F);
            btnReset.setBackground(drawable);

        } catch (JSONException e) {
            // A missing key stops the styling at that point; the error is only logged.
            e.printStackTrace();
        }
    }

    private void SendResetRequest(){
        // Hides the soft keyboard before sending; this is skipped when no view has focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Read from the field again; the click handler has already refused an empty value.
        String strEmail = mEditEmail.getText().toString().trim();

        String strServerAPI = String.format("https://api.service.example/api/rewards/%s?app_id=%s", "members/forgot", AppCore.getInstance().getAppSettings().getAppID());

        JSONObject params = new JSONObject();
        try {
            params.put("email", strEmail);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every branch of both listeners hides this progress indicator again.
        parentActivity.showProgress(true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, strServerAPI,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null){
                    try {
                        String strMsg = response.getString("message");
                        // Both fields must be present. If either is missing, the catch below hides
                        // progress and no toast is shown.
                        final int status = response.getInt("status");
                        Toast.makeText(getContext(), strMsg, Toast.LENGTH_LONG).show();

                        parentActivity.showProgress(false);
                        // Only status 1 moves on to the OTP screen, passing the field's trimmed
                        // text. Any other status leaves the user here with the server's message.
                        if (status == 1)
                            parentActivity.addFragment(RwOtpFragment.newInstance(mEditEmail.getText().toString().trim()), "OTP_FRM");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        parentActivity.showProgress(false);
                    }
                } else {
                    // A null response shows a generic failure toast and hides progress.
                    Toast.makeText(getContext(), "Action failed", Toast.LENGTH_SHORT).show();
                    parentActivity.showProgress(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // Transport or HTTP errors show only a generic toast; the email stays in the
                // field.
                Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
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
