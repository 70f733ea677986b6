/*
 * Drives the Profile screen against the test backend that call and rows reach over HTTP. Each test
 * first calls newProcess, seeds users, videos, follows and likes, signs in a separate viewer, and
 * then opens Profile for the owner. The header and the grid fill in only after the server answers,
 * so assertions wait until gridAdapter is set. Follow-button clicks change the label at once,
 * while the stored follow or request is polled for on the server, because that write finishes
 * later.
 */
package com.welvato.meeyau;

import static com.welvato.meeyau.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileShowsHeaderAndVideosFollowsSharesAndOpensAVideo() throws Exception {
        newProcess();
        String owner = newUser("Shown Owner");
        String older = postVideo(owner, "older clip");
        postVideo(owner, "owner clip");
        String fan = newUser("Shown Fan");
        call("POST", "insertFollow.php?uid=" + fan + "&oid=" + owner + "&prive=0");
        call("POST", "insertLike.php?uid=" + fan + "&vid=" + older);
        String viewer = newUser("Shown Viewer");
        signIn(viewer);
        // The handle under the title is built from the profile row's userid field, not from the
        // display name, so the test reads it back from the server instead of building it.
        String userid = rows("fetchProfile.php?uid=" + owner).getJSONObject(0).getString("userid");

        Profile profile = open(owner);
        waitUntil(() -> profile.gridAdapter != null);
        assertEquals("Shown Owner", profile.titleView.getText().toString());
        assertEquals("@" + userid, profile.usernameView.getText().toString());
        // The fan's insertFollow with prive=0 gives one follower, and the fan's like on the older
        // video gives one like; the viewer has not followed yet, so the button starts at Follow.
        assertEquals("1", profile.followersView.getText().toString());
        assertEquals("1", profile.likesView.getText().toString()); // the profile's likes, once
        assertEquals("Follow", profile.followButton.getText().toString());
        // Both posted videos are counted, though only one of them was liked.
        assertEquals(2, profile.videoGrid.getAdapter().getCount());

        profile.followButton.performClick();
        assertEquals("Following", profile.followButton.getText().toString());
        waitUntil(() -> has(rows("fetchFollowing.php?uid=" + viewer), owner));

        profile.shareButton.performClick();
        // The share button starts a chooser, so the text to share is read from the intent wrapped
        // in EXTRA_INTENT.
        Intent shared = shadowOf(profile).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("Check this profile : " + userid));

        // Cell 0 holds the newer "owner clip", as the opened VideoView shows; the tap is sent to
        // the thumbs view inside the cell, where the listener sits.
        View cell = profile.videoGrid.getAdapter().getView(0, null, profile.videoGrid);
        cell.findViewById(R.id.thumbs).performClick();
        Intent watch = shadowOf(profile).getNextStartedActivity();
        assertEquals(VideoView.class.getName(), watch.getComponent().getClassName());
        VideoView video = Robolectric.buildActivity(VideoView.class, watch).setup().get();
        assertEquals("owner clip", video.descriptionText.getText().toString());
    }

    @Test
    public void privateProfileHidesVideosAndFollowStatesAreStored() throws Exception {
        newProcess();
        String owner = newUser("Closed Owner");
        postVideo(owner, "closed clip");
        // pri=1 makes the owner private; the other profile fields are sent along with it.
        call("POST", "updateUser.php?uid=" + owner + "&name=Closed&bio=&dp=&uname=closedowner&pri=1");
        String viewer = newUser("Closed Viewer");
        signIn(viewer);

        Profile hidden = open(owner);
        waitUntil(() -> hidden.privateView.getVisibility() == View.VISIBLE);
        // While the profile is hidden, the grid gets no adapter at all.
        assertNull(hidden.videoGrid.getAdapter());
        hidden.followButton.performClick();
        // Following a private account files a request, which shows in the owner's fetchRequested
        // rather than in the viewer's fetchFollowing; a second tap withdraws the request and the
        // label goes back to Follow.
        assertEquals("Requested", hidden.followButton.getText().toString());
        waitUntil(() -> has(rows("fetchRequested.php?uid=" + owner), viewer));
        hidden.followButton.performClick();
        assertEquals("Follow", hidden.followButton.getText().toString());
        waitUntil(() -> !has(rows("fetchRequested.php?uid=" + owner), viewer));

        // once accepted, the private profile's videos show and a tap unfollows
        call("POST", "insertFollow.php?uid=" + viewer + "&oid=" + owner + "&prive=0");
        // A new Profile is opened so the follow inserted above is read from the server again.
        Profile shown = open(owner);
        waitUntil(() -> shown.gridAdapter != null);
        assertEquals(1, shown.videoGrid.getAdapter().getCount());
        assertEquals(View.GONE, shown.privateView.getVisibility());
        assertEquals("Following", shown.followButton.getText().toString());
        shown.followButton.performClick();
        assertEquals("Follow", shown.followButton.getText().toString());
        waitUntil(() -> !has(rows("fetchFollowing.php?uid=" + viewer), owner));
    }

    /**
     * Runs the activity through its full lifecycle, with the profile's uid in the "User" extra.
     */
    private static Profile open(String uid) {
        return Robolectric.buildActivity(Profile.class, new Intent().putExtra("User", uid)).setup().get();
    }

    /**
     * Matches on the serialized JSON text, with the closing quote as part of the pattern, so a uid
     * that is only a prefix of another stored uid does not count as present.
     */
    private static boolean has(JSONArray rows, String uid) {
        return rows.toString().contains("\"uid\":\"" + uid + "\"");
    }
}
