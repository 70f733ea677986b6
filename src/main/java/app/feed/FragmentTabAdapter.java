package app.feed;

import androidx.fragment.app.Fragment;

import b.m.d.r;
import b.m.d.y;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose page count comes from fragments alone; titles is a separate list that starts
 * empty too.
 */
public class FragmentTabAdapter extends y {
    public final List<Fragment> fragments;
    public final List<String> titles;

    /**
     * Page count equals the number of fragments added so far; zero when empty.
     */
    @Override
    public int a() {
        return this.fragments.size();
    }

    public FragmentTabAdapter(r fm) {
        super(fm);
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
    }
}
