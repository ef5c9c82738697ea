package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The project's RecyclerView adapter base: a() is the item count, c(int) a position's view type,
 * f(ViewGroup, int) makes a holder and e(qc0, int) binds one.
 */
public abstract class sb0 extends RecyclerView.Adapter<qc0> {
    public abstract int a();

    public int c(int position) {
        return 0;
    }

    public abstract qc0 f(ViewGroup parent, int viewType);

    public abstract void e(qc0 holder, int position);

    /** Every row may have changed: rebinds the whole list. */
    public final void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return a();
    }

    @Override
    public final int getItemViewType(int position) {
        return c(position);
    }

    @Override
    public final qc0 onCreateViewHolder(ViewGroup parent, int viewType) {
        return f(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(qc0 holder, int position) {
        e(holder, position);
    }
}
