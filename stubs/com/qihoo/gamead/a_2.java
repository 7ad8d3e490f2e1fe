// Stand-in for the Qihoo 360 game-ad SDK entry point: setup and the ad centre do nothing.
package com.qihoo.gamead;

import android.content.Context;

public class a_2 {
	public static void a(Context context) {
	}

	public static void a() {
	}

	public static void b(Context context) {
	}
}
