/*
 * Downloads a file over HTTP into the message's temp path, optionally resuming a partial file, and
 * shows its progress in a system notification. run builds its own HttpClient and appends the body
 * to the temp file. It then checks the final size against Content-Length plus any cached length
 * and renames the file to the target path. Whatever happens, the finally block sends the message's
 * result bundle to JallaTixApkService and calls super.run(). Failures are recorded as StatusCode
 * 400, with ErrorText added when an exception occurred.
 */
package com.jallatix.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

class JallaTixApkRunnable extends JallaTixRunnable {

	public JallaTixApkRunnable(JallaTixResMessage message) {
		super(message);
	}
	
	protected InputStream inputStream; 
	protected BufferedInputStream reader; 
	protected FileOutputStream outputStream; 
	protected int downLoadFileSize;
	/**
	 * Size in bytes of the buffer used for each chunk copied to the file.
	 */
	protected static final int Max_Cache_Size = 65535; 
	private NotificationManager notificationManager = null; 
	private Notification notification = null;
	private Context context;
	private static int flag = 5;
	private JallaTixApkMessage message;
	private PendingIntent pendingIntent;
	
	/**
	 * May be called while run is still reading; close errors are ignored, and each stream is set
	 * to null either way.
	 */
	public void destoryRunnable() {
		super.destoryRunnable();
		try {
			if(reader!=null) {
				reader.close();
			}
			reader = null;
			if(inputStream!=null) {
				inputStream.close();
			}
			inputStream = null;
			if(outputStream!=null) {
				outputStream.close();
			}
			outputStream = null;
		} catch (Exception e) {
		}
	}
	
	public void run() {
			
		JallaTixResMessage msg = (JallaTixResMessage)this.msg;

		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", new SNSSSLSocketFactory(), 443));
			HttpParams params = new BasicHttpParams();
			// Both the connect and read timeouts are 5 seconds, so a stalled transfer ends in the
			// catch block with StatusCode 400.
			params.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT,
					5000);
			params.setParameter(HttpConnectionParams.SO_TIMEOUT, 5000);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			ClientConnectionManager cm = new SingleClientConnManager(params,
					schemeRegistry);
			client = new DefaultHttpClient(cm, params);
			HttpUriRequest request = msg.createHttpRequest();
			HttpResponse response = client.execute(request);
			int iStatusCode = response.getStatusLine().getStatusCode();
			msg.result.putInt("StatusCode", iStatusCode);
			// A status of 400 or above is left in result as received, and the finally block still
			// reports it.
			if(iStatusCode >= 400) {
				return;
			}
			Header[] clenHeaders = response.getHeaders("Content-Length");
			// Without Content-Length the final size cannot be checked, so the download is refused
			// with 400.
			if (clenHeaders.length == 0) {
				msg.result.putInt("StatusCode", 400);
				return;
			}
			
			int clen = Integer.parseInt(clenHeaders[0].getValue());
			File cacheFile = new File(msg.tempURL);
			
			if(!cacheFile.exists()) {
				cacheFile.createNewFile();
			}
			// A resume expects 206 Partial Content; any other success means the whole file is
			// coming, so the partial temp file is discarded and cacheLength is reset to 0 before
			// appending.
			if(msg.isNeedRange && iStatusCode != 206) {
				cacheFile.delete();
				cacheFile.createNewFile();
				msg.cacheLength = 0;
			}
			
			long timestampSample = System.currentTimeMillis();
			
			// The total is the new bytes plus the cached bytes: with cacheLength 1000 and
			// Content-Length 3000 the total is 4000, and a 2000-byte file shows 50%. This call
			// must come before refreshNotice, which reuses the fields it sets.
			refreshApkNotification((int)cacheFile.length(), (int)(clen+msg.cacheLength));
			
