/*
 * Runs as the end action of a dot's pop-in and, with the adapter's popIn, forms a loop: it fades
 * to 0.3 alpha at normal scale over 400 ms, then calls popIn again with 200.
 */
package unnamed;

import android.view.View;

/** After a thinking dot pops in, it settles back and pops in again while its row is shown. */
public final class PopInEndAction implements Runnable {
    private final ChatMessageAdapter adapter;
    private final View view;
    private final int kind;

    public PopInEndAction(ChatMessageAdapter adapter, View view, int kind) {
        this.adapter = adapter;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        // This check is what ends the loop once the row leaves the window.
        if (view.isAttachedToWindow()) {
            // setStartDelay(0) clears any delay left on the view's reused animator by the pop-in.
            view.animate().alpha(0.3f).scaleX(1f).scaleY(1f).setDuration(400).setStartDelay(0)
                    .withEndAction(() -> adapter.popIn(view, 200)).start();
        }
    }
}
