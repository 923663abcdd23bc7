package com.seltaro.crafter4Android;

import java.io.IOException;
import java.net.BindException;

import stubserver.StubServer;

/** 测试用: 在本进程的 127.0.0.1:80 上启动 stubs/server 一次 (./start 启动的服务已在听时就用它). */
public final class TestServer {
	private static StubServer server;

	/** 返回本进程里的服务 (可读写它的数据); 用的是 ./start 启动的那个时为 null. */
	public static synchronized StubServer start() throws IOException {
		if (server != null) return server;
		Start.network();
		try {
			server = StubServer.start(80);
		} catch (BindException alreadyUp) {
			// 端口已被正在运行的 stubs/server 占用
		}
		return server;
	}
}
