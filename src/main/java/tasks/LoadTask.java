package tasks;

/**
 * A download of the loader screen (app.db.update.DebugFlags). Once cancelled it delivers nothing.
 */
public abstract class LoadTask {

    public boolean cancelled;

    public void cancel() {
        this.cancelled = true;
    }

    // Gets what the task loaded, on the main thread.
    public interface LoadCallback {
        void onLoaded(Object obj);
    }

    // Told when the task failed, on the main thread.
    public interface ErrorListener {
        void onLoadFailed();
    }
}
