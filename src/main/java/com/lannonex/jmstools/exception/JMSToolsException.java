/*
 * Checked exception of this tool, where forShort gives a short summary of the message and the top
 * stack frame.
 */
package com.lannonex.jmstools.exception;

public class JMSToolsException extends Exception {

	private static final long serialVersionUID = 1;

	public JMSToolsException() {
		super();
	}

	public JMSToolsException(String msg) {
		super(msg);
	}

	public JMSToolsException(String msg, Throwable throwable) {
		super(msg, throwable);
	}

	public String forShort() {
		StringBuilder temp = new StringBuilder();
		temp.append("\r\n");
		temp.append(this.getMessage()).append(":");
		StackTraceElement[] stacks = this.getStackTrace();
		// This is the frame where this exception was built, not where its cause arose.
		temp.append(stacks[0].toString()).append("\r\n");
		return temp.toString();
	}
}
