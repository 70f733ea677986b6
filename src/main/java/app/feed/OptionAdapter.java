/*
 * RecyclerView adapter that shows each string in items as a row with a single name label. Each
 * ViewHolder listens for taps on its whole row and passes the holder's current adapter position to
 * itemClickListener.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvato.meeyau.R;

import java.util.List;

/**
 * Rows of plain strings. A tap hands the row's position to itemClickListener; mode 0 lists the
 * filters and mode 1 the timer seconds.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {
    public List<String> items;
    public LayoutInflater inflater;
    /**
     * Must be set before any row is tapped, because onClick calls it without a null check.
     */
    public ItemClickListener itemClickListener;

    public OptionAdapter(Context context, List<String> items, int mode) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.animal_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // On recycling only the text is rebound; the click listener set in the ViewHolder
        // constructor stays.
        holder.name.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the adapter is
            // updating, and that value is passed on unchanged.
            itemClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
