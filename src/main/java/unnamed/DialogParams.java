/*
 * Plain holder of dialog content that DialogBuilder.create reads. A checkedItem of -1 means no row
 * is checked, and items show only when isSingleChoice is also set.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/** What a DialogBuilder's dialog shows. */
public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence[] items;
    public DialogInterface.OnClickListener onClickListener;
    public int checkedItem = -1;
    public boolean isSingleChoice;
    public DialogInterface.OnDismissListener onDismissListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
