/*
 * The base of every exchange the net module runs; subclasses build the request and pick the
 * runnable that executes it.
 */
package com.jallatix.android;

import android.os.Bundle;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * One HTTP exchange. Its Runnable fills result with StatusCode (int), ResponseBody (byte[]) or
 * ErrorText (String), then calls callback.
 */
public abstract class JallaTixMessage {
	/**
	 * Random for each message; the net module and the slots key their maps by it.
	 */
	public UUID messageUUID = UUID.randomUUID();
	public IJallaTixMessageCallback callback;
	public Bundle result = new Bundle();

	/**
	 * Building the request may throw, for example when reading a file or hashing.
	 */
	public abstract HttpRequestBase createHttpRequest() throws IOException, NoSuchAlgorithmException;

	public abstract Runnable createMessageRunnable();
}
