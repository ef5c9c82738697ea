package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The project's row holder base; {@code a} is the row view. */
public class qc0 extends RecyclerView.ViewHolder {
    public final View a;

    public qc0(View itemView) {
        super(itemView);
        this.a = itemView;
    }
}
