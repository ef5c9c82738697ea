package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovik.mobile.R;
import com.zalnovik.mobile.ui.HistoryActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;

/** The saved exchanges, each row the user's prompt over the reply. */
public final class HistoryAdapter extends sb0 {
    public ArrayList items;
    public final HashSet<Integer> selectedItems = new HashSet<>();
    public final HistoryActivity activity;

    public HistoryAdapter(ArrayList items, HistoryActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public qc0 f(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        return new qc0(row);
    }

    @Override
    public void e(qc0 holder, int position) {
        JSONObject entry = (JSONObject) items.get(position);
        ((TextView) holder.a.findViewById(R.id.history_prompt)).setText(entry.optString("user"));
        ((TextView) holder.a.findViewById(R.id.history_reply)).setText(entry.optString("reply"));
    }
}
