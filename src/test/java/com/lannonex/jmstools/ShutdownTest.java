/*
 * Configures JMSTools against an embedded broker, shuts the shared ConnectionFactory down, then
 * checks that its session is gone. It also checks that the broker loses its client and that a
 * later send never arrives.
 */
package com.lannonex.jmstools;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.apache.activemq.broker.BrokerService;
import org.junit.Test;

/**
 * ConnectionFactory is global: this class runs in a JVM of its own.
 */
public class ShutdownTest {

	@Test
	public void afterShutdownThereIsNoSessionAndSendsAreDropped() throws Exception {
		BrokerService broker = Brokers.start("down", null);
		Configuration config = Configuration.DEFAULT();
		config.setUrl("vm://down?create=false");
		JMSTools tools = JMSTools.config(config);
		assertNotNull(ConnectionFactory.getInstance().getSession());

		ConnectionFactory.getInstance().shutdown();
		// Shutdown leaves the factory without a session instead of reconnecting.
		assertNull(ConnectionFactory.getInstance().getSession());
		assertTrue(Brokers.within(5000, () -> Brokers.clients(broker) == 0));
		// No exception is expected here: the send returns normally and the text is simply not
		// delivered.
		tools.startClient("down").sendTextMessage("lost");
		// Waits two seconds on the queue and expects nothing.
		assertNull(Brokers.receive("vm://down?create=false", "down", 2000));
		broker.stop();
	}
}
