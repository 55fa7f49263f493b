/*
 * Static logging facade in which every method forwards to the single Logger held in logger. That
 * field starts as a NullLogger, so log calls do nothing until setLogger installs another
 * implementation. The field is read on each call, so a replacement applies to every later call
 * from any class.
 */
package com.jalvatra.util;

public final class Log {
    private static Logger logger = new NullLogger();

    /**
     * Passing null makes every later logging call throw NullPointerException, since the methods
     * use logger without a check.
     */
    public static final void setLogger(Logger logger) {
        Log.logger = logger;
    }

    public static final void trace() {
        logger.trace();    
    }

    public static final void trace(String s, Throwable e) {
        logger.trace(s, e);
    }

    public static final void trace(Throwable e) {
        logger.trace(e);
    }

    public static final void debug() {
        logger.debug();
    }

    public static final void debug(String s, Throwable e) {
        logger.debug(s, e);
    }

    public static final void debug(Throwable e) {
        logger.debug(e);
    }

    public static final void info() {
        logger.info();
    }

    public static final void info(String s, Throwable e) {
        logger.info(s, e);
    }

    public static final void info(Throwable e) {
        logger.info(e);
    }

    /**
     * warn has no Throwable-only overload, matching the Logger interface.
     */
    public static final void warn() {
        logger.warn();
    }

    public static final void warn(String s, Throwable e) {
        logger.warn(s, e);
    }
    
    public static final void error() {
        logger.error();
    }

    public static final void error(Throwable e) {
        logger.error(e);
    }

    public static final void error(String s, Throwable e) {
        logger.error(s, e);
    }

}
