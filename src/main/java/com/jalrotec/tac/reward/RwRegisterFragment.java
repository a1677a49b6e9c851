/*
 * Collects first name, last name, email and password, and posts them as a JSON body to the rewards
 * members register endpoint through a shared Volley queue. A reply whose status is 0 shows its
 * message in an error dialog. Any other status stores the returned token and user id in AppCore,
 * pops this screen off the back stack and hands over to RewardLoginFragment.showRewardHomeView.
 * Each request carries REQ_TAG so that onDestroy can cancel any that are still in flight.
 */
package com.jalrotec.tac.reward;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.common.style.TACDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reward sign-up: names, email and password are sent to the reward members API; a new member is
 * logged in and goes on as after a login.
 */
public class RwRegisterFragment extends HomeFragment {
    /**
     * Tag set on every register request. onDestroy cancels by this tag, so it must match the one
     * callRegister sets.
     */
    static final String REQ_TAG = "REWARD_REGISTER_FRM";

    private EditText mEditFirstName, mEditLastName, mEditEmail, mEditPassword;
    private RequestQueue requestQueue;
    private boolean isFromTabMenu;
    private boolean isFromChat;
    private int menuId;

    public RwRegisterFragment() {
        // Required empty public constructor
    }

    /**
     * The three values are not used here; they are passed on unchanged to
     * RewardLoginFragment.showRewardHomeView after a successful sign-up.
     */
    public RwRegisterFragment(boolean isFromTabMenu, boolean isFromChat, int menuId) {
        this.isFromTabMenu = isFromTabMenu;
        this.isFromChat = isFromChat;
        this.menuId = menuId;
    }

    @Override
    public void onAppStateCall() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue comes from a singleton built on the application context, so it outlives this
        // fragment; that is why onDestroy cancels by tag.
        requestQueue = RequestQueueSingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue();
    }

    @Override
    public void onDestroy() {
        // Cancelling before super.onDestroy means Volley delivers no late response or error to the
        // listeners, which touch parentActivity and this fragment's context.
        requestQueue.cancelAll(REQ_TAG);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rw_register, container, false);
        mEditFirstName = rootView.findViewById(R.id.edit_first_name);
        mEditLastName = rootView.findViewById(R.id.edit_last_name);
        mEditEmail = rootView.findViewById(R.id.edit_email);
        mEditPassword = rootView.findViewById(R.id.edit_password);
        rootView.findViewById(R.id.btn_register).setOnClickListener(v -> callRegister());
        return rootView;
    }

    private void callRegister() {
        // The keyboard is hidden before validation so the toast or the progress indicator is not
        // covered. With no focused view there is nothing to hide.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String firstName = mEditFirstName.getText().toString().trim();
        String lastName = mEditLastName.getText().toString().trim();
        String email = mEditEmail.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces stay part of it. The other
        // three fields are trimmed.
        String password = mEditPassword.getText().toString();

        // Last name is not required; an empty one is still sent as an empty string.
        if (firstName.length() == 0 || email.length() == 0 || password.length() == 0) {
            Toast.makeText(getContext(), "Please enter your name, email and password.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The path segment and the current app id are filled into the rewards API address.
        String url = String.format("https://api.platform.example/api/rewards/%s?app_id=%s", "members/register",
                AppCore.getInstance().getAppSettings().getAppID());
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("first_name", firstName);
            jsonBody.put("last_name", lastName);
            jsonBody.put("email", email);
            jsonBody.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Progress is hidden again in both the response and the error callback.
        parentActivity.showProgress(true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, response -> {
            parentActivity.showProgress(false);
            try {
                // Only a status of exactly 0 counts as failure; any other value, for example 1,
                // takes the success branch. If status, message, token or user_id is missing, the
                // JSONException is caught after progress is already hidden, and the screen stays
                // as it is.
                if (response.getInt("status") == 0) {
                    TACDialog.showDialog(parentActivity, parentActivity.getString(R.string.error),
                            response.getString("message"), () -> {
                            }, false);
                } else {
                    // Token and user id are stored before navigating, so the next screen can
                    // already read them from AppCore.
                    AppCore.getInstance().setRewardToken(response.getString("token"));
                    AppCore.getInstance().setRewardUserId(response.getString("user_id"));
                    showRewardHomeView();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(getContext(), "Register Error", Toast.LENGTH_SHORT).show();
            parentActivity.showProgress(false);
        });

        jsonObjectRequest.setTag(REQ_TAG);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Leaves the sign-up screen and continues where a login would.
     */
    private void showRewardHomeView() {
        // The sign-up screen is popped first, so it does not stay under the screen that follows.
        parentActivity.getSupportFragmentManager().popBackStack();
        RewardLoginFragment.showRewardHomeView(parentActivity, isFromTabMenu, isFromChat, menuId);
    }
}
