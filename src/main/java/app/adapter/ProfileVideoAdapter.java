/*
 * Binds each TextPairB to a row showing its thumbnail and view count. getView inflates a row once
 * per position and loads the thumbnail through Picasso from a URL built with ApiFactory.buildUrl.
 * It also sets a tap that starts VideoView. selectedIndex is fixed at construction and sent with
 * every tap, together with the tapped row's position.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.TextPairB;
import app.util.ApiFactory;
import com.squareup.picasso.Picasso;

import com.welvato.meeyau.R;
import com.welvato.meeyau.VideoView;

import java.util.ArrayList;

/**
 * Thumbnails of videos. A tap opens VideoView with the list index and the tapped position.
 */
public class ProfileVideoAdapter extends BaseAdapter  {
    public Context context;
    public ArrayList<TextPairB> items;
    /**
     * Forwarded unchanged as the "check" extra of every VideoView intent this adapter starts.
     */
    public int selectedIndex;

    public ProfileVideoAdapter(Context context, ArrayList<TextPairB> items,int selectedIndex) {
        this.selectedIndex=selectedIndex;
        this.context = context;
        this.items = items;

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

        // Each position has its own view type, so a recycled convertView only ever comes from the
        // same position. The holder in its tag therefore always belongs to this row's layout.
        return position;
    }

    @Override
    public int getViewTypeCount() {

        return getCount();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater holderInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = holderInflater.inflate(R.layout.video_raw, null);
            holder.thumbImage=convertView.findViewById(R.id.thumbs);
            holder.viewsText=convertView.findViewById(R.id.views);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The item's thumb name is appended after the thumb folder of the base address. Picasso
        // then fetches the image and sets it on the row later, not during this call.
        final String url = ApiFactory.buildUrl("http://www.videoshare.example/Android/try1/thumb/").append(items.get(position).thumb).toString();

        Picasso.with(context).load(url).into(holder.thumbImage, null);
        holder.viewsText.setText(items.get(position).views);
        // Every bind replaces the earlier listener, and the new one captures this call's position.
        holder.thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent myIntent = new Intent(context, VideoView.class);
              // "check" is sent as an int but "current" as a String, so position 3 arrives as "3".
              // VideoView must read them with getIntExtra and getStringExtra.
              myIntent.putExtra("check",selectedIndex);
              myIntent.putExtra("current",""+position);
              // Needed when context is not an Activity; starting from a non-Activity context
              // without it fails.
              myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(myIntent);


            }
        });


        return convertView;
    }

    public class ViewHolder {

        public TextView viewsText;
        public ImageView thumbImage;
    }
}
