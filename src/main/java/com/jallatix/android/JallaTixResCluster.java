/*
 * Lets several resource messages wait on one shared download. The cluster's own callback empties
 * messageList, hands each queued message the cluster's result bundle by reference and fires that
 * message's callback. Messages added after the queue is emptied are not notified.
 */
package com.jallatix.android;

import java.util.concurrent.LinkedBlockingQueue;

final class JallaTixResCluster extends JallaTixResMessage {
	public LinkedBlockingQueue<JallaTixResMessage> messageList;
	
	JallaTixResCluster() {
		messageList = new LinkedBlockingQueue<JallaTixResMessage>();
		callback = new ResClusterCallback();
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
		messageList.clear();
		callback = null;
	}
	
	private class ResClusterCallback implements IJallaTixMessageCallback {

		public void onJallaTixMessageFinish(JallaTixMessage msg) {
			while(messageList.size() != 0) {
				JallaTixResMessage r = messageList.poll();
				r.result = JallaTixResCluster.this.result;
				if(r.callback != null) {
					r.callback.onJallaTixMessageFinish(r);
				}
			}	
		}
		
	}
}
