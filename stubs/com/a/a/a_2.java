// Adapter: obfuscated name for NineOldAndroids' Animator; wraps the real animator.
package com.a.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public abstract class a_2 {
	final Animator animator;

	a_2(Animator animator) {
		this.animator = animator;
	}

	public void a(final a_3 listener) {
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				listener.a(a_2.this);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				listener.b(a_2.this);
			}
		});
	}

	// Animator.AnimatorListener: a is start, b is end.
	public interface a_3 {
		void a(a_2 animator);

		void b(a_2 animator);
	}
}
