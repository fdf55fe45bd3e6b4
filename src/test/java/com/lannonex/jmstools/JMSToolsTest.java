/*
 * Runs the whole class against one embedded broker that jmstools.js names. The script is loaded
 * once, and every test then sends or receives through the resulting JMSTools. One test checks the
 * "jms" log4j logger instead of the broker.
 */
package com.lannonex.jmstools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * config(file) with jmstools.js, then sends and receives on the broker that the script names.
 */
public class JMSToolsTest {
	/**
	 * create=false means this url never creates a broker of its own, so it reaches only the one
	 * started below.
	 */
	private static final String URL = "vm://jmstools?create=false";
	private static BrokerService broker;
	private static JMSTools tools;

	@BeforeClass
	public static void configFromScript() throws Exception {
		broker = Brokers.start("jmstools", null);
		// Runs after the broker is up, since the script's url cannot create the broker itself.
		tools = JMSTools.config("jmstools.js");
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		broker.stop();
	}

	@Test
	public void configScriptPointsTheConnectionAtItsBroker() throws Exception {
		// The script replaced the default tcp url in the shared Configuration.
		assertEquals(URL, Configuration.getInstance().getUrl());
		// create=false: the session exists only if the connection reached the broker "jmstools"
		assertNotNull(ConnectionFactory.getInstance().getSession());
	}

	@Test
	public void sendPutsTheTextOnTheQueue() throws Exception {
		tools.startClient("send").sendTextMessage("hello");
		// Read by a separate plain JMS connection, so the text must really have reached the
		// broker.
		assertEquals("hello", Brokers.receive(URL, "send", 5000));
		// the producer made for the send is closed after it
		assertTrue(Brokers.within(5000, () -> broker.getDestination(new ActiveMQQueue("send")).getDestinationStatistics().getProducers().getCount() == 0));
	}

	@Test
	public void receiveHandsEachTextToTheListener() throws Exception {
		BlockingQueue<String> texts = Brokers.listen(tools, "receive");
		tools.startClient("receive").sendTextMessage("one");
		tools.startClient("receive").sendTextMessage("two");
		// Compared as sets because the listener may receive the two texts in either order.
		assertEquals(new HashSet<String>(Arrays.asList("one", "two")),
				new HashSet<String>(Arrays.asList(texts.poll(5, TimeUnit.SECONDS), texts.poll(5, TimeUnit.SECONDS))));
	}

	@Test
	public void logsGoToTheConsoleThatLog4jJmsPropertiesSetsUp() {
		Logger log = LogUtils.getLog("jms");
		// The level and the appender named console come from the log4j configuration, not from
		// this test.
		assertEquals(Level.INFO, log.getLevel());
		assertTrue(log.getAppender("console") instanceof ConsoleAppender);
	}
}
