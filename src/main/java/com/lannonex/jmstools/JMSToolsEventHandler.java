/*
 * Callback contract that receives a JMSTools instance to act on.
 */
package com.lannonex.jmstools;

public interface JMSToolsEventHandler {
	void handle(JMSTools tools);
}
