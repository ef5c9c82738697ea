/*
 * Static factories for the markdown pipeline's exceptions; the private constructor stops
 * instances.
 */
package unnamed;

import java.util.Iterator;

/** Exceptions of the markdown pipeline. */
public final class Errors {
    private Errors() {
    }

    /** For post-processors, which the pipeline does not run; names the next one. */
    public static RuntimeException unsupportedPostProcessor(Iterator<?> postProcessors) {
        // next() is called on the iterator, so it must have an element left or
        // NoSuchElementException is thrown instead.
        return new IllegalStateException("Unsupported post-processor: " + postProcessors.next());
    }
}
