/*
 * Configures log4j once, on class load, from log4j-jms.properties at the classpath root, and hands
 * out the jms logger.
 */
package com.lannonex.jmstools;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LogUtils {

	public LogUtils() {
	}

	public static void init(String filename) {
	}

	static {
		try {
			PropertyConfigurator.configure(LogUtils.class.getResource("/").getPath()+"log4j-jms.properties");
		} catch (Exception e) {
			// Any failure is only printed to stderr.
			System.err.println("Please initialize the LogUtils system properly:" + e.getMessage());
		}
	}

	public static Logger getLog(String logName) {
		// The argument is ignored, and every caller gets the jms logger.
		return Logger.getLogger("jms");
	}
}
