/*
 * Serves two screens from one untyped list: getItemViewType and onBindViewHolder check each item's
 * class, and an item that is neither a LearningItem nor a PromptItem fails with a
 * ClassCastException. Type 0 inflates the header layout and any other type the lesson layout; both
 * layouts must contain row_text.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovik.mobile.R;
import com.zalnovik.mobile.ui.LearningActivity;
import com.zalnovik.mobile.ui.LearningDetailActivity;
import com.zalnovik.mobile.ui.PromptGalleryActivity;

import java.util.ArrayList;

/**
 * Rows of the lesson list (LearningItem) and the prompt gallery (PromptItem), by type: 0 header,
 * 1 lesson or prompt. A lesson row opens its lesson; a prompt row does nothing on a tap.
 */
public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read only when a lesson row is tapped; neither constructor sets it, so it must be assigned
     * before then.
     */
    public LearningActivity activity;
    public ArrayList items;

    public SectionAdapter() {
    }

    public SectionAdapter(PromptGalleryActivity activity, ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        return item instanceof LearningItem ? ((LearningItem) item).type : ((PromptItem) item).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0, PromptItem type 1 included, gets the lesson layout.
        int layout = viewType == 0 ? R.layout.item_section_header : R.layout.item_lesson;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView text = holder.itemView.findViewById(R.id.row_text);
        Object item = items.get(position);
        if (item instanceof PromptItem) {
            PromptItem prompt = (PromptItem) item;
            // Returning here means prompt rows never get a click listener.
            text.setText(prompt.type == 0 ? prompt.category : prompt.prompt);
            return;
        }
        LearningItem row = (LearningItem) item;
        text.setText(row.title);
        // Header rows get no listener; only lesson rows open a lesson.
        if (row.type == 1) {
            holder.itemView.setOnClickListener(view -> {
                // The lambda captures this position's row, so a tap opens that row's category and
                // lesson indices.
                Intent intent = new Intent(activity, LearningDetailActivity.class);
                intent.putExtra("extra_cat_index", row.category);
                intent.putExtra("extra_index", row.lesson);
                activity.startActivity(intent);
            });
        }
    }
}
