// Adapter: obfuscated name for NineOldAndroids' AnimatorSet; wraps the real (final) class.
package com.a.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

public class c extends a_2 {
	public c() {
		super(new AnimatorSet());
	}

	public void a(a_2... items) {
		Animator[] animators = new Animator[items.length];
		for (int i = 0; i < items.length; i++) {
			animators[i] = items[i].animator;
		}
		((AnimatorSet) animator).playTogether(animators);
	}

	public void b(long duration) {
		animator.setDuration(duration);
	}

	public void a() {
		animator.start();
	}
}
