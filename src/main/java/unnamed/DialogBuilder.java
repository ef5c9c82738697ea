/*
 * Collects dialog content in params and the two buttons in its own fields, then create copies them
 * into a platform AlertDialog.Builder. The title, message and dismiss listener are always passed.
 * The single-choice list is added only when items exist and isSingleChoice is set, and each button
 * only when it was set.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Builds an alert dialog from its params, with a positive button and a Cancel button. */
public final class DialogBuilder {
    public final DialogParams params;
    private int positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private boolean hasNegative;
    private DialogInterface.OnClickListener negativeListener;

    public DialogBuilder(Context context) {
        params = new DialogParams(context);
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        positiveText = textId;
        positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
        hasNegative = true;
        negativeListener = listener;
        return this;
    }

    public AlertDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setOnDismissListener(params.onDismissListener);
        if (params.items != null && params.isSingleChoice) {
            builder.setSingleChoiceItems(params.items, params.checkedItem, params.onClickListener);
        }
        // A text id of 0 means no positive button, so calling setPositiveButton with 0 adds none.
        if (positiveText != 0) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (hasNegative) {
            // The negative button's label is always the platform Cancel string.
            builder.setNegativeButton(android.R.string.cancel, negativeListener);
        }
        return builder.create();
    }
}
