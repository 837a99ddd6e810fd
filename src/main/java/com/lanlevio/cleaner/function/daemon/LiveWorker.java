/*
 * Keeps a local service running from WorkManager. Each run starts the service and re-enqueues
 * itself as unique work with a fifteen-minute delay. It then reports whether the wallpaper and
 * local services are alive. Finally it polls the local service once a minute, eight times, and
 * starts it again whenever it is not running. The next run is enqueued with REPLACE under one
 * fixed name, so at most one run is pending at a time.
 */
package com.lanlevio.cleaner.function.daemon;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lanlevio.cleaner.function.events.EventBuilder;
import com.fanjun.keeplive.service.LiveWallPaper;
import com.fanjun.keeplive.service.LocalService;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.Logger;

import java.util.concurrent.TimeUnit;

public class LiveWorker extends Worker {

    /**
     * Unique-work name. Scheduling under this name replaces any pending run instead of adding
     * another.
     */
    private static final String workTag = "live_worker_tag";

    public LiveWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private boolean isServiceAlive() {
       return AppUtils.isServiceRunning(getApplicationContext(),  LocalService.class.getName());
    }

    public static void scheduleWorker(Context context) {
        Logger.log("keep_live", "定时10分钟启动Worker");
        // Any exception while enqueuing is swallowed. The chain of runs then ends until something
        // calls this method again.
        try {
                OneTimeWorkRequest oneTimeWorker = new OneTimeWorkRequest
                        .Builder(LiveWorker.class)
                        .setInitialDelay(15, TimeUnit.MINUTES)
                        .build();

                WorkManager.getInstance(context).enqueueUniqueWork(workTag, ExistingWorkPolicy.REPLACE, oneTimeWorker);
            } catch (Exception e) {
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.log("keep_live", "LiveWorker 拉起");
        restartService();
        scheduleWorker(getApplicationContext());

        boolean isWpAlive = com.fanjun.keeplive.double_.synchronized__2.new__4(getApplicationContext(),
                LiveWallPaper.class.getName());
        EventBuilder.create("pull_live")
                .setDeviceInfo()
                .addParam("isWallPaperServiceAlive", String.valueOf(isWpAlive))
                .addParam("isLocalServiceAlive", String.valueOf(isServiceAlive()))
                .addParam("from", "liveWorker")
                .send();

        // 每隔一分钟检查一次本地服务是否存活，共检查 8 次
        for (int i = 1; i <= 8; i++) {
            try {
                Thread.sleep(60 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Logger.log("keep_live", "worker间隔一分钟判断进程存活", i + 1, isServiceAlive());
            if (!isServiceAlive()) {
                Logger.log("keep_live", "重新拉起守护进程");
                restartService();
            }
        }

        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }

    /**
     * Called once at the start of each run, and again from the polling loop whenever the service
     * is found stopped.
     */
    public void restartService() {
        try {
            getApplicationContext().startService(new Intent(getApplicationContext(), LocalService.class));
        } catch (IllegalStateException e) {
            // Background start not allowed on this platform version; skip this attempt.
        }
    }
}
