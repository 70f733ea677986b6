/*
 * Shows notification rows whose content depends on the type fixed at construction. Types 0 (likes)
 * and 1 (comments) show a video thumbnail with fixed text, and type 2 (new followers) shows a
 * follow button driven by the item's value field. Each row's avatar and username open Profile for
 * the row's uid. In type 2, a button tap reads the user token from the "Total" preferences, moves
 * value through the same follow states as FollowerAdapter, reports the change through
 * app.feed.ApiClient, rebinds the list and then fires the parent ListView's item click for that
 * row.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import app.feed.ApiClient;

import com.welvato.meeyau.Profile;
import com.welvato.meeyau.R;

import app.model.TextSextet;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

    /**
     * Set once, so one adapter shows a single kind of notification, chosen by the switch in
     * getView.
     */
    public int type;
    public Context context;
    public ArrayList<TextSextet> items;

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public String userToken;


    public NotificationAdapter(Context context, ArrayList<TextSextet> videos, int type) {
        this.type = type;
        this.context = context;
        this.items = videos;

        prefs = context.getSharedPreferences("Total", Context.MODE_PRIVATE);
        prefs.edit();

        int priv = prefs.getInt("private", 0);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; the item click fired from the follow button also passes id 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {

        // One type per row; an empty list still needs one.
        return Math.max(1, getCount());

    }

    @Override
    public int getItemViewType(int position) {

        // One type per position, so a reused view carries the visibility changes made for that
        // same row only.
        return position;

    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        View vi = view;
        final ViewHolder holder;
        if (view == null) {

            holder = new ViewHolder();

            LayoutInflater vi1 = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));

            vi = vi1.inflate(R.layout.liked_model, null, true);

            holder.avatar = vi.findViewById(R.id.dp);
            holder.thumb = vi.findViewById(R.id.thumb);
            holder.userId = vi.findViewById(R.id.userid);
            holder.likedText = vi.findViewById(R.id.liked);
            holder.followButton = vi.findViewById(R.id.follow);


            vi.setTag(holder);

        } else
            holder = (ViewHolder) vi.getTag();
        // Calling toString() on dp throws NullPointerException when dp is null.
        String avatar = "http://www.videoapp.example/Android/try1/dp/" + items.get(position).dp.toString();
        Picasso.with(context).load(avatar).into(holder.avatar, null);

        holder.userId.setText(items.get(position).username);


        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user = items.get(position).uid;
                Intent intent = new Intent(context, Profile.class);
                intent.putExtra("User", user);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        holder.userId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user = items.get(position).uid;
                Intent intent = new Intent(context, Profile.class);
                intent.putExtra("User", user);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });


        String n = items.get(position).detail;
        // type 0: likes, 1: comments, 2: new followers
        switch (type) {
            // For likes and comments, value is appended to the thumbnail path rather than read as
            // a follow state, and the follow button is hidden.
            case 0:
                String mat = "http://www.videoapp.example/Android/try1/thumb/" + items.get(position).value.toString();
                Picasso.with(context).load(mat).into(holder.thumb, null);
                holder.likedText.setText("Liked your video");
                holder.followButton.setVisibility(View.GONE);
                break;
            case 1:
                String comment = "http://www.videoapp.example/Android/try1/thumb/" + items.get(position).value.toString();
                Picasso.with(context).load(comment).into(holder.thumb, null);
                holder.likedText.setText("Commented on your video");
                holder.followButton.setVisibility(View.GONE);
                break;
            // For followers, value is the follow state: 2 Follow, 1 Requested, 0 Following. Any
            // other number leaves the button as the layout drew it, and a non-numeric value throws
            // NumberFormatException.
            case 2:
                holder.followButton.setVisibility(View.VISIBLE);
                holder.thumb.setVisibility(View.GONE);
                int commonFollow = Integer.parseInt(items.get(position).value);
                holder.likedText.setText("Following you");
                if (commonFollow == 2) {
                    holder.followButton.setText("Follow");
                    holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.orange));
                } else if (commonFollow == 1) {
                    holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.orange));
                    holder.followButton.setText("Requested");
                } else if (commonFollow == 0) {
                    holder.followButton.setText("Following");
                    holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.blue));
                }

                // The listener is attached only for type 2, the only type where the button is
                // visible.
                holder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int prvt = Integer.parseInt(items.get(position).privateAccount);

                        // Preferences and the token are read again on every tap, so a token stored
                        // after the adapter was built is still used; if "Udery" is absent,
                        // userToken is null and is passed on as null.
                        prefs = context.getSharedPreferences("Total", Context.MODE_PRIVATE);
                        editor = prefs.edit();
                        String followid = items.get(position).uid;
                        userToken = prefs.getString("Udery", null);


                        int cFolw = Integer.parseInt(items.get(position).value);

                        // Same transitions as in FollowerAdapter: private rows go from 0 or 1 to 2
                        // with no request, and from 2 to 1 with requestFollow 1. Public rows go
                        // from 0 to 2, and from any other value to 0 with requestFollow 0.
                        if (prvt == 1) {
                            if ((cFolw == 0) || (cFolw == 1)) {
                                holder.followButton.setText("Follow");
                                holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.orange));
                                items.get(position).value = "2";

                            } else if (cFolw == 2) {
                                holder.followButton.setText("Requested");
                                holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.blue));
                                items.get(position).value = "1";
                                ApiClient.requestFollow(userToken,followid,"1");

                            }
                        } else {
                            if (cFolw == 0) {
                                holder.followButton.setText("Follow");
                                holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.orange));
                                items.get(position).value = "2";

                            } else {
                                holder.followButton.setText("Following");
                                holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.blue));
                                items.get(position).value = "0";
                                ApiClient.requestFollow(userToken,followid,"0");

                            }

                        }
                        // requestFollowState always receives the new value; e.g. a private row at
                        // 2 sends "1" to both calls.
                        int fol = Integer.parseInt(items.get(position).value);
                        ApiClient.requestFollowState(userToken, followid,""+fol);
                        // Rebinding sets requested rows back to orange. The next line requires
                        // parent to be a ListView and reports a click at this position, with the
                        // button as the view and id 0.
                        notifyDataSetChanged();
                        ((ListView) parent).performItemClick(view, position, 0);
                    }
                });
                break;
        }


        return vi;
    }

    /**
     * Child views found once per inflated row; thumb and followButton visibility are set per
     * notification type.
     */
    public class ViewHolder {
        public TextView likedText;
        public TextView userId;
        public ImageView avatar;
        public ImageView thumb;
        public Button followButton;

    }


}
