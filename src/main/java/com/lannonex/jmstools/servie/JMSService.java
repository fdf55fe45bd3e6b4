/*
 * Registers a message listener on one named queue through JMSConsumerTask.
 */
package com.lannonex.jmstools.servie;

import com.lannonex.jmstools.JMSConsumerTask;

import javax.jms.MessageListener;

public class JMSService {
	private String service;

	public JMSService(String service) {
		super();
		this.service = service;
	}

	public String receiveTextMessage(MessageListener listener) {
		try {
			JMSConsumerTask task = new JMSConsumerTask();
			task.process(service, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The result is always null, and messages arrive later through the listener on a pool
		// thread.
		return null;
	}

}
