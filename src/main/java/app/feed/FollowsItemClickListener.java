/*
 * Refreshes FollowsFragment's list when the clicked view has the id unfollow. It notifies the
 * shared static adapter, then redraws the owner's visible rows; any other click is ignored.
 */
package app.feed;

import android.view.View;
import android.widget.AdapterView;

import com.welvato.meeyau.R;

/**
 * Only clicks on a view with id unfollow refresh the list. The static followingAdapter must
 * already be set when that happens.
 */
public class FollowsItemClickListener implements AdapterView.OnItemClickListener {
    public final FollowsFragment owner;

    public FollowsItemClickListener(FollowsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(view.getId() == R.id.unfollow) {
            FollowsFragment.followingAdapter.notifyDataSetChanged();
            owner.listView.invalidateViews();
            owner.listView.refreshDrawableState();
        }
    }
}
