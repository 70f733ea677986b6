/*
 * Row click handler that parseRequests installs; when the clicked row view has the id unfollow, it
 * tells the static adapter its data changed and redraws the list.
 */
package app.feed;

import android.view.View;
import android.widget.AdapterView;

import com.welvato.meeyau.R;

public class RequestItemClickListener implements AdapterView.OnItemClickListener {
    public final PendingRequestsFragment owner;

    public RequestItemClickListener(PendingRequestsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(view.getId() == R.id.unfollow) {
            PendingRequestsFragment.requestAdapter.notifyDataSetChanged();
            owner.requestList.invalidateViews();
            owner.requestList.refreshDrawableState();
        }
    }
}
