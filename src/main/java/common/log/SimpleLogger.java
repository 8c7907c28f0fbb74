package common.log;

import android.util.Log;

/**
 * The plain logger that SimpleLoggerName names: writes to android.util.Log under a tag.
 * It reads nothing of SimpleLoggerName while it is set up, since it is set up inside that
 * class's own initializer.
 */
public class SimpleLogger {

	private final String tag;

	public SimpleLogger(String tag) {
		this.tag = tag;
	}

	public void debug(String msg) {
		Log.d(tag, msg);
	}

	public void info(String msg) {
		Log.i(tag, msg);
	}

	public void warn(String msg) {
		Log.w(tag, msg);
	}

	public void error(String msg, Throwable t) {
		Log.e(tag, msg, t);
	}
}
