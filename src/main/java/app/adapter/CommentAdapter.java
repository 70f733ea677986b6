/*
 * Supplies comment rows to a list: each row shows an avatar loaded by Picasso from a URL built
 * from the item's dp field, plus the item's title and comment text. getView inflates comment_model
 * only when no view is handed back for reuse, caches the child views in a ViewHolder stored as the
 * view's tag, and then rebinds every field on every call. Every position is its own view type, so
 * a reused view only ever returns to the row that built it.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.welvato.meeyau.R;

import app.model.TextQuad;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<TextQuad> comments;


    public CommentAdapter(Context context, ArrayList<TextQuad> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart and callers must go by position.
        return 0;
    }

    @Override
    public int getViewTypeCount() {

        // One type per row; an empty list still needs one.
        return Math.max(1, getCount());

    }

    @Override
    public int getItemViewType(int position) {

        // Together with the per-row type count above, this stops the list from reusing one row's
        // view for another position.
        return position;

    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        View vi = view;
        ViewHolder holder;
        if (view == null) {

            holder = new ViewHolder();

            LayoutInflater vi1 = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));


            // With a null root the attach flag has no effect, and the inflated layout root is
            // returned unattached.
            vi = vi1.inflate(R.layout.comment_model, null, true);

            holder.avatar = vi.findViewById(R.id.dp);
            holder.title = vi.findViewById(R.id.title);
            holder.comment = vi.findViewById(R.id.comment);

            // Storing the holder as the tag lets the else branch skip the findViewById lookups
            // when a view is reused.
            vi.setTag(holder);

        } else

            holder = (ViewHolder) vi.getTag();

        String avatar = "http://www.videoapp.example/Android/try1/dp/" + comments.get(position).dp;
        Picasso.with(context).load(avatar).into(holder.avatar, null);
        holder.title.setText(comments.get(position).title);
        holder.comment.setText(comments.get(position).comment);

        final String uid =  comments.get(position).uid;

      holder.avatar.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
          }
      });

        return vi;
    }

    public class ViewHolder {
        public ImageView avatar;
        public TextView title, comment;

    }


}
