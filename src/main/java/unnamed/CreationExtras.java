package unnamed;

/** Extra creation arguments for a ViewModelProvider; this app's factory needs none. */
public final class CreationExtras {
}
