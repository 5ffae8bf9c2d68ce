/*
 * Pager adapter that creates one CoverListFragment per category, giving it the category id and the
 * type through its arguments, and titles each page with the category name. refresh reacts to a
 * ShareUnlock event by finding another page's fragment through the tag FragmentPagerAdapter gives
 * it, then telling that fragment to unlock the item.
 */
package com.brisatix.voicepacket.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.brisatix.voicepacket.data.AllplayerData;
import com.brisatix.voicepacket.data.eventbus.ShareUnlock;
import com.brisatix.voicepacket.fragment.CoverListFragment;

import java.util.List;

public class AllPlayerCoverAdapter extends FragmentPagerAdapter {
    /**
     * Kept so refresh can look up the pager's fragments by tag.
     */
    private FragmentManager fragmentManager;
    private List<AllplayerData.DataBean.CategoryBean> category;
    private String type = "";

    public AllPlayerCoverAdapter(FragmentManager fragmentManager, List<AllplayerData.DataBean.CategoryBean> category, String type) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.category = category;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // Arguments go in a Bundle rather than through setters, so the fragment still has them
        // when the system recreates it.
        AllplayerData.DataBean.CategoryBean categoryBean = category.get(position);
        CoverListFragment coverListFragment = new CoverListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category_id", categoryBean.getId());
        bundle.putString("type", type);
        coverListFragment.setArguments(bundle);
        return coverListFragment;
    }

    @Override
    public int getCount() {
        return category.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        AllplayerData.DataBean.CategoryBean categoryBean = category.get(position);
        return categoryBean.getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public void refresh(ViewPager vp_cover, ShareUnlock messageEvent) {
        String cover_id = messageEvent.getCover_id();
        int item = messageEvent.getItem();
        // An item of 0 refreshes page 1 and an item of 1 refreshes page 0. Any other value does
        // nothing.
        if (item == 0) {
            // FragmentPagerAdapter tags its fragments as "android:switcher:" + pager id + ":" +
            // item id, and by default the item id is the position.
            String fragmentTag = "android:switcher:" + vp_cover.getId() + ":" + 1;//这种方式获取fragment，是写死的fragment的tag规则，并不是正常的通过fm获取tag
            CoverListFragment fragmentByTag = (CoverListFragment) fragmentManager.findFragmentByTag(fragmentTag);
            // The lookup returns null when that page's fragment was never created, so no refresh
            // happens then.
            if (fragmentByTag != null) {
                fragmentByTag.refresh(cover_id);
            }
        } else if (item == 1) {
            String fragmentTag = "android:switcher:" + vp_cover.getId() + ":" + 0;//这种方式获取fragment，是写死的fragment的tag规则，并不是正常的通过fm获取tag
            CoverListFragment fragmentByTag = (CoverListFragment) fragmentManager.findFragmentByTag(fragmentTag);
            if (fragmentByTag != null) {
                fragmentByTag.refresh(cover_id);
            }
        }
    }
}
