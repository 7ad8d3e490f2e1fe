// Adapter: obfuscated name for an Autobahn-style WebSocket connection interface (see a.b.a.e).
package a.b.a;

public interface d {
	void a(String wsUri, h handler, k options) throws i;

	void a();

	boolean b();

	void a(String payload);
}
