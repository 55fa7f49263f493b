/*
 * Logger whose every method is empty; Log uses it as the default, so logging calls are accepted
 * and discarded.
 */
package com.jalvatra.util;

public final class NullLogger implements Logger {

	@Override
	public void trace() {
		
	}

	@Override
	public void trace(Throwable e) {
		
	}

	@Override
	public void debug() {
		
	}

	@Override
	public void trace(String format, Throwable e) {
		
	}

	@Override
	public void info() {
		
	}

	@Override
	public void debug(String format, Throwable e) {
		
	}

	@Override
	public void warn() {
		
	}

	@Override
	public void debug(Throwable e) {
		
	}

	@Override
	public void info(String format, Throwable e) {
		
	}

	@Override
	public void error() {
		
	}

	@Override
	public void error(Throwable e) {
	}

	@Override
	public void error(String s, Throwable e) {
	}

	@Override
	public void info(Throwable e) {
		
	}

	@Override
	public void warn(String format, Throwable e) {
		
	}

	

}
