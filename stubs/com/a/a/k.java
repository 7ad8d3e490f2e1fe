// Adapter: obfuscated name for NineOldAndroids' ObjectAnimator; wraps the real (final) class.
package com.a.a;

import com.nineoldandroids.animation.ObjectAnimator;

public class k extends a_2 {
	private k(ObjectAnimator animator) {
		super(animator);
	}

	public static k a(Object target, String propertyName, float... values) {
		return new k(ObjectAnimator.ofFloat(target, propertyName, values));
	}

	public static k a(Object target, String propertyName, int... values) {
		return new k(ObjectAnimator.ofInt(target, propertyName, values));
	}
}
