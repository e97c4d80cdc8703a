/*
 * Base for the social API requests. Subclasses set urlPath, httpMethod and extra paramMap entries
 * in their constructors, callers may add more with addParam, and createHttpRequest then builds an
 * Apache HttpClient request from them. Each constructor puts oauth_consumer_key set to the app key
 * into the parameters. A request built with a non-null token also carries an "OAuth2 <token>"
 * Authorization header.
 */
package com.jallatix.sns.kaixin;

import com.jallatix.android.JallaTixReqMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;

public class MSKaixinMessage extends JallaTixReqMessage {

	/** Setting: the social API's base URL; every request's URL starts with it. */
	public static String apiServer = "https://api.kaixin001.com";

	protected HashMap<String, String> paramMap;
	protected String httpMethod;
	protected String urlPath;
	protected String accessToken;
	protected String appKey;

	
	public MSKaixinMessage(String appkey){
		appKey = appkey;
		paramMap = new HashMap<String,String>();
		paramMap.put("oauth_consumer_key", appKey);
	}
	
	public MSKaixinMessage(String appkey,String token){
		appKey = appkey;
		accessToken = token;
		paramMap = new HashMap<String,String>();
		paramMap.put("oauth_consumer_key", appKey);
	}
	
	public void addParam(String key,String value){
		paramMap.put(key, value);
	}
	
	@Override
	public HttpRequestBase createHttpRequest() throws IOException,
			NoSuchAlgorithmException {
		// httpMethod must be set before this call, because equals is called on it. Only "GET" and
		// "POST" give a request; any other value returns null.
		if(httpMethod.equals("GET")){
			return createHTTPGetRequest();
		}else if(httpMethod.equals("POST")){
			return createHTTPPostRequest();
		}else {
			return null;
		}
	}

	private HttpRequestBase createHTTPGetRequest(){
		StringBuilder builder = new StringBuilder();
		// Each pair is URL-encoded and joined after a leading "?". Example: {a="x y"} gives
		// urlPath + "?a=x+y". An empty map adds no "?".
		for (String key : paramMap.keySet()){
			if(builder.length()==0){
				builder.append("?");
			}else{
				builder.append("&");
			}
			builder.append(key+"="+URLEncoder.encode(paramMap.get(key)));
		}
		final HttpGet get = new HttpGet(urlPath+builder.toString());
		if(accessToken!=null){
			get.setHeader("Authorization", "OAuth2 "+accessToken);
		}
		return get;
	}

	private HttpRequestBase createHTTPPostRequest() throws UnsupportedEncodingException{
		final HttpPost post = new HttpPost(urlPath);
		StringBuilder builder = new StringBuilder();
		// The form body uses the same encoding without a leading "?". Example: {a="1", b="2"}
		// becomes "a=1&b=2" in HashMap order.
		for (String key : paramMap.keySet()){
			if(builder.length()!=0){
				builder.append("&");
			}
			builder.append(key+"="+URLEncoder.encode(paramMap.get(key)));
		}
		StringEntity entity = new StringEntity(builder.toString());
		post.setEntity(entity);
		if(accessToken!=null){
			post.setHeader("Authorization", "OAuth2 "+accessToken);
		}
		post.setHeader("Content-Type", "application/x-www-form-urlencoded");
		return post;
	}
}
