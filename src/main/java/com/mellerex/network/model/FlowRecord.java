/*
 * Byte counters for one app run. StatDatabase stores them through Gson as a "flow" row.
 */
package com.mellerex.network.model;

/** Traffic of one app run. */
public class FlowRecord {
    public String appName;
    public String appVersion;
    public String networkType;
    public String networkName;
    public long txBytes;
    public long rxBytes;
    public long totalTxBytes;
    public long totalRxBytes;
}
