/*
 * Uploads a local image file as a multipart form POST. addParam diverts the "pic" key into
 * picPath, and createHttpRequest writes each other parameter and then the file into one in-memory
 * body. A random UUID is the part boundary. The whole file is read into memory before the request
 * is returned, and a send-photo tracking action is queued each time a request is built.
 */
package com.jallatix.sns.kaixin;

import com.jallatix.android.JallaTixAction;
import com.jallatix.android.JallaTixTrackModule;
import com.jallatix.sns.common.MSSNSCode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;

public class MSKaixinPhotoUpload extends MSKaixinMessage {

	private static final int UPLOAD_BUFFER_SIZE = 1024;
	private String picPath;
	
	public MSKaixinPhotoUpload(String appkey,String token) {
		super(appkey,token);
		urlPath = apiServer + "/photo/upload.json";
		httpMethod = "POST";
		paramMap.put("access_token", token);
		paramMap.put("oauth_token",token);
	}
	
	/**
	 * The "pic" value is a file path. It is kept out of paramMap so it is not also sent as a text
	 * field. createHttpRequest opens that path, so it has to be set first.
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
		UUID uuid = UUID.randomUUID();  
		ByteArrayOutputStream outDataStream = new ByteArrayOutputStream();
		// Each delimiter carries a leading CRLF, so a part's value ends right before it. The
		// header's boundary parameter is the bare UUID, and "--" plus that UUID forms the
		// delimiter line.
		String boundary = "\r\n--" + uuid.toString() + "\r\n";  
		byte[] boundaryBytes = boundary.getBytes("utf-8");
		outDataStream.write(boundaryBytes, 0, boundaryBytes.length);
		// Each text part is written as a disposition header, a blank line, the value and then the
		// next delimiter. After the loop, the stream is ready for the file part's headers.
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
		// The file part's type comes from the path's suffix, in any case; any other suffix is sent
		// as octet-stream, as the record upload does.
		String lowerCasePath = picPath.toLowerCase();
		if(lowerCasePath.endsWith("jpg")){
			contentType="Content-Type:image/jpg\r\n\r\n";
		}else if(lowerCasePath.endsWith("gif")){
			contentType="Content-Type:image/gif\r\n\r\n";
		}else if(lowerCasePath.endsWith("png")){
			contentType="Content-Type:image/png\r\n\r\n";
		}else if(lowerCasePath.endsWith("jpeg")){
			contentType="Content-Type:image/jpeg\r\n\r\n";
		}else if(lowerCasePath.endsWith("bmp")){
			contentType="Content-Type:image/bmp\r\n\r\n";
		}else{
			contentType="Content-Type:application/octet-stream\r\n\r\n";
		}
		contentTypeBytes = contentType.getBytes("UTF-8"); 
		outDataStream.write(contentTypeBytes, 0, contentTypeBytes.length);
		File file = new File(picPath);
		FileInputStream fileInputStream = new FileInputStream(file);		
		byte[] bufferOut = new byte[UPLOAD_BUFFER_SIZE];		
		int read;
		// Copies the file in 1024-byte chunks until read returns -1. Example: a 2500-byte file
		// takes reads of 1024, 1024 and 452 bytes.
		while ((read = fileInputStream.read(bufferOut)) != -1) {
			outDataStream.write(bufferOut, 0, read);
		}
		// The closing delimiter has a trailing "--", which ends the multipart body after the file
		// bytes.
		boundary = "\r\n--" + uuid.toString() + "--\r\n";  
		boundaryBytes = boundary.getBytes("UTF-8"); 
		outDataStream.write(boundaryBytes, 0, boundaryBytes.length);
		fileInputStream.close();
		byte[] requestEntity = outDataStream.toByteArray();
		final HttpPost post = new HttpPost(urlPath);
		post.setHeader("Content-Type", "multipart/form-data; boundary="
				+ uuid.toString());
		ByteArrayEntity entity = new ByteArrayEntity(requestEntity);
		post.setEntity(entity);
		outDataStream.close();
		// The tracking action is pushed on each call, so building the request twice reports the
		// upload twice.
		JallaTixAction action = new JallaTixAction();
		action.params.putString("snstype", MSSNSCode.SNSType.SNS_Type_Kaixin);
		action.params.putString("actiontype",MSSNSCode.SNSActionType.Action_Send_Photo);
		action.params.putString("appkey", appKey);
		JallaTixTrackModule.getInstance().pushJallaTixAction(2008, action);
		return post;
	}
	
}
