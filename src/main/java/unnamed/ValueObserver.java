/*
 * Registering it makes a LiveData count an observer, keeping it active, while every value is
 * ignored.
 */
package unnamed;

import androidx.lifecycle.Observer;

/** An observer given no view: it keeps the value observed and shows nothing. */
public final class ValueObserver implements Observer<Object> {
    private final int kind;

    public ValueObserver(int kind) {
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
    }
}
