/*
 * Checks AsynchronousHttpClient against a local HttpServer. One route serves a fixed ten-byte body
 * with an extra header, and another records a POST. The client announces each chunk by logging
 * NativeSetAvailableBytes(handle, n) under the engine's tag. download polls those lines, copies
 * each announced chunk with GetBytes and stops at a value of zero or less. The tests cover chunked
 * reads, POST bodies, failures ending in -2 and a buffer too small for its chunk.
 */
package com.solderel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** The engine's part: it starts a download and takes each chunk that is announced to it. */
@RunWith(RobolectricTestRunner.class)
public class AsynchronousHttpClientTest
{
	private HttpServer server;
	private String posted;

	@Before
	public void startServer() throws Exception
	{
		Engine.startGame();
		// Port 0 lets the system choose a free port, which url reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/level", exchange -> {
			byte[] body = "0123456789".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("X-Level", "7");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/score", exchange -> {
			posted = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(201, 2);
			exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer()
	{
		server.stop(0);
	}

	private String url(String path)
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Takes every chunk announced for the handle until the end; returns the body and the end value */
	private static String[] download(AsynchronousHttpClient client, long handle, int bufferSize) throws Exception
	{
		String prefix = "NativeSetAvailableBytes(" + handle + ", ";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		client.start();
		// seen counts the chunks already taken, so the seen-th matching line is the next
		// announcement. Each one is waited for over up to 100 polls of 50 ms.
		for (int seen = 0; ; seen++)
		{
			String announced = null;
			for (int i = 0; i < 100 && announced == null; i++)
			{
				List<String> calls = Engine.calls();
				calls.removeIf(call -> !call.startsWith(prefix));
				announced = calls.size() > seen ? calls.get(seen) : null;
				if (announced == null)
					Thread.sleep(50);
			}
			// The count sits between the prefix and the closing parenthesis: for
			// NativeSetAvailableBytes(11, 4) it is 4.
			int available = Integer.parseInt(announced.substring(prefix.length(), announced.length() - 1));
			// Zero or less ends the transfer: -1 after a complete body, -2 on failure, as the
			// tests expect.
			if (available <= 0)
			{
				client.join();
				return new String[] { body.toString("UTF-8"), String.valueOf(available) };
			}
			// A new buffer of the client's size is used for each chunk, and only the announced
			// count of bytes is copied out of it.
			byte[] chunk = new byte[bufferSize];
			client.GetBytes(chunk);
			body.write(chunk, 0, available);
		}
	}

	@Test
	public void getReadsTheBodyChunkByChunk() throws Exception
	{
		// A buffer of 4 against a ten-byte body makes the body arrive in several chunks.
		AsynchronousHttpClient client = new AsynchronousHttpClient(url("/level"), 4, 11L);
		assertArrayEquals(new String[] { "0123456789", "-1" }, download(client, 11L, 4));
		assertEquals(200, client.GetResponseCode());
		List<String> header = Arrays.asList(client.GetHeader());
		// The JDK server stores header names with only the first letter upper case, so X-Level
		// goes out as X-level. GetHeader alternates names and values, so the value follows its
		// name.
		assertEquals("7", header.get(header.indexOf("X-level") + 1));
	}

	@Test
	public void postSendsItsBodyWithItsContentType() throws Exception
	{
		byte[] body = "{\"score\":42}".getBytes(StandardCharsets.UTF_8);
		AsynchronousHttpClient client = new AsynchronousHttpClient(url("/score"), "POST", body, 16, 12L, "application/json");
		assertArrayEquals(new String[] { "ok", "-1" }, download(client, 12L, 16));
		assertEquals("POST application/json {\"score\":42}", posted);
		assertEquals(201, client.GetResponseCode());
	}

	@Test
	public void failuresEndWithMinusTwo() throws Exception
	{
		// run() executes on this thread, so the -2 is already logged when the assertion runs.
		new AsynchronousHttpClient("not a url", 16, 13L).run();
		assertTrue(Engine.calls().contains("NativeSetAvailableBytes(13, -2)"));

		// No route matches /missing, so the server answers 404, which also ends in -2.
		assertEquals("-2", download(new AsynchronousHttpClient(url("/missing"), 16, 14L), 14L, 16)[1]);
	}

	@Test
	public void aChunkThatDoesNotFitIsNotTaken() throws Exception
	{
		AsynchronousHttpClient client = new AsynchronousHttpClient(url("/level"), 16, 15L);
		client.start();
		// With a buffer of 16, the whole ten-byte body is announced as one chunk of 10.
		assertEquals("NativeSetAvailableBytes(15, 10)", Engine.await("NativeSetAvailableBytes(15, "));
		// A 4-byte array cannot hold the pending 10 bytes, so GetBytes leaves it all zeros.
		byte[] small = new byte[4];
		client.GetBytes(small);
		assertArrayEquals(new byte[4], small);
		// The reader is woken with its chunk still pending, and gives up
		client.join();
		assertTrue(Engine.calls().contains("NativeSetAvailableBytes(15, -2)"));
	}
}
