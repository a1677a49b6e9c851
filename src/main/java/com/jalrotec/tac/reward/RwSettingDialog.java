/*
 * Dialog for reward settings, offering redemption history, help and logout buttons, styled from
 * the "Settings" section of the reward settings JSON. onCreate inflates the layout, wires the
 * buttons and applies the styling. Each click runs its action and then closes the dialog. The
 * history, help and non-tab-menu logout paths cast the given context to HomeActivity, so the
 * dialog must be created with that activity there.
 */
package com.jalrotec.tac.reward;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.facebook.login.LoginManager;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.subTabMenu.TabMenuFragment;
import com.jalrotec.tac.utils.ColorUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RwSettingDialog extends Dialog implements View.OnClickListener {

    private Button mBtnHistory;
    private Button mBtnHelp;
    private Button mBtnLogout;
    private View   mBackgroundView;

    private Context mContext;
    /**
     * Chooses the logout route: true sends logout through the tab menu fragment, false replaces
     * the current fragment with the login screen.
     */
    private boolean isTabMenuRewardDisplayed = false;
    public RwSettingDialog(Context context, boolean isCalledFromTabmenu) {
        super(context);
        mContext = context;
        isTabMenuRewardDisplayed = isCalledFromTabmenu;
    }

    @Override
    protected void onCreate(Bundle savedInsanceState) {
        super.onCreate(savedInsanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_rw_setting);
        mBtnHistory = (Button)findViewById(R.id.btn_rwHistory);
        mBtnHelp    = (Button)findViewById(R.id.btn_rwHelp);
        mBtnLogout  = (Button)findViewById(R.id.btn_rwLogout);

        mBtnHistory.setOnClickListener(this);
        mBtnHelp.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);

        mBackgroundView = (View)findViewById(R.id.background_view);
        // Runs after every button and the background view have been looked up, because the styling
        // writes to them directly.
        ParseSettingAndUpdateUI();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_rwHistory) {
            showRwHistory();
        } else if (id == R.id.btn_rwHelp) {
            callHelp();
        } else if (id == R.id.btn_rwLogout) {
            callLogout();
        }
        // Runs after every click, even for an id none of the branches match, so the dialog closes
        // before or as the chosen screen appears.
        dismiss();
    }

    /**
     * Applies the background, then the history button, then logout button styles; a JSONException
     * at any key stops the remaining steps and leaves those views as the layout defines them.
     */
    private void ParseSettingAndUpdateUI() {
        String json = AppCore.getInstance().getAppSettings().getRewardSettingJson();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonMenu = jsonObject.getJSONObject("Settings");
            String backgroundColor = jsonMenu.getString("Background_Color");
            mBackgroundView.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(backgroundColor));

            JSONObject jsonRedem_Btn = jsonMenu.getJSONObject("Redemption_History_Button");
            String strBtnTxt  = jsonRedem_Btn.getString("Text");
            int fontSize = jsonRedem_Btn.getInt("Font_Size");
            String textColor = jsonRedem_Btn.getString("Color");
            String type      = jsonRedem_Btn.getString("Font");
            String buttonColor = jsonRedem_Btn.getString("Background_Color");

            mBtnHistory.setTextColor(ColorUtils.getARGBColorFromRGBA(textColor));
            mBtnHistory.setText(strBtnTxt);
            mBtnHistory.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) fontSize);
            mBtnHistory.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(buttonColor));

            JSONObject  jsonLogout = jsonMenu.getJSONObject("Logout_Button");

            String strLogout = jsonLogout.getString("Text");
            fontSize  = jsonLogout.getInt("Font_Size");
            textColor = jsonLogout.getString("Color");
            type      = jsonLogout.getString("Font");
            buttonColor = jsonLogout.getString("Background_Color");

            mBtnLogout.setTextColor(ColorUtils.getARGBColorFromRGBA(textColor));
            mBtnLogout.setText(strLogout);
            mBtnLogout.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) fontSize);
            mBtnLogout.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(buttonColor));

            // The help button has no JSON entry of its own: it reuses the logout button's color,
            // size and background, and its text stays as the layout sets it.
            mBtnLogout.setTextColor(ColorUtils.getARGBColorFromRGBA(textColor));
            mBtnHelp.setTextColor(ColorUtils.getARGBColorFromRGBA(textColor));
            mBtnHelp.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) fontSize);
            mBtnHelp.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(buttonColor));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * logout from reward section.
     */
    private void callLogout() {
        //remove existing token
        AppCore.getInstance().setRewardToken(null);

        //logout from facebook api
        LoginManager.getInstance().logOut();

        //Replace with reward login screen.
        if(isTabMenuRewardDisplayed && TabMenuFragment.Companion.getInstance() != null)
        {
            // Needs a live tab menu instance; without one, the fallback branch below runs even
            // when the dialog came from the tab menu.
            TabMenuFragment.Companion.getInstance().rewardLogout();
        }
        else {
            HomeActivity activity = (HomeActivity) mContext;
            // Throws ClassCastException if the dialog's context is not a HomeActivity.
            activity.replaceFragment(new RewardLoginFragment(false, false, 0), "RwLogin_Frm");
        }
    }

    /***
     * Display reward history.
     */
    private void showRwHistory() {
        HomeActivity activity = (HomeActivity)mContext;
        // Added rather than replaced, so the current reward screen stays underneath the history
        // screen.
        activity.addFragment(new RwHistoryFragment(), "RwHistory_Frm");
    }

    /***
     * Display rewards help.
     */
    private void callHelp() {
        HomeActivity activity = (HomeActivity)mContext;
        // Opens the HTML fragment with the "help" page argument, added on top of the current
        // screen.
        activity.addFragment(RwHtmlFragment.newInstance("help"), "Rw_Html_Frm");
    }


}
