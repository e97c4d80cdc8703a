/*
 * Sends the request for one track message and records only the status code; the body is never
 * read. On any exception it stores nothing and waits one second before the callback, which slows
 * down repeated failing sends. The callback fires whatever the outcome, then the base run()
 * follows.
 */
package com.jallatix.android;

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

class JallaTixTrackRunnable extends JallaTixRunnable {
	
	JallaTixTrackRunnable(JallaTixTrackMessage msg) {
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
			
			//从Response中提取StatusCode数据
			msg.result.putInt("StatusCode", rsp.getStatusLine().getStatusCode());
			//关闭HTTP Client连接管理对象
			cliConnManager.shutdown();
			
		} catch (Exception e) {
		    try {  
		        // The pause is 1000 ms. An interrupt ends it early, and the InterruptedException
		        // is dropped.
		        Thread.sleep(1000, 0);    //1s
		    } catch (InterruptedException e1) {  
		    	
		    }  
		} finally {
			if(msg.callback != null)
				msg.callback.onJallaTixMessageFinish(msg);
		}
		
		super.run();
	}
	
}
