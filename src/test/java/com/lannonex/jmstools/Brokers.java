package com.lannonex.jmstools;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;

/**
 * Test helper around the real ActiveMQ broker, embedded in this JVM.
 */
final class Brokers {

	/**
	 * Starts a non-persistent broker, reachable as vm://name?create=false and on connector if given.
	 */
	static BrokerService start(String name, String connector) throws Exception {
		BrokerService broker = new BrokerService();
		broker.setBrokerName(name);
		broker.setPersistent(false);
		broker.setUseJmx(false);
		if (connector != null)
			broker.addConnector(connector);
		broker.start();
		broker.waitUntilStarted();
		return broker;
	}

	static int clients(BrokerService broker) throws Exception {
		return broker.getBroker().getClients().length;
	}

	static boolean within(long millis, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(20);
		}
		return true;
	}

	/**
	 * Takes one text from the queue with a plain JMS consumer, or null after millis.
	 */
	static String receive(String url, String queue, long millis) throws Exception {
		Connection con = new ActiveMQConnectionFactory(url).createConnection();
		try {
			con.start();
			TextMessage message = (TextMessage) con.createSession(false, Session.AUTO_ACKNOWLEDGE).createConsumer(new ActiveMQQueue(queue)).receive(millis);
			return message == null ? null : message.getText();
		} finally {
			con.close();
		}
	}

	/**
	 * Registers a listener on the queue through JMSTools and hands back the texts it receives.
	 */
	static BlockingQueue<String> listen(JMSTools tools, String queue) {
		BlockingQueue<String> texts = new LinkedBlockingQueue<String>();
		tools.starService(queue).receiveTextMessage(message -> {
			try {
				texts.add(((TextMessage) message).getText());
			} catch (JMSException e) {
				throw new RuntimeException(e);
			}
		});
		return texts;
	}
}
