/*
 * Loads the simple logger class by reflection during class initialization, caches the Class
 * object, and exposes its fully qualified name as NAME, failing initialization if the class is
 * absent.
 */
package common.log;

/**
 * SimpleLoggerクラス名を保持するクラス
 *
 */
public class SimpleLoggerName {

	/**
	 * SimpleLoggerクラスオブジェクトキャッシュ
	 */
	static Class cachedSimpleLoggerClass;

	/**
	 * SimpleLoggerクラス名
	 */
	public static final String NAME;

	/**
	 * 静的イニシャライザ
	 */
	static {
		Class c;

			if (cachedSimpleLoggerClass == null) {
			c = loadClass("common.log.SimpleLogger");
			cachedSimpleLoggerClass = c;
		} else {
			c = cachedSimpleLoggerClass;
		}
		NAME = c.getName();
	}

	/**
	 * SimpleLoggerクラスオブジェクト取得
	 * 
	 * @param className
	 * @return Class
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// An unchecked Error is needed here because the static initializer cannot throw the
			// checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
