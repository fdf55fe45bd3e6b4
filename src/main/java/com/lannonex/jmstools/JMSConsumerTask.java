package com.lannonex.jmstools;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;

public class JMSConsumerTask {

	/**
	 * Returns before the consumer exists. Without a connection (start failed or shut down) there is
	 * no session, the exception is only logged and no listener is registered.
	 */
	public void process(final String service, final MessageListener listener) {
		AsyncTaskManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					final Session session = ConnectionFactory.getInstance().getSession();
					Destination destination = session.createQueue(service);
					MessageConsumer consumer = session.createConsumer(destination);

					consumer.setMessageListener(new MessageListener() {
						@Override
						public void onMessage(Message message) {
							listener.onMessage(message);
							try {
								// A transacted session takes the message off the queue only on commit.
								if (session.getTransacted())
									session.commit();
							} catch (JMSException e) {
								LogUtils.getLog("jms").info("[" + Thread.currentThread().getName() + "]" + "SEND RECEIVE:", e);
							}
						}
					});
				} catch (Exception e) {
					LogUtils.getLog("jms").info("[" + Thread.currentThread().getName() + "]" + "SEND RECEIVE:", e);
				}
			}
		});
	}

}
