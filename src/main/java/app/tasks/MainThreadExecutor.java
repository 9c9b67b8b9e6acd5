/*
 * Executor that posts each runnable to a handler bound to the main looper, so the work runs on the
 * main thread after execute has already returned.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import app.handler.MainLooperHandler;

/**
 * Executor that runs on the main application thread.
 */
final class MainThreadExecutor implements Executor {
    private final Handler handler = new MainLooperHandler(Looper.getMainLooper());

    public MainThreadExecutor() {
    }

    @Override
    public final void execute(Runnable runnable) {
        // The runnable goes to the back of the main thread's message queue rather than running
        // inside this call.
        handler.post(runnable);
    }
}
