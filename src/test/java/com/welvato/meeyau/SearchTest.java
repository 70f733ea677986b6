/*
 * Opens Search with a query in the "search" extra and checks that only users whose names contain
 * the keyword are listed. It also checks that the follow button in a row stores the follow, and
 * that an empty query shows a prompt and no list.
 */
package com.welvato.meeyau;

import static com.welvato.meeyau.FollowingTest.row;
import static com.welvato.meeyau.FollowingTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchListsMatchingUsersToFollowAndAsksForKeywords() {
        TestSupport.newProcess();
        // The random suffix makes the word unique on the shared server, so exactly one user
        // matches it.
        String word = "Sq" + UUID.randomUUID().toString().substring(0, 6);
        String me = TestSupport.newUser("Searcher");
        String ann = TestSupport.newUser(word + " Ann");
        TestSupport.newUser("Unrelated");
        TestSupport.signIn(me);

        // The lowercase query still finds the mixed-case name, so matching ignores case.
        Search search = open(word.toLowerCase());
        View found = row(search.listView, 0);
        assertEquals(1, search.listView.getAdapter().getCount());
        assertEquals(word + " Ann", ((TextView) found.findViewById(R.id.name)).getText().toString());
        Button follow = found.findViewById(R.id.follow);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        // The label changes at once, but the stored state is polled until it reads "0".
        TestSupport.waitUntil(() -> state(me, ann, word).equals("0"));
        assertEquals("Following", follow.getText().toString());

        Search empty = open("");
        assertEquals("Please enter your search keywords", empty.emptyText.getText().toString());
        assertNull(empty.listView.getAdapter());
    }

    static Search open(String text) {
        // The query text travels in the "search" extra; an empty string is treated as no keywords.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Search.class).putExtra("search", text);
        return Robolectric.buildActivity(Search.class, intent).setup().get();
    }
}
