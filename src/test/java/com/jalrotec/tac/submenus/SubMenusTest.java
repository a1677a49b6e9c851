package com.jalrotec.tac.submenus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalrotec.platformtest.MainActivity;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.subTabMenu.TabMenuFragment;
import com.jalrotec.tac.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubMenusTest {
    private HomeActivity home;

    @Before
    public void openHome() {
        Backend.start();
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) launcher.findViewById(R.id.edit_app_code)).setText("sampletabs");
        launcher.findViewById(R.id.btn_submit).performClick();
        Intent[] started = new Intent[1];
        Backend.waitUntil(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        home = Robolectric.buildActivity(HomeActivity.class, started[0]).setup().get();
    }

    @Test
    public void subTabMenu() {
        Backend.waitUntil(() -> current() instanceof TabMenuFragment);
        View root = current().requireView();
        TabLayout tabs = root.findViewById(R.id.tab_menu);
        System.out.println("tabs " + tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) System.out.println(" tab " + tabs.getTabAt(i).getText() + " " + tabs.getTabAt(i).getCustomView());
        ViewPager pager = root.findViewById(R.id.viewPager);
        System.out.println("pager " + pager.getCurrentItem() + " " + pager.getWidth() + "x" + pager.getHeight());
        for (Fragment f : current().getChildFragmentManager().getFragments()) System.out.println(" child " + f + " " + f.getLifecycle().getCurrentState());
        System.out.println("header " + root.findViewById(R.id.collapsing_toolbar).getVisibility() + " " + root.findViewById(R.id.img_top_tab).getVisibility());
        System.out.println("local " + AppCore.getInstance().appLocalStateList);
        Backend.waitUntil(() -> home.player != null && home.player.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_READY);
        System.out.println("player vol " + home.player.getVolume() + " state " + home.player.getPlaybackState() + " err " + home.player.getPlayerError());
        System.out.println("video " + root.findViewById(R.id.constraintVideo).getVisibility() + " mute " + root.findViewById(R.id.imgMuteAudio).getVisibility()+ " prog " + root.findViewById(R.id.progressbar).getVisibility());
        root.findViewById(R.id.constraintVideo).performClick();
        System.out.println("mute " + root.findViewById(R.id.imgMuteAudio).getVisibility());
        root.findViewById(R.id.imgMuteAudio).performClick();
        System.out.println("player vol " + home.player.getVolume());
        Backend.waitUntil(() -> current().getChildFragmentManager().getFragments().size() == 4 && !(current().getChildFragmentManager().getFragments().get(3) instanceof com.jalrotec.tac.subTabMenu.PlaceHolderFragment));
        for (Fragment f : current().getChildFragmentManager().getFragments()) System.out.println(" child " + f + " " + f.getLifecycle().getCurrentState());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        Backend.waitUntil(() -> true);
        System.out.println("pager " + pager.getCurrentItem() + " local " + AppCore.getInstance().appLocalStateList + AppCore.getInstance().rootPrefs.getString("CopyAppState", ""));
    }

    private Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_layer);
    }
}
