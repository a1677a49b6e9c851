/*
 * Shows the reward-program sign-in screen and signs a member in with email and password, Facebook
 * or Google, then moves on to the next screen. Each path ends in loginToRewardSite, which posts an
 * email, an optional password and a login type (1 email, 2 Facebook, 3 Google) to the reward
 * members/login endpoint through a shared Volley queue. onCreate registers the Facebook callback
 * and builds the Google client and the queue, so it must run before any button is used;
 * onActivityResult routes both social results back into the same flow. The social callbacks write
 * firstName and lastName, and the response handler reads them when it updates the profile after a
 * social login, before showRewardHomeView picks the destination.
 */
package com.jalrotec.tac.reward;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.onesignal.OneSignal;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.app.CoreApplication;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.common.style.TACDialog;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.model.UiSettings;
import com.jalrotec.tac.plugin.TACPluginFragment;
import com.jalrotec.tac.plugin.chat.ui.profile.ProfileViewModel;
import com.jalrotec.tac.roomDb.DatabaseRepository;
import com.jalrotec.tac.subTabMenu.PlaceHolderFragment;
import com.jalrotec.tac.subTabMenu.TabMenuFragment;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.CommonUtils;
import com.jalrotec.tac.utils.FontUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the inherited parentActivity field, a HomeActivity, for the progress indicator, colour
 * resources and fragment navigation.
 */
