/*
 * Holds the broker url, credentials, transacted flag and acknowledge mode as a mutable bean, plus
 * a shared instance that getInstance creates lazily from the field defaults when nothing has been
 * assigned.
 */
package com.lannonex.jmstools;

import javax.jms.Session;

/**
 * Broker settings for the shared connection. JMSTools sets instance; ConnectionFactory reads it.
 */
public class Configuration {
	static Configuration instance;

	private String url = "tcp://localhost:61616";
	private String user;
	private String password;
	private boolean transacted = false;
	private int acknowlege = Session.AUTO_ACKNOWLEDGE;

	/**
	 * 默认配置
	 * 
	 * @return
	 */
	public static Configuration DEFAULT() {
		// Each call returns a new object, so a caller can change its settings without touching the
		// shared instance.
		return new Configuration();
	}

	public static Configuration getInstance() {
		// The first call with no instance set installs a default one, and later calls return that
		// same object.
		if (instance == null)
			instance = DEFAULT();
		return instance;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isTransacted() {
		return transacted;
	}

	public void setTransacted(boolean transacted) {
		this.transacted = transacted;
	}

	public int getAcknowlege() {
		return acknowlege;
	}

	public void setAcknowlege(int acknowlege) {
		this.acknowlege = acknowlege;
	}
}
