// Adapter: obfuscated name for an Autobahn-style WebSocket connection, run by Java-WebSocket's client.
package a.b.a;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class e implements d {
	// Callbacks reach the handler on the main thread, as with Autobahn.
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile WebSocketClient client;

	// A closed Java-WebSocket client can't be reused, so each connect makes a new one.
	@Override
	public void a(String wsUri, final h handler, k options) throws i {
		URI uri;
		try {
			uri = new URI(wsUri);
		} catch (URISyntaxException ex) {
			throw new i(ex.getMessage());
		}
		client = new WebSocketClient(uri) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				mainHandler.post(new Runnable() {
					public void run() {
						handler.a();
					}
				});
			}

			@Override
			public void onMessage(final String message) {
				mainHandler.post(new Runnable() {
					public void run() {
						handler.a(message);
					}
				});
			}

			@Override
			public void onMessage(ByteBuffer bytes) {
				final byte[] payload = new byte[bytes.remaining()];
				bytes.get(payload);
				mainHandler.post(new Runnable() {
					public void run() {
						handler.a(payload);
					}
				});
			}

			@Override
			public void onClose(final int code, final String reason, boolean remote) {
				mainHandler.post(new Runnable() {
					public void run() {
						handler.a(code, reason);
					}
				});
			}

			@Override
			public void onError(Exception ex) {
			}
		};
		client.connect();
	}

	@Override
	public void a() {
		if (client != null) {
			client.close();
		}
	}

	@Override
	public boolean b() {
		return client != null && client.isOpen();
	}

	@Override
	public void a(String payload) {
		client.send(payload);
	}
}
