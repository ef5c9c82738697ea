/*
 * The constants must keep this order, because LifecycleRegistry maps states by ordinal.
 */
package unnamed;

/** A lifecycle's states, in the order of androidx.lifecycle.Lifecycle.State. */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
