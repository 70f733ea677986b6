/*
 * Binds a list of users to rows showing a profile picture, username, name and a follow button
 * whose label comes from each item's numeric status. The logged-in user id is read from shared
 * preferences once, at construction, and compared with each row's id so a user can't follow
 * themself. Tapping the button changes the item's status in place, redraws the button and sends
 * the new status to the server. Tapping the picture, username or name opens that user's profile
 * and closes the current screen.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.feed.ApiClient;
import app.feed.ApiService;
import app.model.TextSextetB;
import com.squareup.picasso.Picasso;
import app.util.ApiFactory;

import com.welvato.meeyau.Profile;
import com.welvato.meeyau.R;

import java.util.ArrayList;

public class FollowingAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<TextSextetB> items;
    public SharedPreferences prefs;

    public FollowingAdapter(Context context, ArrayList<TextSextetB> items, int user) {
        this.context = context;
        this.items = items;
        // Preferences file Total, key Udery, holds the current user's id, which each button click
        // compares with the row's id.
        prefs = context.getSharedPreferences("Total", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        currentUser = prefs.getString("Udery", null);
    }

    /**
     * Created by app.media.ApiClient, a different class from the imported app.feed.ApiClient that
     * supplies requestFollow.
     */
    public ApiService apiService = app.media.ApiClient.createApi();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // With one type per position, ListView only passes back a convertView built for this same
        // position, so the cached holder and its listeners belong to this row.
        return position;
    }

    @Override
    public int getViewTypeCount() {

        // One type per row; an empty list still needs one.
        return Math.max(1, getCount());
    }

    /**
     * Field initializers run before the constructor body, so the preference value read there
     * replaces this empty default.
     */
    public String currentUser = "";

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout once and caches its child views in a ViewHolder tag; a
        // recycled row reads them back from the tag instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.single_following, null);
            holder.profileImage = convertView.findViewById(R.id.dp);
            holder.username = convertView.findViewById(R.id.uname);
            holder.name = convertView.findViewById(R.id.name);
            holder.followButton = convertView.findViewById(R.id.follow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        String check = "dp/";
        // The picture URL is the fixed base path plus the dp/ folder, followed by the row's
        // message value; Picasso loads it with no completion callback.
        String url = ApiFactory.buildUrl("http://www.videoshare.example/Android/try1/" + check).append(items.get(position).message).toString();
        Picasso.with(context).load(url).into(holder.profileImage, null);
        holder.username.setText(items.get(position).code);
        holder.name.setText(items.get(position).note);
        // source must parse as an int: 2 shows an orange Follow, 1 an orange Requested, 0 a blue
        // Following; any other value leaves the button as it was.
        final int usersSetting = Integer.parseInt(items.get(position).source);
        if (usersSetting == 2) {
            holder.followButton.setText("Follow");
            holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.orange));
        } else if (usersSetting == 1) {
            holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.orange));
            holder.followButton.setText("Requested");
        } else if (usersSetting == 0) {
            holder.followButton.setText("Following");
            holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.blue));
        }


        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // target must parse as an int. 1 takes the request branch and anything else the
                // direct branch.
                final int privateAccount = Integer.parseInt(items.get(position).target);
                final int currentStatus = Integer.parseInt(items.get(position).source);
                String name = items.get(position).id;
                String target = items.get(position).target;
                // The row's id is trimmed before the comparison; a match only shows a toast and
                // changes nothing.
                if (!currentUser.equals(name.trim())) {
                    // For a private account, status 2 moves to a blue Requested (1) and sends a
                    // request; status 1 or 0 goes back to Follow (2) locally, and any other status
                    // changes nothing before insertFollow runs.
                    if (privateAccount == 1) {
                        if (currentStatus == 1 || currentStatus == 0) {
                            holder.followButton.setText("Follow");
                            holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.orange));
                            // Writing the new status into the item keeps later getView calls and
                            // the next click consistent with what the button shows.
                            items.get(position).source = "2";

                        } else if (currentStatus == 2) {
                            holder.followButton.setText("Requested");
                            holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.blue));
                            items.get(position).source = "1";
                            ApiClient.requestFollow(currentUser, name, "1");
                        }
                    } else {
                        // For a public account, status 0 goes back to Follow (2); any other
                        // status, for example 2, becomes Following (0) and calls requestFollow
                        // with "0".
                        if (currentStatus == 0) {
                            holder.followButton.setText("Follow");
                            holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.orange));
                            items.get(position).source = "2";
                        } else {
                            holder.followButton.setText("Following");
                            holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.blue));
                            items.get(position).source = "0";
                            ApiClient.requestFollow(currentUser, name, "0");
                        }
                    }
                    // Runs after either branch, sending the status just stored: a public account
                    // clicked at status 2 sends "0", and a private account at an unlisted status
                    // resends it unchanged.
                    apiService.insertFollow(currentUser, name, items.get(position).source).enqueue(new FollowCallback(FollowingAdapter.this));
                } else {
                    Toast.makeText(context, "You can't follow yourself !", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Opens Profile with this row's id as the User extra, then finishes the host, so context
        // must be an Activity or the cast throws ClassCastException.
        holder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String i = items.get(position).id;
                Intent myIntent = new Intent(context, Profile.class);
                myIntent.putExtra("User", i);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myIntent);
                ((Activity) context).finish();
            }
        });

        // Same navigation as tapping the picture, with the same Activity requirement.
        holder.username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String i = items.get(position).id;
                Intent myIntent = new Intent(context, Profile.class);
                myIntent.putExtra("User", i);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myIntent);
                ((Activity) context).finish();
            }
        });
        // Same navigation as tapping the picture, with the same Activity requirement.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String i = items.get(position).id;
                Intent myIntent = new Intent(context, Profile.class);
                myIntent.putExtra("User", i);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myIntent);
                ((Activity) context).finish();
            }
        });
        return convertView;
    }

    /**
     * Holds the four views looked up at inflation so rebinding a recycled row skips findViewById.
     */
    public class ViewHolder {

        public TextView username, name;
        public ImageView profileImage;
        public Button followButton;
    }
}
