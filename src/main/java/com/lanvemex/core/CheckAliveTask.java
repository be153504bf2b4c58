package com.lanvemex.core;

/**
 * Posted by startCheckAlive. It asks for a relogin when no ack arrived.
 */
class CheckAliveTask implements Runnable {
	final VoIPCore core;

	CheckAliveTask(VoIPCore core) {
		this.core = core;
	}

	@Override
	public void run() {
		// no keep-alive ack arrived in time: log in again
		if (!core.keepAliveAcked) {
			core.postCoreEvent(106, null);
		}
	}
}
