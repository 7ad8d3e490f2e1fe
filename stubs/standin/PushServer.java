// Stand-in for the push server (ws://push.example): accepts /connet?appId=..&osType=adr&deviceToken=.., answers each "p" heartbeat and pushes messages to the connected devices.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushServer {
	private final CountDownLatch started = new CountDownLatch(1);
	private volatile Exception failure;
	private final WebSocketServer server;

	private PushServer(String host, int port) {
		server = new WebSocketServer(new InetSocketAddress(host, port)) {
			@Override
			public void onStart() {
				started.countDown();
			}

			@Override
			public void onOpen(WebSocket conn, ClientHandshake handshake) {
				String path = handshake.getResourceDescriptor();
				Map<String, String> query = new HashMap<String, String>();
				for (String kv : path.substring(path.indexOf('?') + 1).split("&")) {
					int eq = kv.indexOf('=');
					if (eq > 0) {
						try {
							query.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
						} catch (Exception e) {
							query.put(kv.substring(0, eq), kv.substring(eq + 1));
						}
					}
				}
				if (!path.startsWith("/connet?") || !query.containsKey("appId") || !query.containsKey("deviceToken")) {
					conn.close(1008, "expected /connet?appId=..&osType=..&deviceToken=..");
					return;
				}
				conn.setAttachment(query);
			}

			@Override
			public void onMessage(WebSocket conn, String message) {
				if ("p".equals(message.trim())) {
					conn.send("{\"code\":\"pong\"}");
				}
			}

			@Override
			public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			}

			@Override
			public void onError(WebSocket conn, Exception ex) {
				if (conn == null) {
					failure = ex;
					started.countDown();
				}
			}
		};
		server.setReuseAddr(true);
	}

	public static PushServer start(String host, int port) throws Exception {
		PushServer s = new PushServer(host, port);
		s.server.start();
		if (!s.started.await(10, TimeUnit.SECONDS) || s.failure != null) {
			throw s.failure != null ? s.failure : new IllegalStateException("push stand-in did not start");
		}
		return s;
	}

	public void stop() throws InterruptedException {
		server.stop(1000);
	}

	/** Device tokens of the open connections. */
	public List<String> devices() {
		List<String> l = new ArrayList<String>();
		for (WebSocket conn : server.getConnections()) {
			Map<String, String> query = conn.getAttachment();
			if (query != null) {
				l.add(query.get("deviceToken"));
			}
		}
		return l;
	}

	/** Sends one message (content and custom are JSON texts) to the devices of appId ("all" or null: every device); returns how many got it. */
	public int send(String appId, String content, String custom) throws JSONException {
		String frame = new JSONObject().put("code", "message")
				.put("responseMessageList", new JSONArray().put(new JSONObject().put("content", content).put("custom", custom))).toString();
		int sent = 0;
		for (WebSocket conn : server.getConnections()) {
			Map<String, String> query = conn.getAttachment();
			if (query != null && conn.isOpen() && (appId == null || appId.equals("all") || appId.equals(query.get("appId")))) {
				conn.send(frame);
				sent++;
			}
		}
		return sent;
	}

	/** Standalone start: [host [port]]; each stdin line "appId-or-all<TAB>content json<TAB>custom json" is sent. */
	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : "127.0.0.2";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		PushServer s = start(host, port);
		System.out.println("push stand-in on " + host + ":" + port);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] f = line.split("\t");
			if (f.length == 3) {
				System.out.println("sent to " + s.send(f[0], f[1], f[2]) + " device(s)");
			} else {
				System.out.println("expected: appId-or-all<TAB>content<TAB>custom");
			}
		}
	}
}
