// Adapter: obfuscated name for greenrobot EventBus 2.4; every call goes to EventBus.getDefault().
package a.a.a;

import de.greenrobot.event.EventBus;

public class c {
	private static final c instance = new c();

	public static c a() {
		return instance;
	}

	public void a(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	public boolean b(Object subscriber) {
		return EventBus.getDefault().isRegistered(subscriber);
	}

	public void c(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	public void d(Object event) {
		EventBus.getDefault().post(event);
	}
}
