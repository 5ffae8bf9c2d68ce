/*
 * Sets up the two-tab main screen and starts the float window service when the app may draw over
 * other apps.
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.fragment.PlaylistFragment;
import com.brisatix.voicepacket.fragment.RecommendFragment;

/**
 * 启动页：发现和我的两个页面
 */
public class SplashActivity extends BaseActivity {

    private static final String[] TITLES = {"发现", "我的"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ViewPager vp_main = findViewById(R.id.vp_main);
        TabLayout tl_main = findViewById(R.id.tl_main);
        vp_main.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the discovery page; any other position, here only 1, is the
                // playlist page.
                return position == 0 ? new RecommendFragment() : new PlaylistFragment();
            }

            @Override
            public int getCount() {
                // The page count follows the title array.
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tl_main.setupWithViewPager(vp_main);
        // Below Android 6.0 the overlay permission is granted at install. From 6.0 on it must be
        // checked, and without it the service is not started here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            startService(new Intent(this, FloatService.class));
        }
    }
}
