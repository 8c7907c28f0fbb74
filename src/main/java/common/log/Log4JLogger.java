package common.log;

/**
 * The class that Log4jLoggerName loads by name (capital J, as it loads it); only its name is read.
 */
public class Log4JLogger {
}
