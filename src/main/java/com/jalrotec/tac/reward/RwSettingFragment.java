package com.jalrotec.tac.reward;

import com.jalrotec.tac.common.fragment.HomeFragment;

/**
 * Reward settings screen. HomeActivity only tells it apart from the other reward screens; the settings
 * themselves open as RwSettingDialog.
 */
public class RwSettingFragment extends HomeFragment {

    public RwSettingFragment() {
        // Required empty public constructor
    }

    /**
     * Nothing to refresh here; this screen holds no data of its own.
     */
    @Override
    public void onAppStateCall() {

    }
}
