/*
 * Runs once per scheduled work request and picks one of three notices from the day of the year. It
 * always reports success, so a run that shows no notice is not retried.
 */
package com.alderia.android.speechtotext.dynamic.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alderia.android.speechtotext.R;

import java.util.Calendar;

import app.settings.NotificationHelper;

/**
 * The daily notice: the app, share and billing notices take turns by day; the billing notice is
 * not shown in the premium mode. Each notice schedules the next run.
 */
public class NotificationWork extends Worker {

    public NotificationWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        NotificationHelper helper = NotificationHelper.getInstance();

        // Example: day 30 gives 0 and the app notice, day 31 gives 1 and the share notice, and day
        // 32 gives 2 and the billing notice. The count restarts with each new year, so the turn at
        // year's end and start can repeat or skip.
        switch (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 3) {
            case 0:
                helper.showNotificationByResId(true, R.string.app_name,
                        R.string.notification_app_text);
                break;
            case 1:
                helper.showShareNotification(true);
                break;
            default:
                helper.showBillingNotification(!helper.isPremium());
                break;
        }

        return Result.success();
    }
}
