/*
 * Robolectric tests of EditProfile. The first stores a profile on the server, opens the screen and
 * checks that the form loads it. It then picks a cropped picture, edits every field and toggles
 * privacy, and checks the server row, the Total preference and the toast. The second test checks
 * that each name and username rule blocks the update.
 */
package com.welvato.meeyau;

import static com.welvato.meeyau.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Test
    public void editProfileFillsTheFormAndStoresTheEditsWithPictureAndPrivacy() throws Exception {
        String me = editor("Edit Person", "old bio", "editperson");
        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();
        waitUntil(() -> edit.nameInput.getText().toString().equals("Edit Person"));
        assertEquals("editperson", edit.usernameInput.getText().toString());
        assertEquals("old bio", edit.bioInput.getText().toString());
        assertFalse(edit.privateToggle.isChecked());

        // Tapping the picture starts the cropper; the test answers it directly with receiveResult
        // instead of running it.
        edit.dpView.performClick();
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        File picture = File.createTempFile("cropped", ".jpg", edit.getCacheDir());
        // The result extra carries an ActivityResult whose Uri points at a real, empty file in the
        // cache dir, so the update has a file name to store.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent()
                .putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImage.ActivityResult(Uri.fromFile(picture), null)));

        // A random six-character suffix keeps the username unique across runs. At 7 + 6 = 13
        // characters with no spaces, it passes the username rules.
        String uname = "renamed" + UUID.randomUUID().toString().substring(0, 6);
        edit.nameInput.setText("Renamed Person");
        edit.usernameInput.setText(uname);
        edit.bioInput.setText("new bio");
        // One click flips the toggle from the loaded false to true, which the server row then
        // shows as "1".
        edit.privateToggle.performClick();
        edit.updateButton.performClick();
        // The checks below wait until the screen is finishing, which happens after the update
        // reply arrives.
        waitUntil(edit::isFinishing);

        JSONObject stored = rows("fetchProfile.php?uid=" + me).getJSONObject(0);
        assertEquals("Renamed Person", stored.getString("names"));
        assertEquals(uname, stored.getString("userid"));
        assertEquals("new bio", stored.getString("descri"));
        assertEquals("1", stored.getString("private"));
        // Only the file's name is stored as dp, not its path.
        assertEquals(picture.getName(), stored.getString("dp"));
        assertEquals(1, edit.getSharedPreferences("Total", Context.MODE_PRIVATE).getInt("private", 0));
        assertEquals("Profile updated !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameAndUserNameChecksStopTheUpdate() {
        editor("Checked Person", "", "checkedperson");
        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();
        waitUntil(() -> edit.nameInput.getText().length() > 0);
        // Each case holds a name, a username and the expected toast. "A" is one character, "short"
        // is five, and "has space" is long enough but contains a space.
        String[][] cases = {
                {"A", "x", "Name should be atleast 2 characters"},
                {"Ab", "short", "Username should be atleast 6 characters"},
                {"Checked Again", "has space", "Username should be not contain spaces"}};
        for (String[] c : cases) {
            edit.nameInput.setText(c[0]);
            edit.usernameInput.setText(c[1]);
            edit.updateButton.performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // Each rejected input leaves the update button visible.
            assertEquals(View.VISIBLE, edit.updateButton.getVisibility());
        }
    }

    private static String editor(String name, String bio, String uname) {
        newProcess();
        String me = newUser(name);
        // dp is sent empty, and pri=0 is what leaves the private toggle unchecked when the form
        // loads.
        call("POST", "updateUser.php?uid=" + me + "&name=" + q(name) + "&bio=" + q(bio)
                + "&dp=&uname=" + uname + "&pri=0");
        signIn(me);
        return me;
    }
}
