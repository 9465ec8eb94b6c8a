/*
 * Holds a task's id, name, and start and end times, all as Strings.
 */
package com.brarovan.httpsdk.bean;

/** A user task. */
public class ZQUserTaskInfo {
    public String id;
    public String name;
    public String startTime;
    public String endTime;
}
