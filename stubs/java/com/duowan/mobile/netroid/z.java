// Stand-in for the Netroid HTTP library: the request queue; worker threads run requests by priority, results reach the listeners on the main thread.
package com.duowan.mobile.netroid;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class z {

	private final com.duowan.mobile.netroid.c.a_2 network;
	private final int threadCount;
	private final com.duowan.mobile.netroid.a.b cache;
	private final PriorityBlockingQueue<x<?>> waiting = new PriorityBlockingQueue<x<?>>(16, (l, r) -> l.q() != r.q()
			? r.q().ordinal() - l.q().ordinal() : Long.compare(l.sequence, r.sequence));
	private final Set<x<?>> current = ConcurrentHashMap.newKeySet();
	private final AtomicLong sequence = new AtomicLong();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Thread> workers = new ArrayList<Thread>();

	public z(com.duowan.mobile.netroid.c.a_2 network, int threadCount, com.duowan.mobile.netroid.a.b cache) {
		this.network = network;
		this.threadCount = threadCount;
		this.cache = cache;
	}

	/** Starts the worker threads. */
	public synchronized void a() {
		e();
		for (int i = 0; i < threadCount; i++) {
			Thread worker = new Thread(this::work, "netroid-" + i);
			worker.setDaemon(true);
			workers.add(worker);
			worker.start();
		}
	}

	/** Stops the worker threads; queued requests stay until the next start. */
	public synchronized void e() {
		for (Thread worker : workers) {
			worker.interrupt();
		}
		workers.clear();
	}

	/** Queues a request; a queue stopped on logout starts again for the next session's requests. */
	public synchronized void a(x<?> request) {
		request.sequence = sequence.incrementAndGet();
		current.add(request);
		waiting.add(request);
		if (workers.isEmpty()) {
			a();
		}
	}

	/** Cancels every queued or running request with this tag: its listener is not called. */
	public void a(Object tag) {
		for (x<?> request : current) {
			if (tag != null && tag.equals(request.tag)) {
				request.canceled = true;
			}
		}
	}

	private void work() {
		while (!Thread.currentThread().isInterrupted()) {
			x<?> request;
			try {
				request = waiting.take();
			} catch (InterruptedException e) {
				return;
			}
			run(request);
		}
	}

	private <T> void run(x<T> request) {
		if (request.canceled) {
			current.remove(request);
			return;
		}
		ab<T> result = null;
		q error = null;
		try {
			boolean cacheable = request.cacheMillis > 0 && cache != null;
			v response = cacheable && !request.forceUpdate ? cache.a(request.e()) : null;
			if (response == null) {
				response = network.a(request);
				if (cacheable) {
					cache.a(request.e(), response, System.currentTimeMillis() + request.cacheMillis);
				}
			}
			result = request.a(response);
		} catch (q e) {
			error = e;
		} catch (RuntimeException e) {
			error = new q(e);
		}
		final ab<T> delivered = result;
		final q failure = error;
		mainHandler.post(() -> {
			current.remove(request);
			if (request.canceled || request.listener == null) {
				return;
			}
			if (failure != null) {
				request.listener.onError(failure);
			} else {
				request.listener.onSuccess(delivered.result);
			}
		});
	}
}
