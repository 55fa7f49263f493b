/*
 * Logging contract with five levels. Each level offers a no-argument call, a Throwable variant and
 * a message-plus-Throwable variant, except warn, which has no Throwable-only form.
 */
package com.jalvatra.util;

public interface Logger {
	void trace();
	void trace(Throwable e);
	void trace(String s, Throwable e);
	
	void debug();
	void debug(Throwable e);
	void debug(String s, Throwable e);
	
	void info();
	void info(Throwable e);
	void info(String s, Throwable e);

	void warn();
	void warn(String s, Throwable e);

	void error();
	void error(Throwable e);
	void error(String s, Throwable e);
}
