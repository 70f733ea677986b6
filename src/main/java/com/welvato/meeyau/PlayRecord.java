/*
 * The main host screen, where a bottom navigation bar swaps fragments into fl_main, starting on
 * the video feed. onCreate decides suery once, from the first-run flag and a stored "Udery" value.
 * When suery is false, the profile, add, search and inbox tabs route to LoginFragment. Back from
 * any other tab returns to home, and back on home opens an exit dialog. A static rewarded-video ad
 * is created in onCreate, loaded when the inbox opens on Android N or later, and shown from the
 * load callback.
 */
package com.welvato.meeyau;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.feed.CancelClickListener;
import app.feed.DiscoverFragment;
import app.feed.DismissClickListener;
import app.feed.ApiClient;
import app.feed.InboxFragment;
import app.feed.LoginFragment;
import app.feed.ProfileFragment;
import app.feed.VideoFeedFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class PlayRecord extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener, RewardedVideoAdListener {
    public BottomNavigationView bottomNav;
    public SharedPreferences preferences;
    public SharedPreferences.Editor prefEditor;
    public String uery = "";
    public Boolean suery;
    /**
     * Static and set in onCreate, so showInterstitial needs onCreate to have run first.
     */
    public static RewardedVideoAd interstitialAd;


    public static void showInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The check below shows only an ad that is already loaded. One that finishes loading later
        // is shown by onRewardedVideoAdLoaded.
        interstitialAd.loadAd("ca-app-pub-0000000000000000/0000000000", adRequest);
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Its return value becomes onNavigationItemSelected's result. A null fragment returns false,
     * which leaves the tapped item unselected.
     */
    public final boolean replaceFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager mgr = getSupportFragmentManager();
            FragmentTransaction transaction = mgr.beginTransaction();
            transaction.replace(R.id.fl_main, fragment);
            transaction.commit();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Any tab other than home just switches to home. setSelectedItemId goes through
        // onNavigationItemSelected, which builds a new VideoFeedFragment.
        if (R.id.home != ((BottomNavigationView) findViewById(R.id.bottom_navigation)).getSelectedItemId())
            ((BottomNavigationView) findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.home);
        else {
            // Uses the cancel_all layout, as FinalUpload does. Its buttons are handed to listeners
            // together with an ExitDialog, whose exit() finishes this activity.
            ExitDialog dialog = new ExitDialog();
            final Dialog dialog2 = new Dialog(this);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so only its buttons close it.
            dialog2.setCancelable(false);
            dialog2.setContentView(R.layout.cancel_all);
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            FrameLayout share = dialog2.findViewById(R.id.frmNo);
            share.setOnClickListener(new DismissClickListener(dialog, dialog2));
            FrameLayout cc = dialog2.findViewById(R.id.frmOk);
            cc.setOnClickListener(new CancelClickListener(dialog, dialog2));
            dialog2.show();

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playrecord);

        replaceFragment(new VideoFeedFragment());


        // Feed playback is on here, and FinalUpload switches it off.
        ApiClient.feedPlaybackEnabled = true;


        bottomNav = findViewById(R.id.bottom_navigation);
        bottomNav.setOnNavigationItemSelectedListener(this);
        bottomNav.setItemIconTintList(null);

        // Alpha 122 out of 255 leaves the bar's background a little under half opaque.
        bottomNav.getBackground().setAlpha(122);

        preferences = getApplicationContext().getSharedPreferences("Total", Context.MODE_PRIVATE);
        prefEditor = preferences.edit();
        uery = preferences.getString("Udery", null);

        SharedPreferences wmbPreference = getSharedPreferences("FirstRun", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor;
        // A missing key counts as the first run. On that run suery is false even if "Udery" is
        // already stored, and only first_time is written.
        if (wmbPreference.getBoolean("first_time", true)) {
            Log.d("Comments", "First time");

            suery = false;
            prefsEditor = wmbPreference.edit().putBoolean("first_time", false);
        } else {
            // On later runs suery is true exactly when "Udery" exists, and the same answer is kept
            // in "Dream".
            uery = preferences.getString("Udery", null);
            if (uery != null) {
                suery = true;
                prefEditor.putBoolean("Dream", true);
            } else {
                suery = false;
                prefEditor.putBoolean("Dream", false);
            }
            prefsEditor = prefEditor;
        }
        // Commits whichever editor the branch picked, so one write happens per launch.
        prefsEditor.commit();


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");




        interstitialAd = MobileAds.getRewardedVideoAdInstance(this);
        interstitialAd.setRewardedVideoAdListener(this);

    }



    public class ExitDialog {

        public void exit() {
            finish();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }


    @Override
    public void onRewardedVideoAdLeftApplication() {
        //Nothing
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Shows the ad as soon as any load finishes, which covers loads started by
        // showInterstitial.
        interstitialAd.show();
    }

    @Override
    public void onRewarded(RewardItem reward) {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int code) {
        //Nothing
    }

    @Override
    public void onRewardedVideoCompleted() {
//Nothing
    }




    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment = null;
        // Each case returns its fragment through replaceFragment. For example, tapping add while
        // signed in starts PortrateActivity and leaves fragment null, so the method returns false
        // and add is not shown as selected.
        switch (item.getItemId()) {
            case R.id.home:
                fragment = new VideoFeedFragment();
                // Switching back to home re-enables feed playback.
                app.feed.ApiClient.feedPlaybackEnabled = true;
                break;
            case R.id.me:

                if (!suery) {
                    fragment = new LoginFragment();
                } else {
                    fragment = new ProfileFragment();

                }
                break;
            case R.id.add:
                if (!suery) {
                    fragment = new LoginFragment();
                } else {

                    startActivity(new Intent(getApplicationContext(), PortrateActivity.class));


                }

                break;
            case R.id.search:
                if (!suery) {
                    fragment = new LoginFragment();
                } else {
                    fragment = new DiscoverFragment();
                }
                break;
            case R.id.noty:

                if (!suery) {
                    fragment = new LoginFragment();
                } else {
                    fragment = new InboxFragment();
                     // The inbox opens on every SDK version, but the ad request is made only on N
                     // or later.
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                         showInterstitial();
                     }
                }
                break;

        }
        return replaceFragment(fragment);
    }



}
