/*
 * Builds discover-grid video cells, each showing a thumbnail loaded by Picasso from the item's
 * thumb field and the item's views text. A tap on the thumbnail starts VideoView, passing the
 * adapter's checkMode as "check" and the tapped position as the string extra "current". No item
 * data goes into the intent, only the index and the mode.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.welvato.meeyau.R;
import com.welvato.meeyau.VideoView;

import app.model.TextPair;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<TextPair> videos;
    /**
     * Set once in the constructor and passed unchanged to every VideoView launch.
     */
    public int checkMode;


    public VideoAdapter(Context context, ArrayList<TextPair> videos, int checkMode) {
        this.checkMode = checkMode;
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int i) {
        return videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every cell reports id 0, so only the position identifies a cell.
        return 0;
    }

    @Override
    public int getViewTypeCount() {

        return getCount();

    }

    @Override
    public int getItemViewType(int position) {

        // Each position is its own type, matching getViewTypeCount returning the row count, so a
        // reused cell always belongs to the same index.
        return position;

    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        View vi = view;
        ViewHolder holder;
        if (view == null) {

            holder = new ViewHolder();

            LayoutInflater vi1 = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));

            vi = vi1.inflate(R.layout.video_discover, null);
            holder.thumb = vi.findViewById(R.id.thumbs);
            holder.views = vi.findViewById(R.id.views);
            holder.hashtag = vi.findViewById(R.id.hashtag);
            holder.tags = vi.findViewById(R.id.tags);



            vi.setTag(holder);

        } else
            holder = (ViewHolder) vi.getTag();

        String video = "http://www.videoapp.example/Android/try1/thumb/" + videos.get(position).thumb;
        Picasso.with(context).load(video).into(holder.thumb, null);

        holder.views.setText(videos.get(position).views);


        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, VideoView.class);
                intent.putExtra("check", checkMode);
                // The position is sent as a string, e.g. 3 becomes "3", and is the index into this
                // adapter's list.
                intent.putExtra("current", position+"");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return vi;
    }

    /**
     * Child views looked up once per inflated cell and kept as the view's tag.
     */
    public class ViewHolder {
        public TextView views;
        public TextView hashtag;
        public ImageView thumb;
        public LinearLayout tags;


    }


}
