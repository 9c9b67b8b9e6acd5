/*
 * Stand-in for the vendor task view model of the Dynamic Support library (no registry serves
 * it): runs a task on a background thread and posts its result to the main thread.
 */
package com.pranavpandey.android.dynamic.support.model;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import task.CountLoadTask;
import task.CountResult;

public class DynamicTaskViewModel extends ViewModel {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public <T> void execute(final CountLoadTask<Void, Void, T> task) {
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final CountResult<T> result = task.load();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.deliver(result);
                    }
                });
            }
        });
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
    }
}
