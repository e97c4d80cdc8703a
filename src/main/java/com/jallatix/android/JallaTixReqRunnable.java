/*
 * Runs one HTTP request synchronously on the calling thread, stores the outcome in the message's
 * result bundle, then fires the message callback before the base run(). Each run builds a new
 * client with its own single-connection manager. The whole body is read into memory. When a
 * Content-Length header is present, a size mismatch replaces the real status with 400. Any
 * exception removes StatusCode and stores the exception text, so a missing StatusCode key marks a
 * failed run.
 */
package com.jallatix.android;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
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
import org.apache.http.util.EntityUtils;

class JallaTixReqRunnable extends JallaTixRunnable {//同步的运行Request
	
	public JallaTixReqRunnable(JallaTixMessage msg) {
		super(msg);
	}
	
	@Override
	public void run() {
		
		try {
			
			//注册http和https的Scheme
			SchemeRegistry schemaRegistry = new SchemeRegistry();
			schemaRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemaRegistry.register(new Scheme("https", new SNSSSLSocketFactory(), 443));
	
			//配置HTTP Request的参数
			HttpParams httpParams = new BasicHttpParams();
			// Both timeouts are in milliseconds, so 5*1000 allows five seconds to connect and five
			// seconds of read silence; a timeout throws and lands in the catch below.
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5*1000);
			httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5*1000);
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
	
			//创建HTTP Client连接管理对象
			ClientConnectionManager cliConnManager = new SingleClientConnManager(httpParams, schemaRegistry);
			//创建HTTP Client对象
			HttpClient cli = new DefaultHttpClient(cliConnManager, httpParams);
			//运行HTTP Request Method
			HttpResponse rsp = cli.execute(msg.createHttpRequest());
			
			//从Response中提取Body数据
			
			//获取返回数据的Length
			Header[] headers = rsp.getHeaders("Content-Length");
			
			// With no Content-Length header, for example a chunked reply, the body can't be
			// checked and is accepted as read.
			if(headers.length == 0) {
				byte[] responseArray = EntityUtils.toByteArray(rsp.getEntity());
				msg.result.putInt("StatusCode", rsp.getStatusLine().getStatusCode());
				msg.result.putByteArray("ResponseBody", responseArray);
			}
			else {
				// A value that isn't a number, or one above Integer.MAX_VALUE, throws
				// NumberFormatException and is handled as a failed request.
				int contentLength = Integer.parseInt(headers[0].getValue());
				byte[] responseArray = EntityUtils.toByteArray(rsp.getEntity());
				
				// Example: a header of 1000 with 998 bytes read stores StatusCode 400 and "Bad
				// Response Size", and no ResponseBody at all.
				if(responseArray.length != contentLength) {
					//Body长度不符合
					msg.result.putInt("StatusCode", 400);
					msg.result.putString("ErrorText", "Bad Response Size");
				}	
				else {
					msg.result.putInt("StatusCode", rsp.getStatusLine().getStatusCode());
					msg.result.putByteArray("ResponseBody", responseArray);
				}
				
			}
			//关闭HTTP Client连接管理对象
			cliConnManager.shutdown();
			
		} catch (Exception e) {
			// Removing the key means a failure never leaves a StatusCode behind, even one stored
			// before the exception was thrown.
			msg.result.remove("StatusCode");
			msg.result.putString("ErrorText", e.getLocalizedMessage());
		} finally {
			if(msg.callback != null) {
				msg.callback.onJallaTixMessageFinish(msg);
			}
		}
		
		// The base run() only starts after the callback has returned.
		super.run();
	}
	
}
