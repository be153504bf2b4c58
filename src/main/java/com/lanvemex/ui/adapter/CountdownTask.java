/*
 * Re-posts itself every 1000 ms on the adapter's handler, then redraws the adapter.
 */
package com.lanvemex.ui.adapter;

class CountdownTask implements Runnable {
	private final PackageAdapter adapter;

	CountdownTask(PackageAdapter adapter) {
		this.adapter = adapter;
	}

	public void run() {
		adapter.handler.postDelayed(this, 1000);
		adapter.notifyDataSetChanged();
	}

}
