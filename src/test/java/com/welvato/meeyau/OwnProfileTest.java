/*
 * Checks the signed-in user's own ProfileFragment against server data: the counts, the my-posts
 * and liked-posts grids, the empty states, and the screens its buttons start. tapCell builds a
 * grid cell straight from the adapter and returns the VideoView intent its tap started. started
 * pops the next started intent from the ShadowActivity queue and checks its class, so each click
 * must be followed by exactly one read, in the same order. The third test reloads the profile
 * after pause and resume and after switching tabs, then checks that each cell still opens the
 * video at its position.
 */
package com.welvato.meeyau;

import static com.welvato.meeyau.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import app.feed.ProfileFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest {

    @Test
    public void ownProfileShowsPostsLikesCountsAndOpensItsScreens() throws Exception {
        newProcess();
        String me = newUser("Own Person");
        String own = postVideo(me, "own clip");
        String maker = newUser("Liked Maker");
        String vid = postVideo(maker, "liked clip");
        // me likes maker's clip and fan follows me and likes me's clip, which gives the profile 1
        // follower, 0 following and 1 like.
        call("POST", "insertLike.php?uid=" + me + "&vid=" + vid);
        String fan = newUser("Own Fan");
        call("POST", "insertFollow.php?uid=" + fan + "&oid=" + me + "&prive=0");
        call("POST", "insertLike.php?uid=" + fan + "&vid=" + own);
        signIn(me);
        String userid = rows("fetchProfile.php?uid=" + me).getJSONObject(0).getString("userid");

        PlayRecord main = Robolectric.buildActivity(PlayRecord.class).setup().get();
        ProfileFragment profile = (ProfileFragment) LoginTest.tab(main, R.id.me);
        // The grid adapter and the liked list arrive separately, so both are waited on before any
        // count is read.
        waitUntil(() -> profile.gridAdapter != null && profile.likedPosts.size() == 1);
        assertEquals("Own Person", profile.titleText.getText().toString());
        assertEquals("@" + userid, profile.usernameText.getText().toString());
        assertEquals("1", profile.followersCount.getText().toString());
        assertEquals("0", profile.followingCount.getText().toString());
        assertEquals("1", profile.likesCount.getText().toString());
        assertEquals(1, profile.gridView.getAdapter().getCount());
        ShadowActivity screen = shadowOf(main);

        profile.likedPostsTab.performClick();
        Intent liked = tapCell(profile.gridView, 0, screen);
        // A cell in the liked tab carries check 3, while a cell in the my-posts tab carries 0, as
        // checked below.
        assertEquals(3, liked.getIntExtra("check", -1));
        VideoView video = Robolectric.buildActivity(VideoView.class, liked).setup().get();
        assertEquals("liked clip", video.descriptionText.getText().toString());
        video.usernameText.performClick();
        // Tapping the maker's name starts Profile for that user, built here from the intent that
        // VideoView started.
        Profile makers = Robolectric.buildActivity(Profile.class, shadowOf(video).getNextStartedActivity()).setup().get();
        waitUntil(() -> makers.gridAdapter != null);
        assertEquals("Liked Maker", makers.titleView.getText().toString());
        assertEquals(1, makers.videoGrid.getAdapter().getCount());
        makers.followButton.performClick();
        // The follow is confirmed by finding maker's uid in the raw JSON of me's following list.
        waitUntil(() -> rows("fetchFollowing.php?uid=" + me).toString().contains("\"uid\":\"" + maker + "\""));
        profile.myPostsTab.performClick();
        assertEquals(0, tapCell(profile.gridView, 0, screen).getIntExtra("check", -1));

        profile.followingLayout.performClick();
        assertEquals("Own Person", started(screen, Following.class).getStringExtra("name"));
        profile.followersLayout.performClick();
        // The followers view opens the same Following activity; each click is matched by one
        // started call.
        started(screen, Following.class);
        profile.editProfileButton.performClick();
        started(screen, EditProfile.class);
        profile.infoButton.performClick();
        started(screen, Setting.class);
        profile.shareButton.performClick();
        // Sharing wraps the send intent in a chooser, so the text is read from the EXTRA_INTENT
        // inside it.
        Intent shared = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("My profile : " + userid));
    }

    @Test
    public void emptyProfileAsksToPostAndToLike() {
        newProcess();
        signIn(newUser("Empty Person"));
        PlayRecord main = Robolectric.buildActivity(PlayRecord.class).setup().get();
        ProfileFragment profile = (ProfileFragment) LoginTest.tab(main, R.id.me);
        waitUntil(() -> profile.emptyText.getVisibility() == View.VISIBLE);
        // The first prompt shown is the text for a profile with no liked videos; the post button
        // appears only on the my-posts side.
        assertEquals("Like someones video !", profile.emptyText.getText().toString());

        profile.myPostsTab.performClick();
        assertEquals(main.getString(R.string.makepost), profile.emptyText.getText().toString());
        assertEquals(View.VISIBLE, profile.postButton.getVisibility());
        profile.postButton.performClick();
        started(shadowOf(main), PortrateActivity.class);
        profile.likedPostsTab.performClick();
        assertEquals(main.getString(R.string.likepost), profile.emptyText.getText().toString());
        assertEquals(View.GONE, profile.postButton.getVisibility());
    }

    @Test
    public void cellsOpenTheirOwnVideoAfterReturns() throws Exception {
        newProcess();
        String me = newUser("Return Person"), maker = newUser("Return Maker");
        // Each user likes the other's first clip, so me has one own post, one like received and
        // one liked post.
        call("POST", "insertLike.php?uid=" + maker + "&vid=" + postVideo(me, "first own"));
        call("POST", "insertLike.php?uid=" + me + "&vid=" + postVideo(maker, "first liked"));
        signIn(me);
        ActivityController<PlayRecord> controller = Robolectric.buildActivity(PlayRecord.class).setup();
        PlayRecord main = controller.get();
        ProfileFragment first = (ProfileFragment) LoginTest.tab(main, R.id.me);
        waitUntil(() -> first.myPosts.size() == 1 && first.likedPosts.size() == 1);

        postVideo(me, "second own");
        call("POST", "insertLike.php?uid=" + me + "&vid=" + postVideo(maker, "second liked"));
        // Posts are added on the server after the first load, and pause then resume must fetch
        // them again. me's new post has no likes, so the received count must stay 1 and not be
        // added up again to 2.
        controller.pause().resume(); // back from one of its screens
        waitUntil(() -> first.myPosts.size() == 2);
        assertEquals("1", first.likesCount.getText().toString()); // the profile's likes, once
        cellsOpenTheirVideos(first, first.myPostsTab, "fetchWholeuser.php?uid=" + me, shadowOf(main));
        LoginTest.tab(main, R.id.home);
        // After leaving for home and coming back, the new fragment's lists must both reach 2
        // before the cells are tapped.
        ProfileFragment again = (ProfileFragment) LoginTest.tab(main, R.id.me);
        waitUntil(() -> again.myPosts.size() == 2 && again.likedPosts.size() == 2);
        cellsOpenTheirVideos(again, again.myPostsTab, "fetchWholeuser.php?uid=" + me, shadowOf(main));
        cellsOpenTheirVideos(again, again.likedPostsTab, "fetchWholeuserLiked.php?uid=" + me, shadowOf(main));
    }

    private static void cellsOpenTheirVideos(ProfileFragment profile, View tab, String path, ShadowActivity screen) throws Exception {
        tab.performClick();
        // Server order is taken as grid order: cell i must open the video whose desci is in row i.
        JSONArray rows = rows(path);
        for (int i = 0; i < rows.length(); i++) {
            VideoView video = Robolectric.buildActivity(VideoView.class, tapCell(profile.gridView, i, screen)).setup().get();
            assertEquals(rows.getJSONObject(i).getString("desci"), video.descriptionText.getText().toString());
        }
    }

    static Intent tapCell(GridView grid, int position, ShadowActivity screen) {
        // getView with a null convertView builds a new cell for that position, so its thumbs view
        // can be clicked without the grid being laid out.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.thumbs).performClick();
        return started(screen, VideoView.class);
    }

    private static Intent started(ShadowActivity screen, Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // start.
        Intent intent = screen.getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