public class RewardLoginFragment extends HomeFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "RW_LOGIN";
    /**
     * Tags each login request so that onDetach can cancel every one still queued; package-visible
     * so other classes in this package can share it.
     */
    static final String REQ_TAG = "REWARD_LOGIN_FRM";

    private ImageView mLogoImgView;
    private TextView mTextTitle;
    private EditText mEditEmail, mEditPassword;
    private Button btnCreate, btnLogin, btnFacebook, btnGoogle;

    private OnFragmentInteractionListener mListener;
    private View mRootView;
    private CallbackManager mCallbackManager;
    /**
     * Request code passed to startActivityForResult for Google sign-in and matched again in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleSignInClient mGoogleSignInClient;
    private RequestQueue requestQueue;
    /**
     * Record where the screen was opened from; they are passed unchanged to registration and to
     * showRewardHomeView, which uses them to choose the screen after login.
     */
    private boolean isFromTabMenu;
    private boolean isFromChat;
    private int menuId;

    /**
     * Name parts from the latest social sign-in, read by the profile update after a social login;
     * a Facebook profile without a name part keeps any earlier value, or null.
     */
    private String firstName, lastName;

    public RewardLoginFragment() {
        // Required empty public constructor
    }

    /**
     * The three values live only in fields; the no-argument constructor leaves them false, false
     * and 0.
     */
    public RewardLoginFragment(boolean isFromTabMenu, boolean isFromChat, int menuId) {
        this.isFromTabMenu = isFromTabMenu;
        this.isFromChat = isFromChat;
        this.menuId = menuId;
    }

    public static RewardLoginFragment newInstance(boolean isFromTabMenu, boolean isFromChat, int menuId) {
        return new RewardLoginFragment(isFromTabMenu, isFromChat, menuId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback manager must exist before onActivityResult runs, because that method offers
        // every result to it first.
        mCallbackManager = CallbackManager.Factory.create();
        // Registers the callback on the LoginManager singleton; loginWithFacebook starts the
        // login, and the result arrives here through mCallbackManager.
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("Success", "Login");
                        //Get Token
                        Log.d("Success", "Login " + loginResult.getAccessToken());
                        Log.d("Success", "Login " + loginResult.getRecentlyDeniedPermissions());
                        Log.d("Success", "Login" + loginResult.getRecentlyGrantedPermissions());

                        // Asks the Graph "me" endpoint for the profile with the new token; the
                        // lambda runs when the response arrives, after onSuccess has returned.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                (object, response) -> {
                                    Log.v("LoginActivity Response ", response.toString());

                                    try {
                                        String id;
                                        // The member key is the email when the account shares it,
                                        // otherwise the Facebook id, so the same person can reach
                                        // the server under either key.
                                        if (object.has("email")) {
                                            id = object.getString("email");
                                            Log.v("Email = ", " " + id);
                                        } else {
                                            id = object.getString("id");
                                        }
                                        if (object.has("first_name")) {
                                            firstName = object.getString("first_name");
                                        }
                                        if (object.has("last_name")) {
                                            lastName = object.getString("last_name");
                                        }
                                        // Type 2 marks a Facebook login; with a null password,
                                        // JSONObject.put removes the key, so the body carries no
                                        // "password".
                                        loginToRewardSite(id, null, 2);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Only these fields come back in the Graph response; email, first_name and
                        // last_name are the ones read above.
                        parameters.putString("fields", "email,first_name,last_name,about,id,link," +
                                "location,name");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(getActivity(), "Login Cancel", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        exception.printStackTrace();
                        Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_LONG).show();

                    }
                });

        // Configure sign-in to request the user's ID, email address, and basic profile
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Both the Google client and the request queue need a context, so they are built only when
        // one is attached.
        if (getContext() != null) {
            mGoogleSignInClient = GoogleSignIn.getClient(getContext(), gso);
            requestQueue = RequestQueueSingleton.getInstance(getContext()).getRequestQueue();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward_login, container, false);

        mLogoImgView = view.findViewById(R.id.logoView);
        mTextTitle = view.findViewById(R.id.login_title);
        mTextTitle.requestFocus();

        TextView forgotView = view.findViewById(R.id.forgot_password);
        // Forgot-password and registration open on top through HomeActivity.addFragment, so the
        // host activity must be a HomeActivity.
        forgotView.setOnClickListener(v -> ((HomeActivity) getActivity()).addFragment(new RwForgotFragment(), "Forgot_Frm"));
        mEditEmail = view.findViewById(R.id.edit_email);
        mEditPassword = view.findViewById(R.id.edit_password);

        btnCreate = view.findViewById(R.id.btn_register);
        // Registration gets the same origin values, so a sign-up can end at the same destination
        // as a login.
        btnCreate.setOnClickListener(v -> ((HomeActivity) getActivity()).addFragment(new RwRegisterFragment(isFromTabMenu, isFromChat, menuId), "Resister_Frm"));

        btnLogin = view.findViewById(R.id.btn_signIn);
        btnLogin.setOnClickListener(v -> callLogin());

        btnFacebook = view.findViewById(R.id.btn_facebook);
        btnFacebook.setOnClickListener(v -> loginWithFacebook());

        btnGoogle = view.findViewById(R.id.btn_google);
        btnGoogle.setOnClickListener(v -> loginWithGoogle());

        // mRootView is kept for the background colour; parseUISettingAndUpdate runs last because
        // it styles every view found above.
        mRootView = view;
        parseUISettingAndUpdate();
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
    public void onDetach() {
        // Cancels login requests still pending so their handlers, which use the activity and
        // views, do not run after detaching.
        if (requestQueue != null) {
            requestQueue.cancelAll(REQ_TAG);
        }
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Styles the screen from the reward-setting JSON; a null or empty string leaves the layout
     * defaults. A missing key throws JSONException, which stops at that point: settings already
     * applied stay, and later ones, including the social-button visibility, keep their layout
     * defaults.
     */
    private void parseUISettingAndUpdate() {
        String rewardSetting = AppCore.getInstance().getAppSettings().getRewardSettingJson();
        if (rewardSetting == null) {
            return;
        }

        try {
            if (rewardSetting.length() > 0) {
                JSONObject rootObject = new JSONObject(rewardSetting);
                JSONObject loginRegisterObject = rootObject.getJSONObject("Login_Register");

                //icon image url
                String iconImageUrl = loginRegisterObject.getString("Icon_Image");
                Uri uri = Uri.parse(iconImageUrl);
                // Loads the logo asynchronously; the empty callback means a failed load leaves the
                // view as it is.
                Picasso.get().load(uri).into(mLogoImgView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
                //check if default logo image has been selected or not
                if (iconImageUrl.endsWith("default.png")) {
                    // INVISIBLE rather than GONE keeps the logo's space, so the rest of the form
                    // does not shift up.
                    mLogoImgView.setVisibility(View.INVISIBLE);
                }

                String bgColor = loginRegisterObject.getString("Background_Color");
                // ColorUtils turns the RGBA colour string from the settings into the ARGB int that
                // Android views take.
                mRootView.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(bgColor));

                //title settings
                JSONObject titleObject = loginRegisterObject.getJSONObject("Title_Login");
                String titleText = titleObject.getString("Text");
                String titleColor = titleObject.getString("Color");
                String titleFontName = titleObject.getString("Font");
                String titleFontSize = titleObject.getString("Font_size");
                mTextTitle.setText(titleText);
                mTextTitle.setTextColor(ColorUtils.getARGBColorFromRGBA(titleColor));
                // The size string is read as sp, e.g. "24" gives 24sp; a non-numeric value throws
                // NumberFormatException, which the JSONException handler does not catch.
                mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(titleFontSize));
                // The font is fetched by name and applied to the title when it arrives.
                FontUtils.requestDownload(titleFontName, mTextTitle, parentActivity);

                //remain buttons settings
                JSONObject loginButtonObject = loginRegisterObject.getJSONObject("Login_Button");
                String loginButtonColor = loginButtonObject.getString("Background_Color");
                btnLogin.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(loginButtonColor));

                // The corner radius is 50 times the device density, e.g. 150 px at density 3.0, so
                // it scales with the screen; the same radius is used for all four buttons.
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(ColorUtils.getARGBColorFromRGBA(loginButtonColor));
                shape.setCornerRadius(AppCore.getInstance().getDeviceDensity() * 50);
                shape.setDither(true);
                btnLogin.setBackground(shape);

                GradientDrawable btnFacebookShape = new GradientDrawable();
                // The Facebook and Google buttons take fixed colours from resources, not from the
                // settings JSON.
                btnFacebookShape.setColor(ContextCompat.getColor(parentActivity, R.color.facebookBlue));
                btnFacebookShape.setCornerRadius(AppCore.getInstance().getDeviceDensity() * 50);
                btnFacebookShape.setDither(true);
                btnFacebook.setBackground(btnFacebookShape);

                GradientDrawable btnGoogleShape = new GradientDrawable();
                btnGoogleShape.setColor(ContextCompat.getColor(parentActivity, R.color.googleRed));
                btnGoogleShape.setCornerRadius(AppCore.getInstance().getDeviceDensity() * 50);
                btnGoogleShape.setDither(true);
                btnGoogle.setBackground(btnGoogleShape);

                JSONObject newAccountButtonObject = loginRegisterObject.getJSONObject("New_Account_Button");
                String newAccountButtonColor = newAccountButtonObject.getString("Background_Color");
                GradientDrawable straightShape = new GradientDrawable();
                straightShape.setColor(ColorUtils.getARGBColorFromRGBA(newAccountButtonColor));
                straightShape.setCornerRadius(AppCore.getInstance().getDeviceDensity() * 50);
                btnCreate.setBackground(straightShape);

                // if facebook login available
                UiSettings uiSettings = AppCore.getInstance().getUiSettings();
                // A flag of exactly 1 shows the social button; any other value removes it from the
                // layout.
                if (uiSettings.getIsFacebookLogin() == 1) {
                    btnFacebook.setVisibility(View.VISIBLE);
                } else {
                    btnFacebook.setVisibility(View.GONE);
                }

                if (uiSettings.getIsGoogleLogin() == 1) {
                    btnGoogle.setVisibility(View.VISIBLE);
                } else {
                    btnGoogle.setVisibility(View.GONE);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void callLogin() {
        // Hides the soft keyboard from whichever view has focus before validating and sending.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The email is trimmed but the password is not, so leading or trailing spaces stay part of
        // the password.
        String userEmail = mEditEmail.getText().toString().trim();
        String password = mEditPassword.getText().toString();

        if (userEmail.length() == 0) {
            Toast.makeText(getContext(), "Please enter your email and password.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() == 0) {
            Toast.makeText(getContext(), "Please enter your email and password", Toast.LENGTH_SHORT).show();
            return;
        }

        // Type 1 marks an email-and-password login, the only type that sends a password.
        loginToRewardSite(userEmail, password, 1); // normal login type

    }

    private void loginToRewardSite(String email, String password, int loginType) {
        // The format fills the method path first and the app id second, so the request goes to
        // rewards/members/login with the app id as the app_id query value.
        final String REWARD_API_FORMAT = "https://api.platform.example/api/rewards/%s?app_id=%s";
        String strMethod = "members/login";
        String url = String.format(REWARD_API_FORMAT, strMethod, AppCore.getInstance().getAppSettings().getAppID());
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("email", email);
            jsonBody.put("password", password);
            jsonBody.put("type", loginType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress indicator stays up until a failure status, a Volley error, or
        // showRewardHomeView hides it.
        parentActivity.showProgress(true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, response -> {
                            try {
                                Log.d(TAG, "loginToRewardSite: status " + response.optInt("status"));
                                // A status of 0 is a failed login; any other value is treated as
                                // success. A missing key throws JSONException, which is only
                                // printed.
                                int status = response.getInt("status");
                                if (status == 0) {
                                    // login failed, show the server message
                                    parentActivity.showProgress(false);
                                    String msg = response.getString("message");
                                    TACDialog.showDialog((HomeActivity) getActivity(), ((HomeActivity) getActivity()).getString(R.string.error),
                                            msg, () -> {
                                            }, false);
                                } else {
                                    // success
                                    String token = response.getString("token");
                                    // The token and user id are stored in AppCore, where
                                    // showRewardHomeView later reads them to open the chat socket
                                    // and tag push notifications.
                                    AppCore.getInstance().setRewardToken(token);

                                    String userId = response.getString("user_id");
                                    AppCore.getInstance().setRewardUserId(userId);

                                    // Only social logins (types 2 and 3) push the saved first and
                                    // last names to the profile; email members already entered
                                    // theirs at registration.
                                    if (loginType != 1) {
                                        // social login : normal login not need update user profile so don't need update
                                        ProfileViewModel profileViewModel = new ViewModelProvider(parentActivity, CommonUtils.Companion.getViewModelFactory()).get(ProfileViewModel.class);
                                        // Observed with this fragment as lifecycle owner; only a
                                        // true value moves on to the next screen.
                                        profileViewModel.loginProfileUpdated.observe(this, isSuccess -> {
                                            if (isSuccess) {
                                                showRewardHomeView();
                                            }
                                        });
                                        profileViewModel.updateProfileForSocialMediaLogin(token, firstName, lastName);
                                    } else {
                                        showRewardHomeView();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, error -> {
                            // Any Volley error, including network failures and non-2xx responses,
                            // gives the same toast and hides progress.
                            Toast.makeText(getContext(), "Login Error", Toast.LENGTH_SHORT).show();
                            parentActivity.showProgress(false);
                        }

        );

        // The tag lets onDetach cancel this request with cancelAll.
        jsonObjectRequest.setTag(REQ_TAG);
        requestQueue.add(jsonObjectRequest);
    }

    private void loginWithFacebook() {
        // In demo mode social login is blocked with a dialog and no login starts.
        if (AppCore.isDemoMode()) {
            String androidReviewMessage = "Social login does not work in the preview app, please register and login by creating an account to preview your rewards program";
            TACDialog.showDialog(getActivity(), androidReviewMessage);
            return;
        }
        // A still-valid Facebook session is logged out first, so logInWithReadPermissions starts a
        // fresh login whose result reaches the callback registered in onCreate.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            LoginManager.getInstance().logOut();
        }
        // Asks for public_profile and email; the user can still decline email, which is why the
        // Graph handler falls back to the id.
        LoginManager.getInstance().logInWithReadPermissions(RewardLoginFragment.this, Arrays.asList("public_profile", "email"));
    }

    private void loginWithGoogle() {
        if (AppCore.isDemoMode()) {
            String androidReviewMessage = "Social login does not work in the preview app, please register and login by creating an account to preview your rewards program";
            TACDialog.showDialog(getActivity(), androidReviewMessage);
            return;

        }
        // Signing out a cached Google account first makes the sign-in intent ask for an account
        // again instead of reusing the last one.
        if (GoogleSignIn.getLastSignedInAccount(parentActivity) != null) {
            mGoogleSignInClient.signOut();
        }

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back through onActivityResult with RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Facebook manager returns true for results it handles; only the rest are checked for
        // the Google request code.
        if (mCallbackManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void showRewardHomeView() {
        // Instance shortcut that passes this fragment's host and origin fields to the static
        // version, which registration can also call.
        showRewardHomeView(parentActivity, isFromTabMenu, isFromChat, menuId);
    }

    /**
     * Continues after a login or a sign-up: the reward tab, the chat plugin or the reward home.
     */
    static void showRewardHomeView(HomeActivity parentActivity, boolean isFromTabMenu, boolean isFromChat, int menuId) {
        // Progress is hidden on every path. The tab menu takes priority, then chat, then the
        // reward home screen.
        parentActivity.showProgress(false);

        // When the tab-menu flag is set but no TabMenuFragment instance exists, the flow falls
        // through to the chat and home checks.
        if (isFromTabMenu && TabMenuFragment.Companion.getInstance() != null) {
            TabMenuFragment.Companion.getInstance().callRewardHomeScreen();
        } else if (isFromChat) {
            // login has success that means initialize socket
            CoreApplication.getInstance().initializeSocket(AppCore.getInstance().getRewardToken(), AppCore.getInstance().getAppSettings().getAppID(), AppCore.getInstance().getRewardUserId());
            // Tags the OneSignal subscription with the app id and the reward user id stored at
            // login.
            OneSignal.sendTag("app_id", AppCore.getInstance().getAppSettings().getAppID());
            OneSignal.sendTag("user_id", AppCore.getInstance().getRewardUserId());

            // Clears the local chat tables so no messages, groups or group users from before this
            // login remain.
            DatabaseRepository databaseRepository = new DatabaseRepository();
            databaseRepository.deleteAllMessages();
            databaseRepository.deleteAllChatGroups();
            databaseRepository.deleteAllGroupUsers();
            // The emptied tables sync again from the start (a null date is the getters' default).
            AppCore.getInstance().setChatMessageSyncDate(null);
            AppCore.getInstance().setChatGroupSyncDate(null);
            AppCore.getInstance().setChatGroupUserSyncDate(null);
            // The menu entry names a fragment class that is created by reflection and needs a
            // public no-argument constructor; any exception while loading or creating it gives a
            // PlaceHolderFragment instead.
            Menu menu = AppCore.getInstance().getAppSettings().findMenuWithID(menuId);
            Fragment fragment;
            try {
                Class<?> fragmentClass = FragmentFactory.loadFragmentClass(parentActivity.getClassLoader(),
                        menu.androidFrameworkName);
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                fragment = new PlaceHolderFragment();
            }

            // Plugin fragments also get the menu's plugin data and id before they are shown.
            if (fragment instanceof TACPluginFragment) {
                ((TACPluginFragment) fragment).setTacParams(menu.pluginData);
                ((TACPluginFragment) fragment).setMenuId(menuId);
            }

            // Replaces the current screen with the menu's fragment, titled from the menu.
            parentActivity.replaceFragment(fragment, "PLUGIN_Frm", menu.title);
        } else {
            // Default destination: the reward home, told whether it was reached from the tab menu.
            parentActivity.replaceFragment(new RWHomeFragment(isFromTabMenu), "Rw_Home_Frm");
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; that case is
            // only logged, and no request is sent.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String email = account.getEmail();
            // An account without a family or given name gives an empty one, which can be logged
            // and sent.
            String lastName = account.getFamilyName() == null ? "" : account.getFamilyName();
            String firstName = account.getGivenName() == null ? "" : account.getGivenName();
            Log.w(TAG, email);
            Log.w(TAG, lastName);
            Log.w(TAG, firstName);
            // The names go into the fields so the profile update after the server's reply can use
            // them.
            this.firstName = firstName;
            this.lastName = lastName;
            // Type 3 marks a Google login; as with Facebook, the null password leaves the key out
            // of the body.
            loginToRewardSite(email, null, 3);
        } catch (ApiException e) {
            e.printStackTrace();
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }
}
