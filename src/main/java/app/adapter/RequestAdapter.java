/*
 * Shows incoming follow requests in a ListView, one row per TextQuadB: a profile picture, the
 * item's hint as the name, and Accept and Cancel buttons. Tapping the picture or the name opens
 * Profile for the item's label. Both buttons read the current user from the "Total" preferences
 * when tapped and report the choice through ApiClient.requestFollowState. They also forward the
 * click to the ListView's item listener and hide the row.
 */
package app.adapter;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.feed.ApiClient;
import app.model.TextQuadB;
import com.squareup.picasso.Picasso;
import app.util.ApiFactory;

import com.welvato.meeyau.Profile;
import com.welvato.meeyau.R;

import java.util.ArrayList;

/**
 * Rows of incoming follow requests. Accept and cancel both hide the row and call
 * ApiClient.requestFollowState.
 */
public class RequestAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<TextQuadB> items;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * Overwritten on each button tap with the stored "Udery" value.
     */
    public String currentUser;
    /**
     * Only context and items are kept from the arguments. prefs is opened here and opened again in
     * each button listener.
     */
    public RequestAdapter(Context context, ArrayList<TextQuadB> items, int user) {
        this.context = context;
        this.items = items;
        prefs=context.getSharedPreferences("Total",Context.MODE_PRIVATE);
        prefs.edit();
        int privateAccount=prefs.getInt("private",0);
    }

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
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public int getViewTypeCount() {

        // One type per row; an empty list still needs one.
        return Math.max(1, getCount());
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The holder in the tag keeps every child view, so findViewById runs only when a row is
        // first inflated.
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater holderInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root, attachToRoot has no effect and the inflated row itself is
            // returned.
            convertView = holderInflater.inflate(R.layout.liked_model, null, true);
            holder.thumbImage=convertView.findViewById(R.id.thumb);
            holder.profileImage=convertView.findViewById(R.id.dp);
            holder.userIdText = convertView.findViewById(R.id.userid);
            holder.followButton=convertView.findViewById(R.id.follow);
            holder.likedText=convertView.findViewById(R.id.liked);
            holder.cancelButton=convertView.findViewById(R.id.cancel);
            holder.fullLayout=convertView.findViewById(R.id.fully);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String check="dp/";
        // The picture path is the item's url appended after the dp/ folder of the base address.
        final String url = ApiFactory.buildUrl("http://www.videoshare.example/Android/try1/"+check).append(items.get(position).url.toString()).toString();
        Picasso.with(context).load(url).into(holder.profileImage, null);


        // The row shows hint but opens Profile with label as the "User" extra.
        holder.userIdText.setText(items.get(position).hint);
        // The picture and the name open the same Profile screen. FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start it.
        holder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // label is read from items at tap time, not at bind time, so it is whatever items
                // holds at that position then.
                String i=items.get(position).label;
                Intent myIntent = new Intent(context, Profile.class);
                myIntent.putExtra("User", i);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myIntent);
            }
        });
        holder.userIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String i=items.get(position).label;
                Intent myIntent = new Intent(context, Profile.class);
                myIntent.putExtra("User", i);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myIntent);
            }
        });
        // Every row is bound the same way: thumbnail hidden, both buttons shown, Accept on orange.
        holder.thumbImage.setVisibility(View.GONE);
        // extra must parse as an int. A non-numeric value throws here, before any listener is set.
        Integer.parseInt(items.get(position).extra);
        holder.cancelButton.setVisibility(View.VISIBLE);
        holder.followButton.setVisibility(View.VISIBLE);
        holder.likedText.setText("Requested to follow you");
        holder.followButton.setText("Accept");

        holder.followButton.setBackgroundColor(context.getResources().getColor((R.color.orange)));

        // parent must be a ListView, because both button listeners cast it before calling
        // performItemClick. That call hands the tapped button, the position and id 0 to the list's
        // OnItemClickListener.
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accept sends the parsed extra back as a decimal string, so "07" goes out as "7".
                // Cancel sends "2" instead.
                int secondUser= Integer.parseInt(items.get(position).extra);
                // Preferences are read again on each tap, so a user key saved after the row was
                // bound is still picked up.
                prefs=context.getSharedPreferences("Total",Context.MODE_PRIVATE);
                editor=prefs.edit();
                // null when "Udery" was never stored, and passed on as is.
                currentUser=prefs.getString("Udery", null);
                final String sec=secondUser+"";
                ApiClient.requestFollowState(items.get(position).label,currentUser, sec);
                ((ListView)parent).performItemClick(view,position,0);
                // getView never makes fullLayout visible again, and this view is only reused for
                // this position, so the row stays hidden.
                holder.fullLayout.setVisibility(View.GONE);
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel parses extra too, so a non-numeric extra throws before the row is hidden
                // or anything is sent.
                int secondUser=Integer.parseInt(items.get(position).extra);

                prefs=context.getSharedPreferences("Total",Context.MODE_PRIVATE);
                editor=prefs.edit();
                currentUser=prefs.getString("Udery", null);
                ((ListView)parent).performItemClick(view,position,0);
                // Cancel forwards the click and hides the row before sending the request, while
                // Accept sends the request first.
                holder.fullLayout.setVisibility(View.GONE);
                ApiClient.requestFollowState(items.get(position).label,currentUser, "2");
            }
        });
        return convertView;
    }

    /**
     * Kept in each row's tag. fullLayout is the whole row, hidden once either button is tapped.
     */
    public class ViewHolder {

        public TextView likedText,userIdText;
        public ImageView thumbImage, profileImage;
        public Button followButton,cancelButton;
        public RelativeLayout fullLayout;
    }
}
