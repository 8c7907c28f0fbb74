package common.log;

import android.util.Log;

/**
 * The log4j-style logger that Log4jLoggerName names (capital J, as it loads it): writes to
 * android.util.Log under the logger's name.
 */
public class Log4JLogger {

	private final String name;

	public Log4JLogger(String name) {
		this.name = name;
	}

	public void debug(Object msg) {
		Log.d(name, String.valueOf(msg));
	}

	public void info(Object msg) {
		Log.i(name, String.valueOf(msg));
	}

	public void warn(Object msg) {
		Log.w(name, String.valueOf(msg));
	}

	public void error(Object msg, Throwable t) {
		Log.e(name, String.valueOf(msg), t);
	}
}
