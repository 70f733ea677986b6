/*
 * Shows a list of users with avatar, username, name and a follow button, and lets a tap on the
 * button move the row's follow state. That state is a numeric string in each FollowingItem's
 * follow field. The click handler rewrites it, calls app.feed.ApiClient.requestFollow on some
 * transitions, always enqueues api.insertFollow, and then calls notifyDataSetChanged so getView
 * redraws the button from the new value. Taps on the avatar, username or name open Profile for the
 * row's uid.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.feed.ApiClient;
import app.feed.ApiService;

import com.squareup.picasso.Picasso;

import com.welvato.meeyau.Profile;
import com.welvato.meeyau.R;

import app.model.FollowingItem;

import java.util.ArrayList;

public class FollowerAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<FollowingItem> users;
    /**
     * Built by app.media.ApiClient.createApi(), which is a different class from the imported
     * app.feed.ApiClient whose static requestFollow the click handler also calls.
     */
    public ApiService api = app.media.ApiClient.createApi();


    /**
     * The list is kept by reference, so follow values rewritten on click are also seen by whoever
     * passed the list in.
     */
    public FollowerAdapter(Context context, ArrayList<FollowingItem> followers, int n) {
        this.context = context;
        this.users = followers;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public int getViewTypeCount() {

        // One type per row; an empty list still needs one.
        return Math.max(1, getCount());

    }

    @Override
    public int getItemViewType(int position) {

        // One type per position means a reused view always belongs to the same row, with that
        // row's holder and listeners.
        return position;

    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        View vi = view;
        final ViewHolder holder;
        if (view == null) {

            holder = new ViewHolder();

            LayoutInflater vi1 = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));


            vi = vi1.inflate(R.layout.single_following, null);

            holder.avatar = vi.findViewById(R.id.dp);
            holder.username = vi.findViewById(R.id.uname);
            holder.name = vi.findViewById(R.id.name);
            holder.followButton = vi.findViewById(R.id.follow);

            vi.setTag(holder);

        } else

            holder = (ViewHolder) vi.getTag();

        String avatar = "http://www.videoapp.example/Android/try1/dp/" + users.get(position).dp;
        Picasso.with(context).load(avatar).into(holder.avatar, null);

        holder.username.setText(users.get(position).username);
        holder.name.setText(users.get(position).name);

        // Follow state: 0 following, 1 requested, otherwise not following
        int commonFollow = Integer.parseInt(users.get(position).follow);
        // parseInt throws NumberFormatException if follow is null or not a number; any value other
        // than 0 or 1, such as 2, reaches the Follow branch.
        if(commonFollow == 0){
            holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.cyan));
            holder.followButton.setText("Following");

        }
        else if (commonFollow == 1){
            holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.orange));
            holder.followButton.setText("Requested");
        }
        else {
            holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.orange));
            holder.followButton.setText("Follow");
        }

        // The listener is replaced on every bind and reads the item again through position, so it
        // acts on the current follow value rather than the one seen when the row was drawn.
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String followid = users.get(position).uid;
                String token = users.get(position).currentUser;
                String priv = users.get(position).privateAccount;

                // Both privateAccount and follow must parse as integers, or the tap throws
                // NumberFormatException.
                int prvt = Integer.parseInt(users.get(position).privateAccount);
                int cFolw = Integer.parseInt(users.get(position).follow);

                // Private account (1): a tap while at 0 or 1 drops the row to 2 with no request
                // here, and a tap at 2 moves it to requested (1) and calls requestFollow with 1.
                // Any other follow value changes nothing but the insertFollow call below.
                if (prvt == 1) {
                    if ((cFolw == 0) || (cFolw == 1)) {
                        holder.followButton.setText("Follow");
                        holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.orange));
                        users.get(position).follow = "2";

                    } else if (cFolw == 2) {
                        holder.followButton.setText("Requested");
                        holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.blue));
                        users.get(position).follow = "1";
                        ApiClient.requestFollow(token, followid, "1");
                    }
                } else {
                    // Public account: 0 goes to 2, and any other value, e.g. 2, becomes 0
                    // (following) and calls requestFollow with 0.
                    if (cFolw == 0) {
                        holder.followButton.setText("Follow");
                        holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.orange));
                        users.get(position).follow = "2";
                    } else {
                        holder.followButton.setText("Following");
                        holder.followButton.setBackgroundColor(context.getResources().getColor(R.color.blue));
                        users.get(position).follow = "0";
                        ApiClient.requestFollow(token, followid, "0");

                    }

                }

                // Sends the value just stored; e.g. a public row at 2 that is tapped sends "0".
                // The call is enqueued asynchronously, so the list has already changed before any
                // reply arrives.
                int fol = Integer.parseInt(users.get(position).follow);
                api.insertFollow(token,followid, "" + fol).enqueue(new FollowRequestCallback(FollowerAdapter.this));
                // Rebinds the visible rows, so the blue set above gives way to the bind colours:
                // cyan for 0 and orange for every other value.
                notifyDataSetChanged();

            }
        });


        // Avatar, username and name all open Profile with the row's uid under "User";
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user = users.get(position).uid;
                Intent intent = new Intent(context, Profile.class);
                intent.putExtra("User", user);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        holder.username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user = users.get(position).uid;
                Intent intent = new Intent(context, Profile.class);
                intent.putExtra("User", user);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user = users.get(position).uid;
                Intent intent = new Intent(context, Profile.class);
                intent.putExtra("User", user);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        return vi;

    }

    /**
     * Child views looked up once per inflated row and reused on every later bind.
     */
    public class ViewHolder {
        public TextView username;
        public TextView name;
        public ImageView avatar;
        public Button followButton;

    }


}