			inputStream = response.getEntity().getContent();
			reader = new BufferedInputStream(inputStream);
			// Opened in append mode, so a resumed download continues after the bytes already in
			// the temp file.
			outputStream = new FileOutputStream(cacheFile, true);	
			downLoadFileSize = 0;
			byte[] buffer = new byte[Max_Cache_Size];
			int readCount = 0;
			while ((readCount = reader.read(buffer)) != -1) {
				outputStream.write(buffer, 0, readCount);
				
				long now = System.currentTimeMillis();
				// Notification updates are throttled to at most one every 2 seconds.
				if(now - timestampSample > 2000) {
					refreshNotice((int)cacheFile.length(), (int)(clen+msg.cacheLength));
					timestampSample = now;
				}
					
			}
			reader.close();
			inputStream.close();
			outputStream.close();
			
			// A transfer that is shorter or longer than expected is not kept: the temp file is
			// deleted and StatusCode is set to 400.
			if(cacheFile.length() != clen + msg.cacheLength) {
				cacheFile.delete();
				msg.result.putInt("StatusCode", 400);
				return;
			}
			
			File targetFile = new File(msg.targetURL);
			cacheFile.renameTo(targetFile);

			return;
		} catch (Exception e) {
			msg.result.putInt("StatusCode", 400);
			msg.result.putString("ErrorText", e.getLocalizedMessage());
			return;
		} finally {
			// Runs after every return and every exception, so the service always receives the
			// result with action 3 and this message's UUID as did.
			Context mcontext = JallaTixAppInfo.appContext;
			Intent intent = new Intent(mcontext, JallaTixApkService.class);
			msg.result.putInt("action", 3);
			msg.result.putString("did", msg.messageUUID.toString());
			intent.putExtra("ExtraData", msg.result);
			mcontext.startService(intent);
			super.run();
		}
	}
	
	
	/**
	 * Sets the context, message, notification manager and notification fields that refreshNotice
	 * reuses. The cast requires this.msg to be a JallaTixApkMessage; otherwise the
	 * ClassCastException lands in run's catch block as StatusCode 400.
	 */
	private void refreshApkNotification(int fileSize, int countSize) {
		context = JallaTixAppInfo.appContext;
		message = (JallaTixApkMessage)this.msg;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
		Intent stopIntent= new Intent(context, JallaTixApkService.class);
		Bundle bundle = new Bundle();
		bundle.putString("did", message.messageUUID.toString());
		bundle.putInt("action", 1);
		stopIntent.putExtra("ExtraData", bundle);
		// The request code and the notification id are both messageUUID.hashCode(), so each
		// download keeps one PendingIntent and one notification that later calls update in place.
		// The intent carries action 1, the tap that the notification text offers for cancelling.
		pendingIntent = PendingIntent.getService(context,message.messageUUID.hashCode(), stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		notification = new Notification(); 
		notification.tickerText = message.apkName;
		notification.icon = android.R.drawable.stat_sys_download;
		notification.flags = Notification.FLAG_AUTO_CANCEL; 
		// fileSize*100L is computed as a long, so large files do not overflow before the division.
		notification.setLatestEventInfo(context, message.apkName,"下载中"+fileSize*100L/countSize+"%，点击取消下载", pendingIntent); 
        //用这个ID来唯一区别这个通知 
        notificationManager.notify(message.messageUUID.hashCode(), notification); 
	}
	
	private void refreshNotice(int fileSize, int countSize) {
		Intent stopIntent= new Intent(context, JallaTixApkService.class);
		Bundle bundle = new Bundle();
		bundle.putString("did", message.messageUUID.toString());
		bundle.putInt("action", 1);
		stopIntent.putExtra("ExtraData", bundle);
		pendingIntent = PendingIntent.getService(context,message.messageUUID.hashCode(), stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.setLatestEventInfo(context, message.apkName,"下载中"+fileSize*100L/countSize+"%，点击取消下载", pendingIntent); 
		notificationManager.notify(message.messageUUID.hashCode(), notification); 
	}
	
}
