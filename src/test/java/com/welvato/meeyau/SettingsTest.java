/*
 * Checks the two actions of the Setting screen. A suggestion sent through Info is stored by the
 * server. Logout opens Splash, finishes the screen, removes the "Udery" value from the "Total"
 * preferences and clears the Google sign-in account. lastAccount is static, so it is set before
 * the screen opens and cleared in finally, which keeps it from leaking into later tests even when
 * an assertion fails.
 */
package com.welvato.meeyau;

import static com.welvato.meeyau.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInCommon;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void suggestionIsStoredAndLogOutSignsOut() throws Exception {
        newProcess();
        String me = newUser("Setting Person");
        signIn(me);
        // A signed-in Google account is planted so logout has one to clear.
        GoogleSignInCommon.lastAccount = new GoogleSignInAccount("setting@example.com", "Setting Person", Uri.parse("https://photos.example/s.jpg"));
        try {
            Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
            setting.suggestButton.performClick();
            Info info = Robolectric.buildActivity(Info.class, shadowOf(setting).getNextStartedActivity()).setup().get();
            String text = "more cats " + UUID.randomUUID();
            info.sugg.setText(text);
            // playVid submits the suggestion on Info: the toast and finish happen at once, and the
            // server write is then polled for.
            info.playVid.performClick();
            assertEquals("Suggestion submitted !", ShadowToast.getTextOfLatestToast());
            assertTrue(info.isFinishing());
            waitUntil(() -> suggested(me, text));

            setting.logoutButton.performClick();
            assertEquals(Splash.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
            assertTrue(setting.isFinishing());
            assertNull(setting.getSharedPreferences("Total", Context.MODE_PRIVATE).getString("Udery", null));
            assertNull(GoogleSignInCommon.lastAccount);
        } finally {
            GoogleSignInCommon.lastAccount = null;
        }
    }

    // the server keeps suggestions only in its state file
    private static boolean suggested(String uid, String text) {
        // Reads the server's state file directly and looks for the exact uid and text pair as
        // serialized JSON; a missing file or a parse error counts as not stored yet, so waitUntil
        // keeps polling.
        try {
            return new JSONObject(new String(Files.readAllBytes(new File("target/server/data/state.json").toPath()), "UTF-8"))
                    .getJSONArray("suggestions").toString().contains("{\"uid\":\"" + uid + "\",\"sugg\":\"" + text + "\"}");
        } catch (Exception e) {
            return false;
        }
    }
}
