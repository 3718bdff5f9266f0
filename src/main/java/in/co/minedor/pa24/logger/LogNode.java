package in.co.minedor.pa24.logger;

/**
 * Implementations receive every logged message; tr may be null, so they must handle that case.
 */
public interface LogNode {

    /**
     * Logs the specified message to the log.
     *
     * @param priority Type of log message. For example, Log.INFO or Log.WARNING.
     * @param tag      Tag for for categorizing the log messages.
     * @param msg      The message you would like logged.
     * @param tr       Throwable to log. May be null.
     */
    void println(int priority, String tag, String msg, Throwable tr);

}
