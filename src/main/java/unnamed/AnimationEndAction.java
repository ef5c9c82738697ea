/*
 * target is cast according to kind, so a caller must pass a MessageViewHolder with kind 3 and a
 * ChatMessageAdapter otherwise. Every kind other than 3 takes the adapter branch.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Runs after an animation or delay: 3 shows the keyboard for a row's edit field, 4 marks the greeting animated. */
public final class AnimationEndAction implements Runnable {
    private final int kind;
    private final Object target;

    public AnimationEndAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 3) {
            MessageViewHolder holder = (MessageViewHolder) target;
            InputMethodManager keyboard = (InputMethodManager) holder.editInput.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is a soft request that the input method may decline.
            keyboard.showSoftInput(holder.editInput, InputMethodManager.SHOW_IMPLICIT);
        } else {
            ((ChatMessageAdapter) target).greetingAnimated = true;
        }
    }
}
