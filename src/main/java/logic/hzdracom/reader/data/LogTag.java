/*
 * Holds a single log tag constant, the string "db".
 */
package logic.hzdracom.reader.data;

public class LogTag{
    public static final String DateBasesTag = "db";
}
