// Adapter: obfuscated name for an Autobahn-style WebSocketException.
package a.b.a;

public class i extends Exception {
	public i(String message) {
		super(message);
	}
}
