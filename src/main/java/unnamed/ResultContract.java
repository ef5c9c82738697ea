/*
 * Passes the intent through unchanged and wraps the result code and data in an ActivityResult,
 * like the androidx StartActivityForResult contract.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

/** What a launch sends and how its result is read; kind 1 starts an activity for a result. */
public final class ResultContract {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    public Intent createIntent(Intent input) {
        return input;
    }

    public ActivityResult parseResult(int resultCode, Intent data) {
        return new ActivityResult(resultCode, data);
    }
}
