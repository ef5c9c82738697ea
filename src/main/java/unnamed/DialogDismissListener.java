/*
 * Shows MainActivity's ad container again whenever the dialog it is attached to is dismissed. The
 * kind is stored, but every kind behaves the same.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalnovik.mobile.MainActivity;

/** When the report dialog goes (kind 2), the ad container shows again. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final int kind;
    private final MainActivity activity;

    public DialogDismissListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.showAdContainer();
    }
}
