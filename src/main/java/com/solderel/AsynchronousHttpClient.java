/*
 * Runs one HTTP GET or POST on its own thread and hands the response body to native code in chunks
 * no larger than the buffer sized at construction. The reader thread and the consumer share
 * availableBytes under the object lock: a positive value is a chunk waiting in buffer, 0 is none,
 * -1 is end of stream and -2 is failure. Each value is also pushed to native code through
 * NativeSetAvailableBytes; the consumer then calls GetBytes, which copies the chunk and wakes the
 * reader for the next read.
 */
package com.solderel;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class AsynchronousHttpClient extends Thread {
	 
	private String url = null;
	private String method = null;
	private byte[] body = null;
	private byte[] buffer = null;
	private int availableBytes = 0;
	private long nativeHandle = 0;
	private Map headers = null;
	private String contentType = null;
	private int responseCode = 0;

	private native void Dispose(long iHandle);
    private native void NativeSetAvailableBytes(long iHandle, int iAvailableBytes);
    
	public AsynchronousHttpClient(String iUrl, String iMethod, byte[] iBody, int iBufferSize, long iNativeHandle, String iContentType)
	{		
		url = iUrl;
		method = iMethod;
		body = iBody;
		buffer = new byte[iBufferSize];
		nativeHandle = iNativeHandle;
		contentType = iContentType;
		responseCode = 0;
	}
	
	public AsynchronousHttpClient(String iUrl, int iBufferSize, long iNativeHandle)
	{
		this(iUrl,"GET",null,iBufferSize,iNativeHandle,"application/x-www-form-urlencoded");
	}

	private synchronized void setAvailableBytes(int iAvailableBytes) {
		availableBytes = iAvailableBytes;

		NativeSetAvailableBytes(this.nativeHandle, iAvailableBytes);
	}

	public synchronized void GetBytes(byte[] iOutBuffer) {
		try {
			// Nothing is copied when no chunk waits or iOutBuffer cannot hold the whole chunk, yet
			// notify still runs, so the reader wakes, finds the chunk unconsumed and sets -2,
			// ending the transfer.
			if (availableBytes <= 0 || iOutBuffer == null || iOutBuffer.length < availableBytes) {
				return;
			}
			System.arraycopy(buffer, 0, iOutBuffer, 0, availableBytes);
			availableBytes = 0;
		}
		catch (Exception e) {
			StringWriter stringWriter = new StringWriter();
			e.printStackTrace(new PrintWriter(stringWriter));
			
			Log.w("libjupiter-java-http", stringWriter.toString());
		}
		finally {
			notify();
		}
	}

	/**
	 * Returns key, value, key, value pairs, keeping only the last value of each header and
	 * skipping the null key HttpURLConnection uses for the status line; null until the first chunk
	 * is read, because headers are captured there.
	 */
	public String[] GetHeader() {
		if (headers == null)
		{
			return null;
		}
		
		Set theSet = headers.entrySet();
		
		Vector theResult = new Vector();
		
		for (Iterator theIterator = theSet.iterator();theIterator.hasNext();)
		{
			Map.Entry theEntry = (Map.Entry)theIterator.next();
			
			String theKey = (String) theEntry.getKey();
			
			if (theKey != null)
			{
				theResult.add(theKey);
				List theValue = (List) theEntry.getValue();
				if (theValue.isEmpty())
				{
					theResult.add("");
				}
				else
				{
					theResult.add(theValue.get(theValue.size() - 1));
				}
			}
		}
		
		String[] result = new String[theResult.size()];
		
		theResult.toArray(result);
		
		return result;
	}
	
	public int GetResponseCode() {
		return responseCode;
	}
	
	@Override
	protected void finalize () throws Throwable 
	{
		Dispose(nativeHandle);
		
		super.finalize();
	}// finalize()

	@Override
	public void run() {
		Log.w("libjupiter-java-http", "AsynchronousHttpClient Run url = " + url);
		
		URL wURL = null;
		HttpURLConnection wConnection = null;
		
		try {
			wURL = new URL(url);
			wConnection = (HttpURLConnection) wURL.openConnection();
		} catch (Exception e) {
			StringWriter stringWriter = new StringWriter();
			e.printStackTrace(new PrintWriter(stringWriter));
			
			Log.w("libjupiter-java-http", stringWriter.toString());
			
			// A bad URL or a failed open reports -2 and returns before the try whose finally
			// disconnects.
			setAvailableBytes(-2);
			return;
		}
				
		try {
			if (method.equals("POST"))
			{
				Log.w("libjupiter-java-http", "AsynchronousHttpClient Run POST");
				
				wConnection.setRequestMethod("POST");
				wConnection.setRequestProperty("Content-Type", contentType);
			    wConnection.setDoOutput(true);
				// Fixed-length mode needs the body length up front, so POST requires a non-null
				// body; a null body throws and ends in -2.
				wConnection.setFixedLengthStreamingMode(body.length);
			  
			    OutputStream wOutputStream = wConnection.getOutputStream();
			    wOutputStream.write(body);
			    wOutputStream.flush();
			    wOutputStream.close();
			}
			    
			responseCode = wConnection.getResponseCode();
			String responseMessage = wConnection.getResponseMessage();
			Log.w("libjupiter-java-http", "AsynchronousHttpClient RESPONSE STATUS : " + responseCode);
			Log.w("libjupiter-java-http", "AsynchronousHttpClient RESPONSE MESSAGE : " + responseMessage);
			
			
			BufferedInputStream wInputStream = new BufferedInputStream(wConnection.getInputStream(), buffer.length);
			
			int wNumBytesRead = 0;
			// Loops while the value is 0 or positive; -1 from end of stream or -2 from a timeout
			// or error stops it.
			while (availableBytes >= 0)
			{
				wNumBytesRead = wInputStream.read(buffer);
				
				if (wNumBytesRead > 0)
				{
					synchronized (this) {
						if (headers == null)
						{
							headers = wConnection.getHeaderFields();
						}
						
						setAvailableBytes(wNumBytesRead);
						
						// wait up to 10 seconds for GetBytes to consume the buffer
						wait(10000L);
						
						// wait releases the lock so GetBytes can enter; a chunk still pending
						// afterwards was not taken in time, so the transfer is marked failed.
						if (availableBytes > 0)
						{
							setAvailableBytes(-2);
						}
					}
				}
				else
				{
					// A read of 0 publishes 0 and loops again; -1 at end of stream is published
					// and stops the loop.
					setAvailableBytes(wNumBytesRead);				
				}
			}
			
			wInputStream.close();			
		} catch (Exception e) {
			StringWriter stringWriter = new StringWriter();
			e.printStackTrace(new PrintWriter(stringWriter));
			
			Log.w("libjupiter-java-http", stringWriter.toString());
			
			setAvailableBytes(-2);
		} finally {
			wConnection.disconnect();
		}
	}

}
