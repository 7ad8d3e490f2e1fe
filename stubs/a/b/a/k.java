// Adapter: obfuscated name for Autobahn-style WebSocket options; Java-WebSocket's defaults apply.
package a.b.a;

public class k {
	// No setting is named at the one call site; the client keeps its defaults.
	public void e() {
	}
}
