/*
 * Keeps one shared tracker that records named nodes with timestamps and runs a timeout check on
 * its own background thread when no new node has arrived within overTime milliseconds. Each
 * addNode restarts that delay. finish stops the thread, blocks further nodes and clears the shared
 * instance, so the next getEvent builds a fresh tracker.
 */
package com.valvabex.hybridframe.base;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

public class Event {
    /**
     * Created lazily by getEvent and reset to null by finish.
     */
    static Event event;
    Context context;
    long overTime;
    Runnable timeOut=new Runnable() {
        @Override
        public void run() {
            // Shows only the message of the newest node; once finish() runs, a pending post is
            // dropped.
            if(!TextUtils.isEmpty(eventInfos.get(eventInfos.size()-1).msg)){
                Toast.makeText(context, eventInfos.get(eventInfos.size() - 1).msg, 3 * 1000).show();
            }
        }
    };
    ArrayList<Info> eventInfos=new ArrayList();
    Handler checkTimeOut;
    boolean isOver=false;



    public static Event  getEvent(Context context){
        if(event==null){
            event=new  Event(context);
        }
        return event;
    }
    private Event(Context context){
        // Keeping the application context stops the long-lived instance from holding the caller's
        // own context.
        this.context=context.getApplicationContext();
        // The thread's looper runs the timeout runnable, and finish quits this looper.
        HandlerThread thread=new HandlerThread("");
        thread.start();
        checkTimeOut=new Handler(thread.getLooper());
    }
    public void addNode(String nodeName,String popText){
        if(isOver)
            return;
        // The time is stored as the current epoch millisecond count in string form.
        eventInfos.add(new Info(nodeName, System.currentTimeMillis() + "", popText));
        // Dropping the pending post first means that, after rapid calls, only the last one fires,
        // overTime after it.
        checkTimeOut.removeCallbacks(timeOut);
        checkTimeOut.postDelayed(timeOut, overTime);
    }
    public void finish(){
        isOver=true;
        checkTimeOut.getLooper().quit();
        event=null;
    }
    class Info{
        String nodeName;
        String time;
        String msg;

        public Info(String nodeName,String time,String msg){
            this.nodeName=nodeName;
            this.time=time;
            this.msg=msg;
        }
    }
}
