/*
 * Shows a user's following and follower lists as two swipeable tabs, titled with the name passed
 * in the "name" extra. A FragmentTabAdapter holds the two fragments together with their tab
 * titles, and the TabLayout takes its tabs from the ViewPager. The action bar's up button finishes
 * the activity.
 */
package com.welvato.meeyau;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.FollowingFragment;
import app.feed.FollowersFragment;
import app.feed.FragmentTabAdapter;

import com.google.android.material.tabs.TabLayout;

public class Following extends AppCompatActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public FragmentTabAdapter pagerAdapter;
    public SharedPreferences preferences;
    public String userName = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.following);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);


        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // fragments and titles are parallel, and the nth title labels the nth fragment. Add
        // entries to them in pairs.
        pagerAdapter.fragments.add(new FollowingFragment());
        pagerAdapter.titles.add("Following");
        pagerAdapter.fragments.add(new FollowersFragment());
        pagerAdapter.titles.add("Follower");
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds one tab per adapter page, labelled from the titles list.
        tabLayout.setupWithViewPager(viewPager);

        Bundle bundle = getIntent().getExtras();
        // Without a "name" extra, the title stays the empty string that userName starts with.
        if (bundle.getString("name") != null) {
            userName = bundle.getString("name");
        }

        preferences = getApplicationContext().getSharedPreferences("Total", Context.MODE_PRIVATE);
        preferences.edit();
        preferences.getString("Udery", null);

        // Gives a black action bar with no elevation and an up arrow, which onOptionsItemSelected
        // handles.
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.black));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(userName);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the up arrow. After finishing, the event still goes on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
