// Stand-in for com.cicada.player.utils.Logger (AliPlayer's logging): keeps the settings; the
// stand-in player logs nothing.
package com.cicada.player.utils;

import android.content.Context;
import java.util.EnumMap;
import java.util.Map;

public class Logger {
    /**
     * Only two levels exist here, where the player SDK's LogLevel has more.
     */
    public enum LogLevel { AF_LOG_LEVEL_ERROR, AF_LOG_LEVEL_INFO }

    public enum LogOption { FRAME_LEVEL_LOGGING_ENABLED }

    private static Logger instance;
    private boolean consoleLog;
    private LogLevel logLevel = LogLevel.AF_LOG_LEVEL_INFO;
    private final Map<LogOption, Integer> options = new EnumMap<>(LogOption.class);

    public static synchronized Logger getInstance(Context context) {
        if (instance == null) instance = new Logger();
        return instance;
    }

    public void enableConsoleLog(boolean enable) {
        consoleLog = enable;
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public void setLogOption(LogOption option, int value) {
        options.put(option, value);
    }
}
