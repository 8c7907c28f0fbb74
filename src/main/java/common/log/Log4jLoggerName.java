/*
 * Loads the logger wrapper class by reflection while this holder class is initialized, caches the
 * Class object, and publishes its fully qualified name as NAME.
 */
package common.log;

/**
 * ログラッパークラス名を保持するクラス
 *
 */
public class Log4jLoggerName {
	/**
	 * ログラッパークラスオブジェクトキャッシュ
	 */
	static Class cachedLog4JLoggerClass;

	/**
	 * ログラッパークラス名
	 */
	public static final String NAME;

	/**
	 * 静的イニシャライザ
	 */
	static {
		Class c;
		if (cachedLog4JLoggerClass == null) {
			c = loadClass("common.log.Log4JLogger");
			cachedLog4JLoggerClass = c;
		} else {
			c = cachedLog4JLoggerClass;
		}
		NAME = c.getName();
	}

	/**
	 * ログラッパークラスオブジェクト取得
	 * 
	 * @param className
	 * @return Class
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Rethrown as an Error because the checked exception cannot leave the static
			// initializer; initializing this holder then fails.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
