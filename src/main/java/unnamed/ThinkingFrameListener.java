/*
 * Runs on each frame of a ValueAnimator whose values must be Integers, used as the dot count: 0
 * shows "Thinking" and 3 shows "Thinking...".
 */
package unnamed;

import android.animation.ValueAnimator;

/** Shows "Thinking" with the animator's count of dots. */
public final class ThinkingFrameListener implements ValueAnimator.AnimatorUpdateListener {
    private final int kind;
    private final MessageViewHolder holder;

    public ThinkingFrameListener(int kind, MessageViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Frames are skipped while the holder has no messageText.
        if (holder.messageText != null) {
            holder.messageText.setText("Thinking" + ".".repeat((Integer) animation.getAnimatedValue()));
        }
    }
}
