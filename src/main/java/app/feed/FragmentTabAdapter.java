/*
 * Pager adapter that serves fragments and tab titles from two parallel public lists, which callers
 * fill directly. Position i maps to fragments.get(i) and titles.get(i), so both lists must be
 * filled in step.
 */
package app.feed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    /**
     * getCount reads only this list, so if titles is shorter, getPageTitle throws
     * IndexOutOfBoundsException for the missing positions.
     */
    public final List<Fragment> fragments;
    public final List<String> titles;

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    /**
     * TabLayout takes each tab's label from here.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }
}
