/*
 * Stand-in for the host SDK's log entry: one line of the host's log with its level (android.util.Log
 * levels), tag, message, throwable, optional tips and whether it asks for a reminder; toString gives
 * the line as written to a log file, ending in a newline.
 */
package com.bytedance.ttgame.tob.common.host.framework.alog;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogInfo {
    private static final String[] LEVEL_NAMES = {"Verbose", "Debug", "Info", "Warn", "Error", "Assert"};

    private final int level;
    private final String tag;
    private final String message;
    private final Throwable throwable;
    private final String tips;
    private final boolean remind;
    private final long time = System.currentTimeMillis();
    private final String thread = Thread.currentThread().getName();

    public LogInfo(int level, String tag, String message, Throwable throwable, String tips, boolean remind) {
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
        this.tips = tips;
        this.remind = remind;
    }

    public static String getLevelString(int level) {
        int index = level - Log.VERBOSE;
        return index >= 0 && index < LEVEL_NAMES.length ? LEVEL_NAMES[index] : String.valueOf(level);
    }

    public static int getLevelByString(String name) {
        for (int i = 0; i < LEVEL_NAMES.length; i++) {
            if (LEVEL_NAMES[i].equalsIgnoreCase(name)) {
                return Log.VERBOSE + i;
            }
        }
        return Log.VERBOSE;
    }

    public int getLevel() { return level; }

    public String getLevelString() { return getLevelString(level); }

    public String getTag() { return tag; }

    public String getMessage() { return message; }

    public Throwable getThrowable() { return throwable; }

    public String getStackTraceString() { return throwable == null ? null : Log.getStackTraceString(throwable); }

    public String getTips() { return tips; }

    public boolean isRemind() { return remind; }

    public long getTime() { return time; }

    public String getTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(time));
    }

    public String getThread() { return thread; }

    @Override
    public String toString() {
        StringBuilder line = new StringBuilder(getTimeString()).append(' ').append(getLevelString()).append(' ')
                .append(thread).append(' ').append(tag).append(": ").append(message).append('\n');
        if (tips != null) line.append("tips: ").append(tips).append('\n');
        if (throwable != null) line.append(getStackTraceString()).append('\n');
        return line.toString();
    }
}
