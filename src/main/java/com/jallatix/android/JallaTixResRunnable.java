/*
 * Downloads a resource into a temporary file, appending to any partial data, then moves the file
 * to targetURL once its size checks out. The streams are kept in fields so destoryRunnable can
 * close them from another thread and end a transfer in progress. A status of 400 or above writes
 * nothing to disk. A size mismatch deletes the temp file and overwrites StatusCode with 400. An
 * exception only adds "ErrorText" and leaves any StatusCode already stored. The callback always
 * fires before the base run().
 */
package com.jallatix.android;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

class JallaTixResRunnable extends JallaTixRunnable { //异步的读取Stream数据并写入File中
	/**
	 * The read buffer is Max_Cache_Size + 1 bytes, which is 65536, or 64 KiB.
	 */
	protected static final int Max_Cache_Size = 64 * 1024 - 1;
	protected BufferedInputStream reader;
	protected InputStream inputStream;
	protected FileOutputStream outputStream;
	
	public JallaTixResRunnable(JallaTixResMessage msg) {
		super(msg);
	}

	@Override
	public void destoryRunnable() {
		super.destoryRunnable();
		
		// Each stream is checked for null because the run may not have opened it yet. Close errors
		// are ignored so the remaining streams still get closed.
		try {
			if(reader != null)
				reader.close();
			if(inputStream != null)
				inputStream.close();
			if(outputStream != null)
				outputStream.close();
		} catch (IOException e) {
		}
	}
	
	@Override
	public void run() {
		JallaTixResMessage msg = (JallaTixResMessage)this.msg;
		try {
			
			//注册http和https的Scheme
			SchemeRegistry schemaRegistry = new SchemeRegistry();
			schemaRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemaRegistry.register(new Scheme("https", new SNSSSLSocketFactory(), 443));
	
			//配置HTTP Request的参数
			HttpParams httpParams = new BasicHttpParams();
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5*1000);
			httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5*1000);
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
	
			//创建HTTP Client连接管理对象
			ClientConnectionManager cliConnManager = new SingleClientConnManager(httpParams, schemaRegistry);
			//创建HTTP Client对象
			client = new DefaultHttpClient(cliConnManager, httpParams);
			//运行HTTP Request Method
			HttpResponse rsp = client.execute(msg.createHttpRequest());
			int statusCode = rsp.getStatusLine().getStatusCode();
			msg.result.putInt("StatusCode", statusCode);
			
			// Every status below 400, such as 200 or 206, goes on to write the body.
			if(statusCode < 400) {
				File outFile = new File(msg.tempURL);
				if(!outFile.exists())
					outFile.createNewFile();
				
				// A range was asked for but the server replied with something other than 206, for
				// example 200 with the full body. The partial file is emptied and cacheLength
				// reset to 0, so the full body isn't appended after old bytes and the size check
				// below doesn't count them.
				if(msg.isNeedRange) {
					if(statusCode != 206) {
						outFile.delete();
						outFile.createNewFile();
						msg.cacheLength = 0;
					}
				}
				
				inputStream = rsp.getEntity().getContent();
				reader = new BufferedInputStream(inputStream);
				// Append mode lets a 206 body continue after the bytes already in the temp file.
				outputStream = new FileOutputStream(outFile, true);
				byte[] buffer = new byte[Max_Cache_Size + 1];
				
				int length;
				while((length = reader.read(buffer)) != -1) {
					outputStream.write(buffer, 0, length);
				}
				
				reader.close();
				inputStream.close();
				outputStream.close();
				
				//检测文件大小
				// without a Content-Length it can't be checked, and fails as a short file does
				Header[] headers = rsp.getHeaders("Content-Length");
				int contentLength = headers.length == 0 ? -1 : Integer.parseInt(headers[0].getValue());
				
				// Example: cacheLength 1000 and Content-Length 500 require a file of exactly 1500
				// bytes; anything else deletes the file and reports 400.
				if(outFile.length() != contentLength + msg.cacheLength) {
					outFile.delete();
					msg.result.putInt("StatusCode", 400);
				}
				else {
					outFile.renameTo(new File(msg.targetURL));
				}
			}
		} catch (Exception e) {
			msg.result.putString("ErrorText", e.getLocalizedMessage());
		} finally {
			if(msg.callback != null)
				msg.callback.onJallaTixMessageFinish(msg);
		}
		super.run();
	}
	
	/**
	 * Copies formFile into toFile in 8 KiB chunks and overwrites whatever toFile held before. The
	 * buffered streams are closed first so their buffers are flushed.
	 */
	private void copyFile(File formFile, File toFile) throws IOException {
		FileInputStream txtFis = new FileInputStream(formFile);
		BufferedInputStream txtBis = new BufferedInputStream(txtFis);
		
		FileOutputStream desFos = new FileOutputStream(toFile);
		BufferedOutputStream desBos = new BufferedOutputStream(desFos);
		
		byte[] buffer = new byte[1024*8];
		int length;
		
		while((length = txtBis.read(buffer)) != -1) {
			desBos.write(buffer, 0, length);
		}
		
		txtBis.close();
		desBos.close();
		
		desFos.close();
		txtFis.close();
	}
}
