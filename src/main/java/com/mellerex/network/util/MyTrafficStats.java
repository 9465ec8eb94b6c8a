/*
 * Reads per-uid byte counters from TrafficStats. One method takes a snapshot of the first 501 app
 * uids. Another compares two snapshots to find the uid whose traffic grew most, and two wrappers
 * clamp single-uid counts at zero.
 */
package com.mellerex.network.util;

import android.net.TrafficStats;

import java.util.HashMap;
import java.util.Map;

public class MyTrafficStats {

    /** uid -> bytes sent + received, for the uids of this device's apps */
    public static Map<Integer, Long> getAlllUidFlow() {
        Map<Integer, Long> map = new HashMap<Integer, Long>();
        // The bound is inclusive, so 501 uids are read, from FIRST_APPLICATION_UID through
        // FIRST_APPLICATION_UID + 500.
        for (int uid = android.os.Process.FIRST_APPLICATION_UID; uid <= android.os.Process.FIRST_APPLICATION_UID + 500; uid++) {
            long tx = TrafficStats.getUidTxBytes(uid), rx = TrafficStats.getUidRxBytes(uid);
            // A uid with no traffic, or with the unsupported value -1 on both counters, is left
            // out of the map.
            if (tx > 0 || rx > 0) {
                map.put(uid, tx + rx);
            }
        }
        return map;
    }

    /** {uid, bytes} of the uid whose traffic grew most from before to after */
    public static long[] getMaxFlow(Map<Integer, Long> before, Map<Integer, Long> after) {
        // Stays {-1, 0} when no uid grew by more than zero, because the test below is strict.
        long[] max = {-1, 0};
        for (Map.Entry<Integer, Long> e : after.entrySet()) {
            Long b = before == null ? null : before.get(e.getKey());
            // A uid missing from before counts its whole value. For example, 300 before and 1000
            // after gives a growth of 700.
            long grown = e.getValue() - (b == null ? 0 : b);
            if (grown > max[1]) {
                max[0] = e.getKey();
                max[1] = grown;
            }
        }
        return max;
    }

    public static long getUidTxBytes(int uid) {
        // Clamps the unsupported -1 to 0.
        return Math.max(0, TrafficStats.getUidTxBytes(uid));
    }

    public static long getUidRxBytes(int uid) {
        return Math.max(0, TrafficStats.getUidRxBytes(uid));
    }
}
