package com.lannonex.jmstools;

import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

public class JMSProducerTask {

	/**
	 * 异步向指定队列发送文本消息
	 * 
	 * @param service
	 * @param text
	 */
	public void process(final String service, final String text) {
		try {
			// The send runs on a pool thread, so the caller never sees send failures. They are
			// only logged.
			AsyncTaskManager.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					try {
						Session session = ConnectionFactory.getInstance().getSession();
						// The connection failed to start or has been shut down, and the message is
						// silently dropped.
						if (session == null) {
							return;
						}
						Destination destination = session.createQueue(service);
						MessageProducer producer = session.createProducer(destination);
						// A new producer is made per message and closed after the send.
						// Non-persistent messages may be lost if the broker restarts.
						producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
						TextMessage message = session.createTextMessage(text);
						producer.send(message);
						// A transacted session delivers the message only on commit.
						if (session.getTransacted())
							session.commit();
						producer.close();
						LogUtils.getLog("jms").info("[" + Thread.currentThread().getName() + "] Done.");
						Thread.sleep(0L);
					} catch (Exception e) {
						LogUtils.getLog("jms").info("[" + Thread.currentThread().getName() + "]" + "SEND MESSAGE:", e);
					}
				}
			});
		} catch (Exception e) {
			LogUtils.getLog("jms").info("[JMSProducerTask process ERROR]:", e);
		}
	}
}
