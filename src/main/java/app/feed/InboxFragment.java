/*
 * Inbox screen that pages between four child fragments with matching tabs. Likes, comments,
 * follows and pending requests each become a ViewPager page, and the tab titles come from
 * FragmentTabAdapter's titles list. The adapter uses the child fragment manager, so the pages are
 * nested inside this fragment and follow its lifecycle.
 */
package app.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvato.meeyau.R;

public class InboxFragment extends Fragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public FragmentTabAdapter pagerAdapter;

    public SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbox, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        // creating the fragments we want to populate the ViewPager
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());

        // fragments and titles are parallel lists, and the title at index i labels the fragment at
        // index i. Every add to one list must be paired with an add to the other, in the same
        // order.
        pagerAdapter.fragments.add(new LikesFragment());
        pagerAdapter.titles.add("Like");
        pagerAdapter.fragments.add(new CommentsFragment());
        pagerAdapter.titles.add("Comment");
        pagerAdapter.fragments.add(new FollowsFragment());
        pagerAdapter.titles.add("Follow");
        pagerAdapter.fragments.add(new PendingRequestsFragment());
        pagerAdapter.titles.add("Request");

        // setting the pagerAdapter on the viewPager and setting the viewPager on the tabs
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the tabs can be built from the adapter's pages and titles.
        // Tab order therefore matches the order of the adds above.
        tabLayout.setupWithViewPager(viewPager);

        prefs = getActivity().getSharedPreferences("Total", Context.MODE_PRIVATE);
        prefs.edit();

        prefs.getString("Udery", null);

        return view;
    }

}
