/*
 * An eager singleton that executes messages on a cached thread pool. Plain resource downloads are
 * grouped by target path, so one request serves all their callers. Every runnable that is a
 * JallaTixRunnable is indexed by message UUID until it ends or is cancelled. The module's monitor
 * guards the cluster map, and the runnable map has its own lock.
 */
package com.jallatix.android;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each message's Runnable on a worker thread. Downloads of one target share a single request
 * (JallaTixResCluster); a running message can be cancelled by its id.
 */
public class JallaTixNetModule {
	private static JallaTixNetModule instance = new JallaTixNetModule();

	public static JallaTixNetModule getInstance() {
		return instance;
	}

	/**
	 * A cached pool gives one thread to each concurrent message and reuses threads that are idle.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	private HashMap<String, JallaTixResCluster> clusterMap = new HashMap<String, JallaTixResCluster>();
	private HashMap<UUID, JallaTixRunnable> runnableMap = new HashMap<UUID, JallaTixRunnable>();

	public void pushJallaTixMessage(JallaTixMessage msg) {
		// An exact class test, so subclasses such as JallaTixApkMessage are never clustered.
		if (msg.getClass() == JallaTixResMessage.class) {
			msg = joinJallaTixResCluster((JallaTixResMessage) msg);
			if (msg == null) {
				return;
			}
		}
		// For a new cluster, msg is now the cluster itself, so its runnable is indexed under the
		// cluster's own UUID rather than the first message's.
		Runnable runnable = msg.createMessageRunnable();
		if (runnable instanceof JallaTixRunnable) {
			synchronized (runnableMap) {
				runnableMap.put(msg.messageUUID, (JallaTixRunnable) runnable);
			}
		}
		executor.execute(runnable);
	}

	/** null when a download of the same target is already running and will answer msg too. */
	private synchronized JallaTixResCluster joinJallaTixResCluster(JallaTixResMessage msg) {
		// For example, two ads using the same image: the second message finds the first one's
		// cluster and only waits for it.
		JallaTixResCluster cluster = clusterMap.get(msg.targetURL);
		if (cluster != null) {
			cluster.messageList.add(msg);
			return null;
		}
		final JallaTixResCluster newCluster = new JallaTixResCluster();
		newCluster.sourceURL = msg.sourceURL;
		newCluster.tempURL = msg.tempURL;
		newCluster.targetURL = msg.targetURL;
		newCluster.messageList.add(msg);
		// Saves the cluster's own callback, which answers every joined message, before wrapping
		// it.
		final IJallaTixMessageCallback answerAll = newCluster.callback;
		newCluster.callback = new IJallaTixMessageCallback() {
			public void onJallaTixMessageFinish(JallaTixMessage m) {
				synchronized (JallaTixNetModule.this) {
					// The target is freed before anyone is answered, so a push made from inside a
					// callback starts a new download.
					clusterMap.remove(newCluster.targetURL);
				}
				answerAll.onJallaTixMessageFinish(m);
			}
		};
		clusterMap.put(msg.targetURL, newCluster);
		return newCluster;
	}

	void cancelJallaTixMessage(UUID messageUUID) {
		JallaTixRunnable runnable;
		synchronized (runnableMap) {
			runnable = runnableMap.remove(messageUUID);
		}
		if (runnable != null) {
			// Shutting down the client's connections ends a request that is blocked.
			runnable.destoryRunnable();
		}
	}

	/**
	 * Runnables call this as they end, so a finished message can no longer be cancelled.
	 */
	void removeJallaTixRunnable(UUID messageUUID) {
		synchronized (runnableMap) {
			runnableMap.remove(messageUUID);
		}
	}
}
