package com.lannonex.jmstools;

import com.lannonex.jmstools.exception.JMSToolsConnectException;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * Holds one shared Connection and gives each thread its own Session through the ThreadLocal.
 */
public class ConnectionFactory {
	ThreadLocal<Session> sessions = new ThreadLocal<Session>();
	private Connection con;
	private ReadWriteLock lock = new ReentrantReadWriteLock();

	private static ConnectionFactory instance;

	public static ConnectionFactory getInstance() {
		if (instance == null)
			instance = new ConnectionFactory();
		return instance;
	}

	public void start() throws JMSToolsConnectException {
		try {
			// The connection opens on a pool thread. start() only waits a fixed 1000 ms, so con
			// may still be null afterwards, and errors in the task are only logged.
			AsyncTaskManager.getInstance().addTask(new Runnable() {

				@Override
				public void run() {
					try {
						Configuration config = Configuration.getInstance();
						ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(config.getUser(), config.getPassword(), config.getUrl());
						con = connectionFactory.createConnection();
						con.start();
					} catch (Exception e) {
						LogUtils.getLog("jms").error("[" + Thread.currentThread() + "]", e);
					}
				}
			});
			Thread.sleep(1000l);
		} catch (Exception e) {
			// Reached if the sleep is interrupted or the pool rejects the task.
			throw new JMSToolsConnectException("", e.getCause());
		}
	}

	public void shutdown() {
		lock.writeLock().lock();
		try {
			// Afterwards every getSession returns null. The connection and its sessions are closed.
			sessions = null;
			if (con != null)
				con.close();
			con = null;
		} catch (JMSException e) {
			LogUtils.getLog("jms").info("", e);
		} finally {
			lock.writeLock().unlock();
		}
	}

	public Session getSession() throws javax.jms.JMSException, InterruptedException {
		lock.readLock().lock();
		try {
			// Null means not yet connected or already shut down, and callers must check for it.
			if (con == null | sessions == null)
				return null;
			Session temp = sessions.get();
			Configuration config = Configuration.getInstance();
			// The first call on a thread creates a session with the configured transaction and
			// acknowledge modes. Later calls on that thread reuse it.
			if (temp == null) {
				temp = con.createSession(config.isTransacted(), config.getAcknowlege());
				sessions.set(temp);
			}
			return temp;
		} catch (Exception e) {
			LogUtils.getLog("jms").info("", e);
			// The original exception is only logged and is not attached as the cause.
			throw new javax.jms.JMSException("fwfw");
		} finally {
			lock.readLock().unlock();
		}
	}
}
