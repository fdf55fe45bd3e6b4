package com.lannonex.jmstools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.activemq.broker.BrokerService;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * config() and a broken script connect with the defaults; config(Configuration) to its own url.
 */
public class ConfigTest {
	private static BrokerService defaults;
	private static BrokerService given;

	@BeforeClass
	public static void startBrokers() throws Exception {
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
		int before = Brokers.clients(defaults);
		JMSTools.config();
		assertTrue(Brokers.within(5000, () -> Brokers.clients(defaults) == before + 1));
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
		LogUtils.getLog("jms").addAppender(new WriterAppender(new SimpleLayout(), log));
		int before = Brokers.clients(defaults);
		JMSTools.config("broken.js");
		assertTrue(log.toString().startsWith("WARN - JMSTools config use default"));
		assertEquals("tcp://localhost:61616", Configuration.getInstance().getUrl());
		assertTrue(Brokers.within(5000, () -> Brokers.clients(defaults) == before + 1));
	}
}
