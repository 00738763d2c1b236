/*
 * Measures elapsed wall-clock milliseconds against a limit, stopwatch style: start and stop can be
 * called repeatedly, and stopping keeps the total so a later start resumes from it. The static
 * constants and getCurrentTime also serve other code, such as the daily-spin check.
 */
package com.drarato.poker;

import java.io.Serializable;
import java.util.Calendar;

public class Timer implements Serializable {
    public static final int HOUR = 3600*1000;
    public static long HALF_HOUR = 60*30*1000;
    public static long ONE_DAY = 60*60*24*1000;
    public static final long MINUTE = 60 * 1000;
    public static final long SECOND = 1000;
    private static final long serialVersionUID = 1L;

    /**
     * seconds holds the elapsed milliseconds at the last stop; initialtime is the clock value the
     * running time is measured from.
     */
    private long initialtime, timelimit, seconds;
    private boolean isStarted;
    //when the timer is stopped for a while
    public boolean isStopped;


    /**
     * With useSeconds the limit is converted to milliseconds, so Timer(30, true) gives a limit of
     * 30000 and Timer(30, false) a limit of 30.
     */
    public Timer(int limit, boolean useSeconds){
        //times measure in milliseconds
        if(useSeconds)
          timelimit= limit*1000;
        else
            timelimit=limit;
    }

    public static long getCurrentTime(){
        return Calendar.getInstance().getTimeInMillis();
    }

    public void changeTimeLimit(int limit, boolean useSeconds){
        //times measure in Milliseconds
        if(useSeconds)
            timelimit= limit*1000;
        else
            timelimit=limit;
    }

    public void start(){
        if(!isStarted){
            isStopped=false;
            isStarted=true;

            //it means we want to start it from the beginning
            if(seconds==0)
                initialtime= Calendar.getInstance().getTimeInMillis();
            else//it means we have been stopped for a while and we want to restart it
                initialtime=Calendar.getInstance().getTimeInMillis()-seconds;
        }
    }

    public void stop(){
        // Stopping when not running changes nothing, so the stored total is not overwritten.
        if(isStarted){
            isStopped=true;
            isStarted=false;
            seconds=Calendar.getInstance().getTimeInMillis()-initialtime;
        }
    }

    public long getStopTime(){
        return seconds;
    }

    public boolean isTimeOver(){
        // True only when elapsed strictly exceeds the limit: with a 10000 ms limit, 10000 elapsed
        // is false and 10001 is true.
        if(isStarted)
             return (Calendar.getInstance().getTimeInMillis()-initialtime)<=timelimit ? false : true;
        else
            return seconds<=timelimit ? false : true;
    }

    //return time in Seconds
    public long getTime(){
        if(isStarted)
            return (Calendar.getInstance().getTimeInMillis()-initialtime)/1000;
        else
            return seconds/1000;
    }

    //return time in Milliseconds
    public long getTimeInMillis(){
        if(isStarted)
            return (Calendar.getInstance().getTimeInMillis()-initialtime);
        else
            return seconds;
    }

    /**
     * Clears the time but keeps the limit and isStopped as they were.
     */
    public void reset(){
        seconds=0;
        initialtime=0;
        isStarted=false;
    }

    public boolean isTimerStarted(){
        return isStarted;
    }

    public long getTimelimit() {
        return (int)timelimit;
    }

    public long getTimelimitInSeconds(){
        return (int)(timelimit/1000);
    }

    public long getInitialTime(){
        return initialtime;
    }
}
