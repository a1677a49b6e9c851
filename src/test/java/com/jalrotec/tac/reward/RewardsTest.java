package com.jalrotec.tac.reward;

import static com.jalrotec.tac.testing.Screens.drawerItem;
import static com.jalrotec.tac.testing.Screens.launch;
import static com.jalrotec.tac.testing.Screens.shown;
import static com.jalrotec.tac.testing.Screens.startedBy;
import static com.jalrotec.tac.testing.Screens.view;
import static com.jalrotec.tac.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.jalrotec.tac.R;
import com.jalrotec.tac.TACMainActivity;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.testing.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rewards program of the sample app (drawer menu "Rewards", type 13) against the stand-in's
 * program 1001 (demo@example.com / secret123, 27 stamps at start, passcode 1234, a reward every 10 stamps).
 * The check-in adds one stamp and the redeem a 10-stamp reward, so what each shows holds in either order.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Test
    public void signInRegisterAndResetPassword() {
        openRewards();
        assertEquals("Sign in to collect stamps", text(R.id.login_title));
        // The app allows social login, but the demo app only says that it does not work there.
        tap(R.id.btn_google);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) preview.findViewById(R.id.title_view)).getText().toString()
                .startsWith("Social login does not work in the preview app"));
        preview.findViewById(R.id.yes_button).performClick();

        // Forgot password: the emailed code opens the reset, which returns to the login.
        tap(R.id.forgot_password);
        waitFor(home, RwForgotFragment.class);
        type(R.id.edit_email, "new@example.com");
        tap(R.id.btn_resetPass);
        waitFor(home, RwOtpFragment.class);
        type(R.id.edit_otp, "482913");
        tap(R.id.btn_next);
        waitFor(home, RwResetPassFragment.class);
        type(R.id.edit_newpassword, "renewed123");
        type(R.id.confirm_password, "renewed123");
        tap(R.id.btn_resetPass);
        answerDialog("Your password has been changed. Please log in.");
        waitFor(home, RewardLoginFragment.class);

        // The old password is refused now.
        type(R.id.edit_email, "new@example.com");
        type(R.id.edit_password, "newbie123");
        tap(R.id.btn_signIn);
        answerDialog("The email or password is incorrect.");
        assertTrue(shown(home) instanceof RewardLoginFragment);

        // A rotation on the sign-up screen rebuilds the activity, which opens the rewards' login again.
        tap(R.id.btn_register);
        waitFor(home, RwRegisterFragment.class);
        controller.recreate();
        home = controller.get();
        waitFor(home, RewardLoginFragment.class);

        // Register: the new member is signed in on an empty card.
        tap(R.id.btn_register);
        waitFor(home, RwRegisterFragment.class);
        type(R.id.edit_first_name, "Robin");
        type(R.id.edit_email, "robin@example.com");
        type(R.id.edit_password, "robin1234");
        tap(R.id.btn_register);
        waitForCard();
        assertEquals("10 STAMPS", text(R.id.txt_stampCounts));
        assertEquals("Rewards", text(R.id.home_header_title));
    }

    /** The rewards' settings answer while the app is in the background: the login shows on return. */
    @Test
    public void rewardsTappedBeforeLeavingTheAppShowOnReturn() {
        Backend.start();
        controller = Robolectric.buildActivity(HomeActivity.class, launch("sample")).setup();
        home = controller.get();
        drawerItem(home, "Rewards").performClick();
        controller.pause().saveInstanceState(new Bundle()).stop();
        Backend.waitUntil(() -> shown(home) instanceof RewardLoginFragment);
        controller.start().resume();
        waitFor(home, RewardLoginFragment.class);
    }

    @Test
    public void cardAndCheckIn() {
        openRewards();
        signIn("demo@example.com", "secret123");
        assertEquals("3 STAMPS", text(R.id.txt_stampCounts));
        ViewGroup punches = (ViewGroup) view(home, R.id.rl_punches);
        assertEquals(2, punches.getChildCount());

        tap(R.id.btn_stampMe);
        waitFor(home, RwCheckinFragment.class);
        type(R.id.edit_passcode, "9999");
        tap(R.id.btn_stampMe);
        waitFor(home, RwResultViewFragment.class);
        assertEquals("Check-in failed", text(R.id.txt_results));
        assertEquals(0xff993333, ((TextView) view(home, R.id.txt_results)).getCurrentTextColor());
        tap(R.id.btn_tryAgain);
        waitFor(home, RwCheckinFragment.class);

        type(R.id.edit_passcode, "1234");
        tap(R.id.btn_stampMe);
        waitFor(home, RwResultViewFragment.class);
        assertEquals("1 Stamp added", text(R.id.txt_results));
        tap(R.id.btn_continue);
        waitForCard();
        assertEquals("2 STAMPS", text(R.id.txt_stampCounts));
    }

    @Test
    public void redeemHistoryHelpAndLogout() {
        openRewards();
        signIn("demo@example.com", "secret123");
        tap(R.id.btn_Redeem);
        ListView list = (ListView) waitFor(home, RWRewardsFragment.class).getView().findViewById(R.id.rwHistory_List);
        Backend.waitUntil(() -> list.getAdapter().getCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // A reward dearer than the member's stamps can't be picked.
        assertEquals("Tote bag", ((TextView) list.getChildAt(2).findViewById(R.id.txt_itemName)).getText().toString());
        assertFalse(list.getChildAt(2).isEnabled());
        list.getChildAt(0).performClick();
        waitFor(home, RwRedeemFragment.class);
        type(R.id.edit_passcode, "1234");
        tap(R.id.btn_Redeem);
        waitFor(home, RwResultViewFragment.class);
        assertEquals("Enjoy your reward!", text(R.id.txt_results));
        assertEquals(0xff336699, ((TextView) view(home, R.id.txt_results)).getCurrentTextColor());
        tap(R.id.btn_continue);
        waitForCard();

        settings(R.id.btn_rwHistory);
        ListView history = (ListView) waitFor(home, RwHistoryFragment.class).getView().findViewById(R.id.rwHistory_List);
        Backend.waitUntil(() -> history.getAdapter().getCount() == 2);
        assertEquals("Free coffee", ((RwItem) history.getAdapter().getItem(0)).strItemName);
        home.onBackPressed();

        settings(R.id.btn_rwHelp);
        Backend.waitUntil(() -> shown(home) instanceof RwHtmlFragment && text(R.id.tv_html_text).startsWith("How the rewards program works"));
        home.onBackPressed();

        settings(R.id.btn_rwLogout);
        waitFor(home, RewardLoginFragment.class);
        assertNull(AppCore.getInstance().getRewardToken());

        // Stamps equal to the cheapest reward's cost can be redeemed: the card's Redeem shows as selectable.
        signIn("even@example.com", "even12345");
        assertEquals(0xff669933, ((ColorDrawable) view(home, R.id.btn_Redeem).getBackground()).getColor());
    }

    @Test
    @LazyApplication(LazyLoad.ON)
    public void socialLoginOutsideDemoMode() throws Exception {
        // A live app's process (CoreApplication reads the flag): its launcher opens "sample" (assets/tac_settings.json).
        AppCore.isDemoMode = false;
        Backend.start();
        openRewards(startedBy(Robolectric.buildActivity(TACMainActivity.class).setup().get()));
        assertEquals(View.VISIBLE, view(home, R.id.btn_facebook).getVisibility());
        assertEquals(View.VISIBLE, view(home, R.id.btn_google).getVisibility());

        // Nobody is signed in with Google or Facebook: both sign-ins are cancelled and the login stays.
        signInWithGoogle();
        tap(R.id.btn_facebook);
        Backend.waitUntil(() -> true);
        assertTrue(shown(home) instanceof RewardLoginFragment);

        // An account without a family name.
        GoogleSignIn.setSignedInAccount(new GoogleSignInAccount("gail@example.com", "Gail", null));
        signInWithGoogle();
        waitForCard();
        assertEquals("10 STAMPS", text(R.id.txt_stampCounts));

        // After a logout, the next login screen signs in with Facebook in the same session.
        settings(R.id.btn_rwLogout);
        waitFor(home, RewardLoginFragment.class);
        LoginManager.setSignedInUser(new JSONObject().put("id", "7001").put("email", "finn@example.com")
                .put("first_name", "Finn").put("last_name", "Fox"));
        tap(R.id.btn_facebook);
        waitForCard();
        GoogleSignIn.setSignedInAccount(null);
        LoginManager.setSignedInUser(null);
    }

    /** Taps the Google button and hands the sign-in screen's result back to the app. */
    private void signInWithGoogle() {
        tap(R.id.btn_google);
        Intent signIn = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(signIn, Activity.RESULT_OK, new Intent());
    }

    /** Starts the app as the launcher does, opens "sample" and taps its drawer menu "Rewards". */
    private void openRewards() {
        Backend.start();
        openRewards(launch("sample"));
    }

    /** Starts the home screen that the launcher asked for and taps its drawer menu "Rewards". */
    private void openRewards(Intent started) {
        controller = Robolectric.buildActivity(HomeActivity.class, started).setup();
        home = controller.get();
        drawerItem(home, "Rewards").performClick();
        waitFor(home, RewardLoginFragment.class);
    }

    private void signIn(String email, String password) {
        type(R.id.edit_email, email);
        type(R.id.edit_password, password);
        tap(R.id.btn_signIn);
        waitForCard();
    }

    private void waitForCard() {
        Backend.waitUntil(() -> shown(home) instanceof RWHomeFragment
                && shown(home).getView().findViewById(R.id.txt_stampCounts).getVisibility() == View.VISIBLE);
    }

    /** Taps the home screen's gear, then a button of the reward settings dialog. */
    private void settings(int button) {
        home.findViewById(R.id.btn_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Waits for the dialog with this message and taps its OK. */
    private void answerDialog(String message) {
        Backend.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && message.equals(((TextView) dialog.findViewById(R.id.description_view)).getText().toString());
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_button).performClick();
    }

    private String text(int id) {
        return ((TextView) view(home, id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) view(home, id)).setText(text);
    }

    private void tap(int id) {
        view(home, id).performClick();
    }
}
