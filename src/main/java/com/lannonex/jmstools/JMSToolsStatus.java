package com.lannonex.jmstools;

/**
 * Lifecycle state of JMSTools. init sets INIT before starting the connection.
 */
public enum JMSToolsStatus {
	INIT, // 初始化
	STARTED, // 启动
	STOP;
}
