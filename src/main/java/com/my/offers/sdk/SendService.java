/*
 * Runs a process-wide queue of HTTP requests through one worker thread at a time. addAction only
 * queues; a start of the service spawns the worker unless one is running, and the worker polls
 * until the queue is empty, then clears isRun and stops the service. The queue and isRun are
 * guarded by the queue's lock.
 */
package com.my.offers.sdk;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import java.util.LinkedList;
import java.util.List;

/**
 * Sends the queued requests one by one on its own thread. A request that is not sent is saved in
 * EventDatabase, and the next init queues it again.
 */
public class SendService extends Service {
    private static final LinkedList<HttpRequest> queue = new LinkedList<HttpRequest>();
    public static volatile boolean isRun = false;

    public static void addAction(HttpRequest request) {
        synchronized (queue) {
            queue.add(request);
        }
    }

    public static void addAction(List<HttpRequest> requests) {
        synchronized (queue) {
            queue.addAll(requests);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (queue) {
            // Checked and set under the queue's lock, so two starts close together spawn a single
            // worker.
            if (isRun) return START_NOT_STICKY;
            isRun = true;
        }
        new Thread() {
            public void run() {
                drain();
                stopSelf();
            }
        }.start();
        return START_NOT_STICKY;
    }

    private void drain() {
        while (true) {
            HttpRequest request;
            synchronized (queue) {
                request = queue.poll();
                if (request == null) {
                    // Cleared in the same lock as the empty poll, so a start that comes after
                    // finds isRun false and spawns a new worker.
                    isRun = false;
                    return;
                }
            }
            if (!request.send(this)) {
                EventDatabase eventDatabase = new EventDatabase(this);
                SQLiteDatabase db = eventDatabase.getWritableDatabase();
                request.saveEvent(db);
                db.close();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
