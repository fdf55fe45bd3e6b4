package com.lannonex.jmstools;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.jms.JMSException;
import javax.jms.TextMessage;

import org.apache.activemq.broker.BrokerService;

/**
 * Runnable example: starts an ActiveMQ broker in this JVM, configures JMSTools with jmstools.js,
 * sends each argument to the queue "example" and prints each text that the listener receives.
 */
public class JMSToolsExample {

	public static void main(String[] args) throws Exception {
		BrokerService broker = Brokers.start("jmstools", null);
		JMSTools tools = JMSTools.config("jmstools.js");
		CountDownLatch arrived = new CountDownLatch(args.length);
		tools.starService("example").receiveTextMessage(message -> {
			try {
				System.out.println("received: " + ((TextMessage) message).getText());
			} catch (JMSException e) {
				e.printStackTrace();
			}
			arrived.countDown();
		});
		for (String word : args)
			tools.startClient("example").sendTextMessage(word);
		if (!arrived.await(10, TimeUnit.SECONDS))
			System.out.println("not all texts arrived");
		ConnectionFactory.getInstance().shutdown();
		AsyncTaskManager.getInstance().shutdown();
		broker.stop();
	}
}
