/*
 * Runs a caller's callback on a static scheduled thread pool that all instances share, printing
 * the worker thread id after each call.
 */
package com.belsatra.igolf.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduledExecutorServiceUtil implements Runnable{

    /**
     * Pool size is processors times three plus two, so 4 processors give 14 threads.
     */
    private static int cpucount = Runtime.getRuntime().availableProcessors()*3+2;
    private static ScheduledExecutorService eService= Executors.newScheduledThreadPool(cpucount);
    public interface CallBack{
         void addTask();
    }
    private CallBack callBack;
    @Override
    public void run() {
        // Needs callBack to have been set by RunInBackGround2 first.
        callBack.addTask();
        System.out.println("Thread--id"+ Thread.currentThread().getId());
    }
    // Always runs the task once after a fixed 2 second delay
    public void RunInBackGround2(CallBack callBack, int delay, TimeUnit seconds) {
        this.callBack = callBack;
       eService.schedule(new Runnable() {
           @Override
           public void run() {
               callBack.addTask();
               System.out.println("Thread--id"+ Thread.currentThread().getId());
           }
       }, 2, TimeUnit.SECONDS);
    }

}
