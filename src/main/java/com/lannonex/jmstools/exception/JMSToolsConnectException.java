/*
 * Checked exception that ConnectionFactory.start throws when the broker connection cannot be
 * opened.
 */
package com.lannonex.jmstools.exception;

public class JMSToolsConnectException extends Exception {
	private static final long serialVersionUID = 1;

	public JMSToolsConnectException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
