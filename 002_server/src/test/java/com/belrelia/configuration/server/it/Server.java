/*
 * Gives the integration tests HTTP access to the deployed server and to the sample data file.
 * Every request goes through call, which joins BASE and the path, sends an optional body and
 * Accept-Language, and returns the status, the validation-exception header and the body as an
 * Answer. ensureData uploads data.xml from the classpath only when the server lists no application
 * type, so every test class can call it and an import is skipped once types exist.
 */
package com.belrelia.configuration.server.it;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * HTTP access to the server that the build deployed in WildFly (see 002_server/pom.xml), with the
 * sample data file uploaded once.
 */
final class Server
{
	static final String BASE = "http://localhost:8080/configuration-server/appConfiguration";

	/**
	 * Messaging address and port of the server; ClientIT hands both to the client library.
	 */
	static final String MESSAGING_HOST = "127.0.0.1";

	static final int MESSAGING_PORT = 7070;

	/**
	 * One mapper for parsing answers and writing request bodies.
	 */
	static final ObjectMapper JSON = new ObjectMapper();

	/** Status, the validation-exception header and the body of an answer. */
	static final class Answer
	{
		final int status;

		final String validationHeader;

		final String body;

		Answer(int status, String validationHeader, String body)
		{
			this.status = status;
			this.validationHeader = validationHeader;
			this.body = body;
		}

		JsonNode json() throws IOException
		{
			return JSON.readTree(body);
		}
	}

	private Server()
	{
	}

	/**
	 * synchronized, so concurrent callers cannot both find an empty server and upload the file
	 * twice.
	 */
	static synchronized void ensureData() throws IOException
	{
		// An empty application type list is taken to mean that no data has been imported.
		if (get("/applicationType").json().size() == 0)
		{
			assertEquals(200, upload("data.xml", resource("data.xml")).status);
		}
	}

	static byte[] resource(String name) throws IOException
	{
		// getResourceAsStream gives null for a missing file, and read then fails with a
		// NullPointerException.
		try (InputStream in = Server.class.getResourceAsStream("/" + name))
		{
			return read(in);
		}
	}

	static Answer get(String path) throws IOException
	{
		return call("GET", path, null, null, null);
	}

	static JsonNode getJson(String path) throws IOException
	{
		Answer answer = get(path);
		assertEquals(answer.body, 200, answer.status);
		return answer.json();
	}

	static Answer filtered(String path, String filterQuery) throws IOException
	{
		return filtered(path, filterQuery, null);
	}

	static Answer filtered(String path, String filterQuery, String language) throws IOException
	{
		// The filter JSON travels URL-encoded as UTF-8 in the pagination query parameter.
		return call("GET", path + "?pagination=" + URLEncoder.encode(filterQuery, "UTF-8"), null, null, language);
	}

	static Answer post(String path, Object json) throws IOException
	{
		return call("POST", path, "application/json", JSON.writeValueAsBytes(json), null);
	}

	static Answer upload(String fileName, byte[] file) throws IOException
	{
		// The file name goes into the query without encoding.
		return call("POST", "/uploadedData?fileName=" + fileName, "application/octet-stream", file, null);
	}

	private static Answer call(String method, String path, String contentType, byte[] body, String language) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
		connection.setRequestMethod(method);
		if (language != null)
		{
			connection.setRequestProperty("Accept-Language", language);
		}
		if (body != null)
		{
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = connection.getOutputStream())
			{
				out.write(body);
			}
		}
		// getResponseCode sends the request. A status of 400 or more has its body on the error
		// stream, which can be null; a null stream gives an empty body.
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		return new Answer(status, connection.getHeaderField("validation-exception"), in == null ? "" : new String(read(in), StandardCharsets.UTF_8));
	}

	private static byte[] read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Stops at end of stream, when read returns -1; with a non-empty buffer a blocking read
		// never returns 0.
		for (int n = in.read(buffer); n > 0; n = in.read(buffer))
		{
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
