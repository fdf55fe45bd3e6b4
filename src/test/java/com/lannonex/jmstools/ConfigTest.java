/*
 * Checks how each JMSTools.config variant picks its broker by counting the clients on two embedded
 * brokers. One listens on the default TCP url and the other is reachable only in this VM. Further
 * cases cover a script that fails, a broker that is unreachable or slow to start, and transacted
 * sessions. The brokers are shared by all tests and outlive every config call made here.
 */
package com.lannonex.jmstools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * config() and a broken script connect with the defaults; config(Configuration) to its own url.
 * Each config closes the connection of the one before.
 */
public class ConfigTest {
	private static BrokerService defaults;
	private static BrokerService given;

	@BeforeClass
	public static void startBrokers() throws Exception {
		// Bound to the url a default Configuration carries, so config() and the broken-script
		// fallback both land here.
		defaults = Brokers.start("defaults", "tcp://localhost:61616");
		given = Brokers.start("given", null);
	}

	@AfterClass
	public static void stopBrokers() throws Exception {
		defaults.stop();
		given.stop();
	}

	@Test
	public void configWithoutArgumentsConnectsWithTheDefaults() throws Exception {
		JMSTools.config();
		// Exactly one client rather than at least one: a connection left by an earlier test on
		// this broker must be gone. within polls for up to five seconds because the count may not
		// change at once.
		assertTrue(Brokers.within(5000, () -> Brokers.clients(defaults) == 1));
	}

	@Test
	public void configWithAConfigurationConnectsToItsUrl() throws Exception {
		Configuration config = Configuration.DEFAULT();
		config.setUrl("vm://given?create=false");
		JMSTools.config(config);
		assertTrue(Brokers.within(5000, () -> Brokers.clients(given) == 1));
	}

	@Test
	public void brokenScriptIsLoggedAndTheDefaultsStay() throws Exception {
		StringWriter log = new StringWriter();
		// SimpleLayout writes each event as "LEVEL - message", which is the form the assertion
		// below searches for.
		LogUtils.getLog("jms").addAppender(new WriterAppender(new SimpleLayout(), log));
		JMSTools.config("broken.js");
		assertTrue(log.toString().contains("WARN - JMSTools config use default"));
		// The failed script leaves the shared Configuration at its default url.
		assertEquals("tcp://localhost:61616", Configuration.getInstance().getUrl());
		assertTrue(Brokers.within(5000, () -> Brokers.clients(defaults) == 1));
	}

	@Test
	public void aBrokerThatCannotBeReachedIsReportedByConfig() {
		StringWriter log = new StringWriter();
		LogUtils.getLog("jms").addAppender(new WriterAppender(new SimpleLayout(), log));
		Configuration config = Configuration.DEFAULT();
		// create=false stops the vm transport from creating a broker named nobody, so the
		// connection attempt fails.
		config.setUrl("vm://nobody?create=false");
		JMSTools.config(config);
		// config returns normally here, and the failure shows up only as this warning.
		assertTrue(log.toString().contains("WARN - JMSTools connectionFactory start error"));
	}

	@Test
	public void configWaitsForABrokerThatIsSlowToAnswer() throws Exception {
		FutureTask<BrokerService> late = new FutureTask<BrokerService>(() -> {
			// The broker appears about two seconds after config starts connecting.
			Thread.sleep(2000);
			return Brokers.start("late", null);
		});
		new Thread(late).start();
		Configuration config = Configuration.DEFAULT();
		// waitForStart=10000 lets the vm transport wait up to ten seconds for the broker instead
		// of failing at once under create=false.
		config.setUrl("vm://late?create=false&waitForStart=10000");
		JMSTools tools = JMSTools.config(config);
		BlockingQueue<String> texts = Brokers.listen(tools, "late");
		tools.startClient("late").sendTextMessage("first");
		assertEquals("first", texts.poll(5, TimeUnit.SECONDS));
		// get blocks until the background thread has started the broker, so stop always has a
		// broker to stop.
		late.get().stop();
	}

	@Test
	public void transactedSessionsCommitEachSendAndEachReceive() throws Exception {
		Configuration config = Configuration.DEFAULT();
		config.setUrl("vm://given?create=false");
		config.setTransacted(true);
		JMSTools tools = JMSTools.config(config);
		tools.startClient("sent").sendTextMessage("sent");
		// A plain consumer sees the text only if the transacted send was committed.
		assertEquals("sent", Brokers.receive("vm://given?create=false", "sent", 5000));
		BlockingQueue<String> texts = Brokers.listen(tools, "received");
		tools.startClient("received").sendTextMessage("received");
		assertEquals("received", texts.poll(5, TimeUnit.SECONDS));
		// The queue count drops to zero only once the listener's receive is committed; otherwise
		// the message stays on the broker.
		assertTrue(Brokers.within(5000,
				() -> given.getDestination(new ActiveMQQueue("received")).getDestinationStatistics().getMessages().getCount() == 0));
	}
}
