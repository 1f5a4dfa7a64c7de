package app.ads.adapter.sdk.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the adapter's ad SDK calls on the main thread, as the SDK requires.
 */
public final class TaskRunner {
    private TaskRunner() {
    }

    public static void run(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
