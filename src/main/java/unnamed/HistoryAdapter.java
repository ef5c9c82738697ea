/*
 * Binds a list of saved exchanges, each a JSONObject, to item_history rows showing its "user" text
 * above its "reply" text. items is a replaceable field, so a caller can swap the list and then
 * notify. selectedItems is a set of positions kept on the adapter that binding does not read.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovik.mobile.R;
import com.zalnovik.mobile.ui.HistoryActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;

/** The saved exchanges, each row the user's prompt over the reply. */
public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A raw list: every element must be a JSONObject, or onBindViewHolder throws
     * ClassCastException.
     */
    public ArrayList items;
    public final HashSet<Integer> selectedItems = new HashSet<>();
    public final HistoryActivity activity;

    public HistoryAdapter(ArrayList items, HistoryActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        // This is an anonymous subclass because RecyclerView.ViewHolder is abstract; it caches
        // nothing, so each bind looks up both TextViews again.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // optString returns an empty string for a missing key, so an entry without "user" or
        // "reply" shows a blank line instead of failing.
        JSONObject entry = (JSONObject) items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.history_prompt)).setText(entry.optString("user"));
        ((TextView) holder.itemView.findViewById(R.id.history_reply)).setText(entry.optString("reply"));
    }
}
