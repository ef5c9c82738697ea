/*
 * Runs its job directly on whichever thread calls run, adding no threading or error handling of
 * its own.
 */
package unnamed;

/** A job handed to a thread; kind 5 is the rating sync. */
public final class Task implements Runnable {
    private final int kind;
    private final Runnable job;

    public Task(int kind, Runnable job) {
        this.kind = kind;
        this.job = job;
    }

    @Override
    public void run() {
        job.run();
    }
}
