/*
 * Animates both scales back to 1 over 100 ms from whatever scale the view has now.
 */
package unnamed;

import android.view.View;

/** Brings a pressed view back to its full size. */
public final class ScaleBackAction implements Runnable {
    private final View view;
    private final int kind;

    public ScaleBackAction(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
    }
}
