package com.lannonex.jmstools;

import javax.jms.Destination;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;

public class JMSConsumerTask {

	/**
	 * Returns before the consumer exists. If no session is available yet, the exception is only
	 * logged and no listener is registered.
	 */
	public void process(final String service, final MessageListener listener) {
		AsyncTaskManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					Session session = ConnectionFactory.getInstance().getSession();
					Destination destination = session.createQueue(service);
					MessageConsumer consumer = session.createConsumer(destination);

					consumer.setMessageListener(listener);
				} catch (Exception e) {
					LogUtils.getLog("jms").info("[" + Thread.currentThread().getName() + "]" + "SEND RECEIVE:", e);
				}
			}
		});
	}

}
