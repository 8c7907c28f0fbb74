package common.log;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** common.log: each name holder loads its logger class by name and gives that class's name. */
public class LoggerNamesTest {

    @Test
    public void namesAreThoseOfTheClassesLoaded() {
        assertEquals("common.log.Log4JLogger", Log4jLoggerName.NAME);
        assertEquals(Log4JLogger.class, Log4jLoggerName.cachedLog4JLoggerClass);
        assertEquals("common.log.SimpleLogger", SimpleLoggerName.NAME);
        assertEquals(SimpleLogger.class, SimpleLoggerName.cachedSimpleLoggerClass);
    }
}
