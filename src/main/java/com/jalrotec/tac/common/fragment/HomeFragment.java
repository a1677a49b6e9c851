package com.jalrotec.tac.common.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jalrotec.tac.AppStateListener;
import com.jalrotec.tac.home.HomeActivity;

/**
 * Base of the screens shown inside HomeActivity.
 */
public abstract class HomeFragment extends Fragment implements AppStateListener {

    /**
     * Set on attach and kept after detach, so subclasses may still reach the activity in onDetach.
     */
    protected HomeActivity parentActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Under any other host, parentActivity stays null and no app state listener is set.
        // Subclasses that use it assume a HomeActivity host.
        if (context instanceof HomeActivity) {
            parentActivity = (HomeActivity) context;
            // HomeActivity.onAttachFragment runs right after this, and replays the stored app state
            // through the listener registered here.
            parentActivity.setAppStateListener(this);
        }
    }
}
