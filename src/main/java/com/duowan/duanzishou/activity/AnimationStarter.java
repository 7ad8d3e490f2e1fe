/*
 * Runnable that starts OfflineRead's downloadAnimation when run; it holds only that activity
 * reference.
 */
package com.duowan.duanzishou.activity;

final class AnimationStarter implements Runnable {
	final OfflineRead offlineRead;
	AnimationStarter(OfflineRead offlineRead){
		this.offlineRead = offlineRead;
	}
	
	@Override
	public void run() {
		offlineRead.downloadAnimation.start();
	}
	
}
