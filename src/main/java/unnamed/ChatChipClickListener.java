/*
 * Each lesson chip holds its category name and position. A tap opens LearningActivity with them as
 * the category and category_index extras, and the chat screen stays open behind it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zalnovik.mobile.MainActivity;
import com.zalnovik.mobile.ui.LearningActivity;

/** A lesson chip: opens that category's lessons. */
public final class ChatChipClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final String category;
    private final int index;

    /**
     * index is passed through unchanged; nothing here checks its range.
     */
    public ChatChipClickListener(MainActivity activity, String category, int index) {
        this.activity = activity;
        this.category = category;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, LearningActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("category_index", index);
        activity.startActivity(intent);
    }
}
