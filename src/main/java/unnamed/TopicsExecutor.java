/*
 * A callback dispatched through it runs on the dispatching thread, with no hand-off.
 */
package unnamed;

import java.util.concurrent.Executor;

/** Runs each command at once on the calling thread. */
public final class TopicsExecutor implements Executor {

    /** The kind is not used. */
    public TopicsExecutor(int kind) {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
