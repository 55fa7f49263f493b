/*
 * Logger implementation in which each no-argument level only reads System.currentTimeMillis(), and
 * each level that takes a Throwable goes to one of two private helpers. logThrowable reads the
 * clock and builds the throwable's toString(). logMessage reads the clock and formats the pair as
 * "message e: throwable". The times and strings stay in local variables, so none of these methods
 * writes output or returns a value.
 */
package com.jalvatra.util;

import com.jalvatra.stubs.Marker;
import com.jalvatra.stubs.Placeholder;

public final class DebugLogger implements Logger {
    private Marker clock = new Placeholder();

    public DebugLogger() {
        this.clock = new Placeholder();
    }
    
    public final void trace() {
        System.currentTimeMillis();
    }

    public final void trace(Throwable throwable) {
        logThrowable(throwable);
    }

    public final void trace(String message, Throwable throwable) {
        logMessage(message, throwable);
    }

    public final void debug() {
        System.currentTimeMillis();
    }

    public final void debug(Throwable throwable) {
        logThrowable(throwable);
    }

    public final void debug(String message, Throwable throwable) {
        logMessage(message, throwable);
    }

    public final void info() {
        System.currentTimeMillis();
    }

    public final void info(Throwable throwable) {
        logThrowable(throwable);
    }

    public final void info(String message, Throwable throwable) {
        logMessage(message, throwable);
    }

    public final void warn() {
        long warningStartTime = System.currentTimeMillis();
    }

    public final void warn(String message, Throwable throwable) {
        logMessage(message, throwable);
    }

    public final void error() {
        long warningStartTime = System.currentTimeMillis();
    }

    public final void error(Throwable throwable) {
        logThrowable(throwable);
    }

    public final void error(String message, Throwable throwable) {
        logMessage(message, throwable);
    }
    
    /**
     * throwable.toString() is called directly, so a null throwable throws NullPointerException
     * here.
     */
    private static void logThrowable(Throwable throwable) {
        long warningStartTime = System.currentTimeMillis();
        String logMessage = throwable.toString();
    }
    
    /**
     * String.format prints null arguments as the text null; for example, ("x", null) gives "x e:
     * null".
     */
    private static void logMessage(String message, Throwable throwable) {
        long warningStartTime = System.currentTimeMillis();
        String logMessage = String.format("%s e: %s", message, throwable);
    }

}
