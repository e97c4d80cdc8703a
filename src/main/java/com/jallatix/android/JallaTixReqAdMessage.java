/*
 * Builds the ad request as an HTTP POST to the ad server's /sdk/default.js path, with a packed
 * binary record as its body. Fields go into a ByteArrayOutputStream in a fixed order: single
 * bytes, 4-byte little-endian integers, and ASCII strings each preceded by a 4-byte little-endian
 * length, drawn from params, Build, device, app and GPS data. Reordering, adding or resizing any
 * field shifts every later field in the body.
 */
package com.jallatix.android;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EncodingUtils;

class JallaTixReqAdMessage extends JallaTixReqMessage
{
	/**
	 * Only its lowest byte is sent, as the first byte of the body.
	 */
	private final static int ProtocolVersion_6 = 4;
	
	// little-endian
	private static final byte[] intToByteArray(int value)
	{
		// Writes the lowest byte first: 0x01020304 becomes 04 03 02 01, and negative values keep
		// their two's-complement bytes.
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++)
		{
			int offset = i * 8;
			b[i] = (byte) ((value >> offset) & 0xFF);
		}
		return b;
	}
	
	@Override
	public HttpRequestBase createHttpRequest()
	{
		HttpPost post = null;
		try
		{
			post = new HttpPost(JallaTixAppInfo.adServer + "/sdk/default.js");
			ByteArrayOutputStream writer = new ByteArrayOutputStream();
			byte[] valueBuffer;

			{
				// Offset 0 with length 1 sends only the low byte, so values over 255 are
				// truncated; the same holds for NetworkState and the single marker bytes below.
				writer.write(intToByteArray(ProtocolVersion_6), 0, 1);
			}
			
			{
				writer.write(intToByteArray(JallaTixAdSize.getADWidth(params.getInt("AdSize"))));
			}

			{
				writer.write(intToByteArray(JallaTixAdSize.getAdHeight(params.getInt("AdSize"))));
				valueBuffer = EncodingUtils.getAsciiBytes(android.os.Build.MODEL);
				// Strings are length-prefixed: a 5-character model gives 05 00 00 00 followed by
				// its 5 ASCII bytes.
				writer.write(intToByteArray(valueBuffer.length));
				writer.write(valueBuffer);
			}

			{
				valueBuffer = EncodingUtils.getAsciiBytes(android.os.Build.VERSION.RELEASE);
				writer.write(intToByteArray(valueBuffer.length));
				writer.write(valueBuffer);
			}
			
			{
				writer.write(intToByteArray(params.getInt("NetworkState")), 0, 1);
			}
			
			{
				valueBuffer = EncodingUtils.getAsciiBytes(params.getString("PublisherID"));
				writer.write(intToByteArray(valueBuffer.length));
				writer.write(valueBuffer);
			}
			
			{
				valueBuffer = EncodingUtils.getAsciiBytes(JallaTixDeviceInfo.deviceID);
				writer.write(intToByteArray(valueBuffer.length));
				writer.write(valueBuffer);
			}
			
			{ 
				valueBuffer = EncodingUtils.getAsciiBytes(params.getString("Keyword"));
				writer.write(intToByteArray(valueBuffer.length));
				writer.write(valueBuffer);
			}
			
			{
				writer.write(intToByteArray(1), 0, 1);
			}
			
			{
				valueBuffer = EncodingUtils.getAsciiBytes("2.3.3");
				writer.write(intToByteArray(valueBuffer.length));
				writer.write(valueBuffer);
			}
			
			{
				// A 4-byte value 2 precedes the app name's length prefix, unlike the other
				// strings.
				writer.write(intToByteArray(2));
				valueBuffer = EncodingUtils.getAsciiBytes(JallaTixAppInfo.appName);
				writer.write(intToByteArray(valueBuffer.length));
				writer.write(valueBuffer);
			}
			
		    { 
		    	// A single byte 1 precedes the location string.
		    	writer.write(intToByteArray(1), 0, 1);
		    	valueBuffer = EncodingUtils.getAsciiBytes(JallaTixGPSModule.getInstance().getLocation());
		    	writer.write(intToByteArray(valueBuffer.length));
				writer.write(valueBuffer);
		    }
			
		    { 
		    	// Four zero bytes sit between the location and the deploy channel.
		    	writer.write(intToByteArray(0));
		    }
			
			{ 
				valueBuffer = EncodingUtils.getAsciiBytes(JallaTixAppInfo.deployChannel);
				writer.write(intToByteArray(valueBuffer.length));
				writer.write(valueBuffer);
			}
			
			valueBuffer = writer.toByteArray();
			post.setEntity(new ByteArrayEntity(valueBuffer));
			// Asks the server to close the connection after its response.
			post.setHeader("Connection", "close");
			writer.close();
		}
		catch (IOException e)
		{
			// post is always set before any write, so a write failure makes the method return
			// null.
			if (post != null)
			{
				post = null;
				return null;
			}
			return post;
		}
		return post;
	}
	
	
	/**
	 * Returns a reversed copy without changing the input: 01 02 03 becomes 03 02 01. Applied to
	 * the output of longToByteArray it gives the little-endian form.
	 */
	public static byte[] exchangeLongHighLow(byte[] data)
    {
        byte[] temp = new byte[data.length];
        List<Byte> list = new ArrayList<Byte>();
        for (int i=data.length-1; i >=0; i--)
        {
            list.add(data[i]);
        }
        for (int i=0; i<list.size(); i++)
        {
            temp[i] = list.get(i);
        }
        return temp;
    }
	
	
	/**
	 * Most significant byte first: 258 gives 00 00 00 00 00 00 01 02.
	 */
	public static byte[] longToByteArray(long v) {
        byte[] b = new byte[] { (byte) ((v >> 56) & 0xFF),
                (byte) ((v >> 48) & 0xFF), (byte) ((v >> 40) & 0xFF),
                (byte) ((v >> 32) & 0xFF), (byte) ((v >> 24) & 0xFF),
                (byte) ((v >> 16) & 0xFF), (byte) ((v >> 8) & 0xFF),
                (byte) ((v >> 0) & 0xFF), };
        return b;
    }
}
