package com.jalrotec.tac.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.login.LoginManager;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.fragment.HomeFragment;

/**
 * Screen form of RwSettingDialog: reward history, help and logout.
 */
public class RwSettingFragment extends HomeFragment {

    public RwSettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAppStateCall() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rw_setting, container, false);
        rootView.findViewById(R.id.btn_rwHistory).setOnClickListener(v ->
                parentActivity.addFragment(new RwHistoryFragment(), "RwHistory_Frm"));
        rootView.findViewById(R.id.btn_rwHelp).setOnClickListener(v ->
                parentActivity.addFragment(RwHtmlFragment.newInstance("help"), "Rw_Html_Frm"));
        rootView.findViewById(R.id.btn_rwLogout).setOnClickListener(v -> {
            AppCore.getInstance().setRewardToken(null);
            LoginManager.getInstance().logOut();
            parentActivity.replaceFragment(new RewardLoginFragment(false, false, 0), "RwLogin_Frm");
        });
        return rootView;
    }
}
