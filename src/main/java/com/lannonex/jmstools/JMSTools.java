package com.lannonex.jmstools;

import com.lannonex.jmstools.client.JMSClient;
import com.lannonex.jmstools.exception.JMSToolsConnectException;
import com.lannonex.jmstools.exception.JMSToolsException;
import com.lannonex.jmstools.servie.JMSService;

import java.io.IOException;
import java.io.InputStreamReader;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Entry point. Each config call builds a new instance and starts the shared connection.
 */
public class JMSTools {
	private JMSToolsStatus status;

	/**
	 * 配置JMSTools组件
	 * 
	 * @return
	 */
	public static JMSTools config() {
		return new JMSTools();
	}

	/**
	 * 配置并启动JMSTools组件
	 * 
	 * @param file
	 * @return
	 */
	public static JMSTools config(String file) {
		return new JMSTools(file);
	}

	/**
	 * 配置并启动JMSTools组件
	 * 
	 * @param config
	 * @return
	 */
	public static JMSTools config(Configuration config) {
		return new JMSTools(config);
	}

	private JMSTools() {
		// Passes null, so Configuration.instance is set to null.
		init(null);
	}

	private JMSTools(String file) {
		init(parseConfiguration(file));
	}

	private JMSTools(Configuration config) {
		init(config);
	}

	/**
	 * 在默认的configuration上执行配置脚本
	 * 
	 * @param configPath
	 * @return
	 */
	private Configuration parseConfiguration(String configPath) {
		// The script edits these defaults, so any setting it leaves alone keeps its default.
		Configuration config = Configuration.DEFAULT();
		try {
			if (configPath != null) {
				ScriptEngineManager factory = new ScriptEngineManager();
				ScriptEngine engine = factory.getEngineByName("JavaScript");
				engine.put("config", config);
				// Resolved from the classpath root. A missing resource is logged like a failing script.
				try (InputStreamReader reader = new InputStreamReader(Configuration.class.getResourceAsStream("/" + configPath))) {
					engine.eval(reader);
				}
			}
		} catch (ScriptException | IOException | NullPointerException e) {
			// The defaults are still used, including any changes the script made before failing.
			LogUtils.getLog("jms").warn("JMSTools config use default :" + new JMSToolsException("", e.getCause()).forShort());
		}
		return config;
	}

	/**
	 * 初始化系統参数
	 * 
	 * @param config
	 */
	private void init(Configuration config) {
		try {
			// Global state: each new JMSTools overwrites the configuration of the previous one.
			Configuration.instance = config;
			setStatus(JMSToolsStatus.INIT);
			// Blocks until the connection is open or has failed. A start failure is only logged and
			// construction still succeeds.
			ConnectionFactory.getInstance().start();
		} catch (JMSToolsConnectException e) {
			LogUtils.getLog("jms").warn("JMSTools connectionFactory start error :", new JMSToolsException("", e.getCause()));
		}
	}

	/**
	 * 创建指定服务的客户端
	 * 
	 * @param service
	 * @return
	 */
	public JMSClient startClient(String service) {
		return new JMSClient(service);
	}

	/**
	 * Static, so one lock serves every instance even though status is per instance.
	 */
	private static Object statusLock = new Object();

	public JMSToolsStatus getStatus() {
		synchronized (statusLock) {
			return status;
		}
	}

	public void setStatus(JMSToolsStatus status) {
		synchronized (statusLock) {
			this.status = status;
		}
	}

	public JMSService starService(String service) {
		return new JMSService(service);
	}

}
