/*
 * Carries a task id string and an integer duration, with plain accessors and a debug string; it
 * does not extend BaseResult, so it has no result code.
 */
package com.lanvemex.http.result;

public class InfoBeforeLogin {

    private String taskId;

    private int duration;

    public int getDuration() {
        return this.duration;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setDuration( int duration ) {
        this.duration = duration;
    }

    public void setTaskId( String taskId ) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        return "InfoBeforeLogin [taskId=" + this.taskId + ", duration=" + this.duration + "]";
    }

}
