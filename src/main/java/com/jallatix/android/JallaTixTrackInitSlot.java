/*
 * Re-sends tracking data left behind by earlier runs. Each file in the Track folder becomes its
 * own track message, and all of them are tied to this one action.
 */
package com.jallatix.android;

import android.os.Handler;

import java.io.File;

class JallaTixTrackInitSlot extends JallaTixTrackSlot {

	JallaTixTrackInitSlot(Handler main) {
		super(main);
		messageCode = 2000;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		// The action is registered before any message is pushed, so the callbacks from those
		// messages can always find it.
		actionMap.put(action.actionUUID, action);
		
		//查找Track文件夹中是否存在之前没有发送成功的Track数据
		File trackDir = new File(JallaTixAppInfo.packageDataDir
				+ "/Track/");
		if (!trackDir.exists()) {
			trackDir.mkdirs();
		}

		// listFiles returns null when the folder can't be read. In that case nothing is queued.
		File[] trackList = trackDir.listFiles();

		//如存在Track数据则向服务器发出
		if (trackList != null) {
			for (int i = 0; i < trackList.length; i++) {
				JallaTixTrackMessage trackMessage = new JallaTixTrackMessage();
				trackMessage.trackPath = trackList[i].getPath();
				trackMessage.callback = callback;
				action.messageQueue.add(trackMessage);
				mtaMap.put(trackMessage.messageUUID, action.actionUUID);
				JallaTixNetModule.getInstance().pushJallaTixMessage(trackMessage);

			}
		}
		
		// This check is needed because with no files no message callback will ever arrive to
		// finish the action. Here the action is removed and its callback is called directly.
		if(action.isActionFinish()) {
			actionMap.remove(action.actionUUID);
			
			if(action.callback != null)
				action.callback.onJallaTixActionFinish(action);
		}
	}

}
