/*
 * Tests sign-in from the me tab. The LoginFragment button starts SignInActivity, and the test
 * feeds back the result that activity would return, then checks the server account, the uid stored
 * in the Total preferences, and that the reopened app shows the profile. The second test runs a
 * cancelled, a failed and a good result through one fragment, checking that the button comes back
 * after each failure and that a missing photo is stored as an empty dp. tab is a shared helper
 * that other tests use to switch bottom navigation items.
 */
package com.welvato.meeyau;

import static com.welvato.meeyau.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.feed.LoginFragment;
import app.feed.ProfileFragment;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInCommon;

import com.google.android.gms.auth.api.signin.SignInActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void signInStoresTheAccountAndOpensTheAppSignedIn() throws Exception {
        newProcess();
        Context context = RuntimeEnvironment.getApplication();
        // Clearing Total and FirstRun leaves no signed-in uid, so the me tab opens the
        // LoginFragment that the cast below expects.
        SharedPreferences total = context.getSharedPreferences("Total", Context.MODE_PRIVATE);
        total.edit().clear().commit();
        context.getSharedPreferences("FirstRun", Context.MODE_PRIVATE).edit().clear().commit();
        // An eight-character random part keeps the email unique, so fetchUder finds only this
        // run's account.
        String email = "signed." + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        try {
            PlayRecord main = Robolectric.buildActivity(PlayRecord.class).setup().get();
            LoginFragment login = (LoginFragment) tab(main, R.id.me);
            login.signInButton.performClick();
            // Under Robolectric the click only records the started activity; receiveResult then
            // hands its extras back to main as if SignInActivity had finished.
            Intent request = shadowOf(main).getNextStartedActivity();
            assertEquals(SignInActivity.class.getName(), request.getComponent().getClassName());
            shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra(SignInActivity.NAME, "Signed Person").putExtra(SignInActivity.EMAIL, email)
                    .putExtra(SignInActivity.PHOTO, "https://photos.example/signed.jpg"));
            // Saving happens off the main thread, so the test polls until the Udery key appears
            // and then compares it with the server's uid.
            waitUntil(() -> total.getString("Udery", null) != null);

            JSONObject stored = rows("fetchUder.php?email=" + q(email)).getJSONObject(0);
            assertEquals(stored.getString("uid"), total.getString("Udery", null));
            assertEquals("Signed Person", stored.getString("name"));
            assertEquals("https://photos.example/signed.jpg", stored.getString("dp"));

            // After sign-in, main starts PlayRecord again; building from that intent shows that
            // the me tab now holds ProfileFragment.
            Intent reopened = shadowOf(main).getNextStartedActivity();
            assertEquals(PlayRecord.class.getName(), reopened.getComponent().getClassName());
            PlayRecord signedIn = Robolectric.buildActivity(PlayRecord.class, reopened).setup().get();
            assertTrue(tab(signedIn, R.id.me) instanceof ProfileFragment);
        } finally {
            // lastAccount is a static field, so it is reset in finally even when an assertion
            // fails, and later tests do not see this account.
            GoogleSignInCommon.lastAccount = null;
        }
    }

    @Test
    public void cancelledOrFailedSignInCanBeRetriedAndNeedsNoPhoto() throws Exception {
        newProcess();
        SharedPreferences total = RuntimeEnvironment.getApplication().getSharedPreferences("Total", Context.MODE_PRIVATE);
        String email = "nophoto." + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        try {
            PlayRecord main = Robolectric.buildActivity(PlayRecord.class).setup().get();
            LoginFragment login = (LoginFragment) tab(main, R.id.me);
            // Index 0 pairs a null intent with RESULT_CANCELED, index 1 an empty intent with
            // RESULT_OK, which counts as failed, and index 2 a name and email with no photo.
            Intent[] results = {null, new Intent(), new Intent().putExtra(SignInActivity.NAME, "No Photo").putExtra(SignInActivity.EMAIL, email)};
            for (int i = 0; i < results.length; i++) {
                login.signInButton.performClick();
                // While a sign-in is pending the button is hidden, so it cannot be pressed twice.
                assertEquals(View.GONE, login.signInButton.getVisibility());
                shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), i == 0 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, results[i]);
                if (i < 2) {
                    assertEquals(View.VISIBLE, login.signInButton.getVisibility()); // cancelled, then failed: try again
                }
            }
            waitUntil(() -> total.getString("Udery", null) != null);
            // With no PHOTO extra, dp is stored as an empty string.
            assertEquals("", rows("fetchUder.php?email=" + q(email)).getJSONObject(0).getString("dp"));
        } finally {
            GoogleSignInCommon.lastAccount = null;
        }
    }

    static Fragment tab(PlayRecord main, int item) {
        main.findViewById(item).performClick();
        // idle runs the queued fragment transaction, so fl_main already holds the new tab's
        // fragment when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
    }
}
