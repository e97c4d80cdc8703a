/*
 * Posts to records/add.json. When a "pic" path is set, it builds the same multipart body as the
 * photo upload, but the file part is always typed application/octet-stream. Without a path, it
 * falls back to the base class's form-encoded POST. This class queues no tracking action.
 */
package com.jallatix.sns.kaixin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;

public class MSKaixinRecordsUpload extends MSKaixinMessage {

	private static final int UPLOAD_BUFFER_SIZE = 1024;
	private String picPath;
	
	public MSKaixinRecordsUpload(String appkey,String token) {
		super(appkey,token);
		urlPath = apiServer + "/records/add.json";
		httpMethod = "POST";
		paramMap.put("access_token", token);
	}
	
	/**
	 * As in the photo upload, "pic" holds a file path and is kept out of the text fields.
	 */
	public void addParam(String key,String value){
		if(key.equals("pic")){
			picPath = value;
		}else{
			super.addParam(key,value);
		}			
	}
	
	@Override
	public HttpRequestBase createHttpRequest() throws IOException {
		HttpRequestBase httpRequest = null;
		// A null or empty picPath selects the plain form POST. Any other value is opened as a
		// file, so it must name a readable one.
		if(picPath!=null&&!"".equals(picPath)){
			UUID uuid = UUID.randomUUID();  
			ByteArrayOutputStream outDataStream = new ByteArrayOutputStream();
			String boundary = "\r\n--" + uuid.toString() + "\r\n";  
			byte[] boundaryBytes = boundary.getBytes("utf-8");
			outDataStream.write(boundaryBytes, 0, boundaryBytes.length);
			for(String key : paramMap.keySet()){
				String contentType = "Content-Disposition: form-data; name=\""+key+"\"\r\n\r\n";
				contentType +=paramMap.get(key);
				byte[] contentTypeBytes = contentType.getBytes("UTF-8"); 
				outDataStream.write(contentTypeBytes, 0, contentTypeBytes.length);
				outDataStream.write(boundaryBytes, 0, boundaryBytes.length);
			}
			String contentType = "Content-Disposition: form-data; name=\"pic\"; filename=\"" +picPath+"\"\r\n";
			byte[] contentTypeBytes = contentType.getBytes("UTF-8"); 
			outDataStream.write(contentTypeBytes, 0, contentTypeBytes.length);
			// No suffix check is made here. Any attached file is labelled as generic binary data.
			contentType="Content-Type:application/octet-stream\r\n\r\n";
			contentTypeBytes = contentType.getBytes("UTF-8"); 
			outDataStream.write(contentTypeBytes, 0, contentTypeBytes.length);
			File file = new File(picPath);
			FileInputStream fileInputStream = new FileInputStream(file);		
			byte[] bufferOut = new byte[UPLOAD_BUFFER_SIZE];		
			int read;
			while ((read = fileInputStream.read(bufferOut)) != -1) {
				outDataStream.write(bufferOut, 0, read);
			}
			boundary = "\r\n--" + uuid.toString() + "--\r\n";  
			boundaryBytes = boundary.getBytes("UTF-8"); 
			outDataStream.write(boundaryBytes, 0, boundaryBytes.length);
			fileInputStream.close();
			byte[] requestEntity = outDataStream.toByteArray();
			final HttpPost post = new HttpPost(urlPath);
			httpRequest = post;
			post.setHeader("Content-Type", "multipart/form-data; boundary="
					+ uuid.toString());
			ByteArrayEntity entity = new ByteArrayEntity(requestEntity);
			post.setEntity(entity);
			outDataStream.close();
		}else{
			try {
				// httpMethod is "POST", so the base builds a url-encoded body. If the checked
				// exception the base declares is thrown, it is printed and null is returned.
				httpRequest = super.createHttpRequest();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return httpRequest;
	}
	
}
