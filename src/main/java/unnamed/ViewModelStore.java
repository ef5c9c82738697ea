package unnamed;

/** The ViewModels of one screen, kept across its recreation and cleared when it finishes. */
public final class ViewModelStore extends androidx.lifecycle.ViewModelStore {
}
