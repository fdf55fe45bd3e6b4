/*
 * Sends text messages to one named queue by handing each one to a JMSProducerTask.
 */
package com.lannonex.jmstools.client;

import com.lannonex.jmstools.JMSProducerTask;
import com.lannonex.jmstools.exception.JMSToolsException;

public class JMSClient {
	private String service;

	public JMSClient(String service) {
		this.service = service;
	}

	public void sendTextMessage(String text) throws JMSToolsException {
		try {
			JMSProducerTask task = new JMSProducerTask();
			// Returns once the send is queued, and send failures are logged by the task, not
			// thrown here.
			task.process(service, text);
		} catch (Exception e) {
			throw new JMSToolsException("JMSTools SEND MESSAGE ERROR", e.getCause());
		}
	}

}
