/*
 * NOT_SET is one unique object, so an identity test tells a never-set value apart even from null.
 */
package unnamed;

/** Marker for an observable value that was never set. */
public final class ObservableValue {
    public static final Object NOT_SET = new Object();

    private ObservableValue() {
    }
}
