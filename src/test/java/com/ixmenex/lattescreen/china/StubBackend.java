package com.ixmenex.lattescreen.china;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: runs the stub backend (stubs/server/StubServer.java) as its own process, outside
 * Robolectric's sandbox. start() reuses a server that already answers on 8443; restart("app_code=5",
 * ...) starts a fresh one (state as the catalogue seeds it) with those settings; stop() ends the one
 * this JVM started.
 * The server's pid is kept in a system property, so every sandbox class loader sees the same server;
 * it ends with the JVM. Its output goes to stub-server.log beside the keystore.
 */
public final class StubBackend {
	private static final String PID = "stub.server.pid";
	// the app's hosts, resolved through stubs/hosts (-Djdk.net.hosts.file)
	private static final String API = "cn-api.primary.example", MEDIA = "static.media-service.example";

	private StubBackend() {
	}

	public static synchronized void start() {
		if (!answers(API, 8443)) {
			launch();
		}
	}

	public static synchronized void restart(String... settings) {
		stop();
		launch(settings);
	}

	public static synchronized void stop() {
		String pid = System.getProperty(PID);
		if (pid != null) {
			ProcessHandle.of(Long.parseLong(pid)).ifPresent(p -> {
				p.destroy();
				p.onExit().join();
			});
			System.clearProperty(PID);
		}
		if (answers(API, 8443)) {
			throw new IllegalStateException("a stub server not started by these tests answers on 8443");
		}
	}

	private static void launch(String... settings) {
		String keystore = System.getProperty("stub.keystore", "target/stub.p12");
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + "/bin/java");
		for (String setting : settings) {
			command.add("-D" + setting);
		}
		command.add("stubs/server/StubServer.java");
		command.add(keystore);
		Process process;
		try {
			process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect
					.appendTo(new File(new File(keystore).getAbsoluteFile().getParentFile(), "stub-server.log"))).start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty(PID, String.valueOf(process.pid()));
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		for (long end = System.currentTimeMillis() + 60000; !(answers(API, 8443) && answers(MEDIA, 80)); ) {
			if (!process.isAlive() || System.currentTimeMillis() > end) {
				throw new IllegalStateException("the stub server did not start; see stub-server.log");
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static boolean answers(String host, int port) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), 1000);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
