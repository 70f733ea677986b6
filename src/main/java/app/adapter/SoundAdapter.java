/*
 * Binds a list of sounds to rows showing a title and a duration, with a select button and an image
 * that acts as a play/pause toggle. Both controls forward their tap to the enclosing ListView as
 * an item click at the row's position, so the list's item-click listener does the actual work. One
 * playing flag shared by the whole adapter decides which icon the tapped image shows next.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.model.TextTriple;

import com.welvato.meeyau.R;

import java.util.ArrayList;

public class SoundAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<TextTriple> items;
    /**
     * Shared by every row: each image tap flips it, whichever row was tapped before.
     */
    public Boolean playing=false;
    public SoundAdapter(Context context, ArrayList<TextTriple> items) {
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

        // Each position is its own view type, matching the count below, so a recycled convertView
        // comes from the same position.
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
            // With a null root the attachToRoot argument is ignored and the inflated row is
            // returned unattached.
            convertView = holderInflater.inflate(R.layout.sound_model, null, true);
            holder.image=convertView.findViewById(R.id.dp);
            holder.title = convertView.findViewById(R.id.title);
            holder.duration=convertView.findViewById(R.id.duration);
            holder.selectButton=convertView.findViewById(R.id.select);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // TextTriple's first value is the title and its third the duration text.
        holder.title.setText(items.get(position).first);

        holder.duration.setText((items.get(position).third));
        final String url=items.get(position).second;
        // The parent cast to ListView requires the adapter to be attached to a ListView; the item
        // id passed is 0, matching getItemId.
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ListView)parent).performItemClick(view,position,0);
            }
        });
        // The item click fires first, then the icon swaps: pauseon when playing was false, playon
        // when it was true, and the flag flips.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ListView)parent).performItemClick(view,position,0);
                if(!playing){
                    holder.image.setBackgroundResource(R.drawable.pauseon);
                    playing=true;
                }
                else {
                    holder.image.setBackgroundResource(R.drawable.playon);
                    playing=false;
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {

        public TextView title,duration;
        public ImageView image;
        public Button selectButton;
    }
}
