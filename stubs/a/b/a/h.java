// Adapter: obfuscated name for an Autobahn-style WebSocket handler: open, text, binary, close.
package a.b.a;

public class h {
	public void a() {
	}

	public void a(String payload) {
	}

	public void a(byte[] payload) {
	}

	public void a(int code, String reason) {
	}
}
