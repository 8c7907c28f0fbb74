package common.log;

/**
 * The class that SimpleLoggerName loads by name; only its name is read. It has nothing to set up,
 * so it reads nothing of SimpleLoggerName while that class is still being set up.
 */
public class SimpleLogger {
}
