package com.lannonex.jmstools;

import com.lannonex.jmstools.exception.JMSToolsConnectException;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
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
			// The connection of an earlier start is closed, and each thread gets a new session.
			shutdown();
			// The connection opens on a pool thread, and start() waits until it is open or has failed.
			Future<Integer> started = AsyncTaskManager.getInstance().addTask(new Callable<Integer>() {

				@Override
				public Integer call() throws Exception {
					try {
						Configuration config = Configuration.getInstance();
						ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(config.getUser(), config.getPassword(), config.getUrl());
						con = connectionFactory.createConnection();
						con.start();
						return 0;
					} catch (Exception e) {
						LogUtils.getLog("jms").error("[" + Thread.currentThread() + "]", e);
						throw e;
					}
				}
			});
			started.get();
		} catch (Exception e) {
			// Reached if the connection fails, the wait is interrupted or the pool rejects the task.
			if (e instanceof InterruptedException)
				Thread.currentThread().interrupt();
			throw new JMSToolsConnectException("", e);
		}
	}

	public void shutdown() {
		lock.writeLock().lock();
		try {
			// Afterwards every getSession returns null until the next start. The connection and its
			// sessions are closed.
			sessions = new ThreadLocal<Session>();
			if (con != null)
				con.close();
			con = null;
		} catch (JMSException e) {
			LogUtils.getLog("jms").info("", e);
		} finally {
			lock.writeLock().unlock();
		}
	}

	public Session getSession() throws JMSException, InterruptedException {
		lock.readLock().lock();
		try {
			// Null means not yet connected or already shut down, and callers must check for it.
			if (con == null)
				return null;
			Session session = sessions.get();
			Configuration config = Configuration.getInstance();
			// The first call on a thread creates a session with the configured transaction and
			// acknowledge modes. Later calls on that thread reuse it.
			if (session == null) {
				session = con.createSession(config.isTransacted(), config.getAcknowlege());
				sessions.set(session);
			}
			return session;
		} catch (Exception e) {
			LogUtils.getLog("jms").info("", e);
			// The original exception is only logged and is not attached as the cause.
			throw new JMSException("fwfw");
		} finally {
			lock.readLock().unlock();
		}
	}
}
