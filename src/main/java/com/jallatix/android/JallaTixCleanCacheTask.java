/*
 * Deletes entries more than seven days old from four cache directories: Temp and Cache under the
 * package cache dir, and Temp and Cache under JallaTix on external storage. run reads the clock
 * once and passes that time to cleanCacheFile for each directory, so every age check uses the same
 * reference.
 */
package com.jallatix.android;

import android.os.Environment;

import java.io.File;

class JallaTixCleanCacheTask extends JallaTixTask {
	protected JallaTixCleanCacheTask() {
	}

	@Override
	public void run() {
		long currentTime = System.currentTimeMillis();

		// 清理7天前的缓存
		String cacheDir = JallaTixAppInfo.packageCacheDir + "/Temp/";
		File fCacheDir = new File(cacheDir);

		cleanCacheFile(fCacheDir, currentTime);

		cacheDir = JallaTixAppInfo.packageCacheDir + "/Cache/";
		fCacheDir = new File(cacheDir);

		cleanCacheFile(fCacheDir, currentTime);

		cacheDir = Environment.getExternalStorageDirectory() + "/JallaTix/Temp/";
		fCacheDir = new File(cacheDir);
		cleanCacheFile(fCacheDir, currentTime);

		cacheDir = Environment.getExternalStorageDirectory() + "/JallaTix/Cache/";
		fCacheDir = new File(cacheDir);
		cleanCacheFile(fCacheDir, currentTime);
	}

	private void cleanCacheFile(File fCacheDir, long currentTime) {
		if (fCacheDir.exists()) {
			File[] subFiles = fCacheDir.listFiles();
			// listFiles gives null when the path is not a directory or cannot be read, so there is
			// nothing to scan.
			if (subFiles == null) {
				return;
			}
			for (int i = 0; i < subFiles.length; i++) {
				File fCacheFile = subFiles[i];
				// 604800000 ms is 7 × 24 × 3600 × 1000, so a file modified at T is deleted once
				// currentTime passes T plus seven days; only direct children are visited.
				long duraTime = fCacheFile.lastModified() + 604800000L;
				if (duraTime < currentTime) {
					fCacheFile.delete();
				}
			}
		}
	}
}
