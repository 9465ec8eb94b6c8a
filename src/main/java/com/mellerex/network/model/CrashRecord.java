package com.mellerex.network.model;

/**
 * One crash entry. StatDatabase stores it as JSON under the kind "crash".
 */
public class CrashRecord {
    public String time;
    public String eventName;
    public String eventLabel;
    public String content;
}
