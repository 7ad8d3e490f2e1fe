/*
 * Task run by PushService's heartbeat executor that only calls heartbeat() on the service.
 */
package com.duowan.pushservice;

final class HeartbeatRunnable implements Runnable {

    final PushService service;

    HeartbeatRunnable(PushService pushService) {
        service = pushService;
    }

    @Override
    public final void run() {
        service.heartbeat();
    }
}
