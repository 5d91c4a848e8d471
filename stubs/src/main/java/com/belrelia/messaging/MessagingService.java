// Stand-in for the messaging library, which no registry serves: see README.md.
package com.belrelia.messaging;

import com.csi.services.communication.exception.ExcecaoParametroInvalido;
import com.csi.services.communication.messaging.MessagingConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JVM-wide messaging over TCP with Java serialization, one connection per message. Once started it
 * listens on the local port MessagingConstants.getIdentServicoLocal() and hands each request to the
 * listener registered for its exact class.
 */
public final class MessagingService
{
	private static final Logger LOGGER = Logger.getLogger(MessagingService.class.getName());

	private static final MessagingService INSTANCE = new MessagingService();

	/** Connect and acknowledgement timeout of one asynchronous delivery attempt. */
	private static final int ASYNC_TIMEOUT_MS = 30000;

	private static final long RETRY_PAUSE_MS = 1000L;

	private final Map<Class<?>, AsyncListener<?>> asyncListeners = new ConcurrentHashMap<>();

	private final Map<Class<?>, SyncListener<?, ?>> syncListeners = new ConcurrentHashMap<>();

	private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> daemon(runnable, "messaging-worker"));

	private volatile ServerSocket serverSocket;

	private Thread acceptThread;

	private volatile ClassLoader loader;

	private MessagingService()
	{
	}

	public static MessagingService getInstance()
	{
		return INSTANCE;
	}

	public <T extends Request> void addAsyncListenerByType(Class<T> type, AsyncListener<T> listener)
	{
		asyncListeners.put(type, listener);
	}

	public <T extends Request, R extends Response> void addSyncListenerByType(Class<T> type, SyncListener<T, R> listener)
	{
		syncListeners.put(type, listener);
	}

	public boolean isStarted()
	{
		ServerSocket socket = serverSocket;
		return socket != null && !socket.isClosed();
	}

	public synchronized void start() throws MessagingException
	{
		if (isStarted())
		{
			return;
		}
		int port = port(null);
		loader = Thread.currentThread().getContextClassLoader();
		final ServerSocket socket;
		try
		{
			socket = new ServerSocket(port);
		}
		catch (IOException e)
		{
			throw new MessagingException("Could not listen on port " + port + ": " + e.getMessage(), e);
		}
		serverSocket = socket;
		acceptThread = daemon(() -> accept(socket), "messaging-accept-" + port);
		acceptThread.start();
	}

	public synchronized void stop()
	{
		ServerSocket socket = serverSocket;
		serverSocket = null;
		if (socket != null)
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
				LOGGER.log(Level.FINE, "Closing the messaging socket failed", e);
			}
			// The port is released only once the thread blocked in accept has left it.
			try
			{
				acceptThread.join(5000L);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Waits up to timeoutMs (0 = forever) for the remote sync listener's response.
	 */
	public Response send(Request request, Destination destination, int timeoutMs) throws MessagingException
	{
		return (Response) exchange(new Envelope(true, request), destination, timeoutMs);
	}

	/**
	 * One delivery attempt; fails unless the receiver acknowledges it.
	 */
	public void sendAsync(Request request, Destination destination) throws MessagingException
	{
		if (!Boolean.TRUE.equals(exchange(new Envelope(false, request), destination, ASYNC_TIMEOUT_MS)))
		{
			throw new MessagingException("No acknowledgement from " + destination);
		}
	}

	/**
	 * Retries a failed delivery up to maxRetries times, about a second apart, while timeToLive has
	 * not passed.
	 */
	public void sendAsync(Request request, Destination destination, MessageConfig config) throws MessagingException
	{
		int retries = config == null || config.getMaxRetries() == null ? 0 : Math.max(0, config.getMaxRetries());
		Date timeToLive = config == null ? null : config.getTimeToLive();
		int attempts = 0;
		while (true)
		{
			try
			{
				attempts++;
				sendAsync(request, destination);
				return;
			}
			catch (MessagingException e)
			{
				if (attempts > retries || !pause() || (timeToLive != null && System.currentTimeMillis() > timeToLive.getTime()))
				{
					throw new MessagingException("Delivery to " + destination + " failed after " + attempts + " attempt(s): " + e.getMessage(), e);
				}
				LOGGER.log(Level.FINE, "Delivery attempt " + attempts + " to " + destination + " failed, retrying", e);
			}
		}
	}

	private Object exchange(Envelope envelope, Destination destination, int timeoutMs) throws MessagingException
	{
		if (envelope.request == null || destination == null)
		{
			throw new MessagingException("Request and destination are required.");
		}
		int timeout = Math.max(0, timeoutMs);
		ClassLoader callerLoader = Thread.currentThread().getContextClassLoader();
		try (Socket socket = new Socket())
		{
			socket.connect(new InetSocketAddress(destination.getAddress(), port(destination)), timeout);
			socket.setSoTimeout(timeout);
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(envelope);
			out.flush();
			Object reply = new LoaderInputStream(socket.getInputStream(), callerLoader).readObject();
			if (reply instanceof MessagingException)
			{
				throw (MessagingException) reply;
			}
			return reply;
		}
		catch (SocketTimeoutException e)
		{
			throw new MessagingException("Timed out after " + timeout + " ms talking to " + destination, e);
		}
		catch (IOException | ClassNotFoundException | IllegalArgumentException e)
		{
			throw new MessagingException("Messaging with " + destination + " failed: " + e, e);
		}
	}

	private void accept(ServerSocket socket)
	{
		while (!socket.isClosed())
		{
			try
			{
				Socket connection = socket.accept();
				pool.execute(() -> handle(connection));
			}
			catch (IOException e)
			{
				if (!socket.isClosed())
				{
					LOGGER.log(Level.WARNING, "Accepting a messaging connection failed", e);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void handle(Socket connection)
	{
		Runnable task = null;
		try (Socket socket = connection)
		{
			Object reply;
			try
			{
				Envelope envelope = (Envelope) new LoaderInputStream(socket.getInputStream(), loader).readObject();
				Request request = envelope.request;
				AsyncListener<Request> listener = (AsyncListener<Request>) asyncListeners.get(request.getClass());
				if (envelope.sync)
				{
					reply = answer(request);
				}
				else if (listener == null)
				{
					reply = new MessagingException("No asynchronous listener for " + request.getClass().getName());
				}
				else
				{
					reply = Boolean.TRUE;
					task = () -> runAsync(listener, request);
				}
			}
			catch (ClassNotFoundException | ClassCastException e)
			{
				reply = new MessagingException("Unreadable message: " + e);
			}
			OutputStream out = socket.getOutputStream();
			out.write(serialize(reply));
			out.flush();
		}
		catch (IOException e)
		{
			LOGGER.log(Level.FINE, "Messaging connection failed", e);
			return;
		}
		if (task != null)
		{
			pool.execute(task);
		}
	}

	@SuppressWarnings("unchecked")
	private Object answer(Request request)
	{
		SyncListener<Request, Response> listener = (SyncListener<Request, Response>) syncListeners.get(request.getClass());
		if (listener == null)
		{
			return new MessagingException("No synchronous listener for " + request.getClass().getName());
		}
		try
		{
			return listener.execute(request);
		}
		catch (MessagingException e)
		{
			return e;
		}
		catch (Throwable e)
		{
			return new MessagingException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
		}
	}

	private static void runAsync(AsyncListener<Request> listener, Request request)
	{
		try
		{
			listener.execute(request);
		}
		catch (Throwable e)
		{
			LOGGER.log(Level.WARNING, "Asynchronous listener failed on " + request.getClass().getName(), e);
		}
	}

	/**
	 * Serializes up front so an unserializable reply becomes an error reply instead of a broken
	 * stream.
	 */
	private static byte[] serialize(Object reply) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			out.writeObject(reply);
		}
		catch (IOException e)
		{
			return serialize(new MessagingException(reply instanceof MessagingException ? ((MessagingException) reply).getMessage() : "Reply could not be serialized: " + e));
		}
		return bytes.toByteArray();
	}

	private static int port(Destination destination) throws MessagingException
	{
		if (destination != null && destination.getPort() != null)
		{
			return destination.getPort();
		}
		try
		{
			return Integer.parseInt(MessagingConstants.getIdentServicoLocal());
		}
		catch (ExcecaoParametroInvalido | NumberFormatException e)
		{
			throw new MessagingException("No valid local messaging port: " + e.getMessage(), e);
		}
	}

	private static boolean pause()
	{
		try
		{
			Thread.sleep(RETRY_PAUSE_MS);
			return true;
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			return false;
		}
	}

	private static Thread daemon(Runnable runnable, String name)
	{
		Thread thread = new Thread(runnable, name);
		thread.setDaemon(true);
		return thread;
	}

	/** What travels on the wire: the request and whether the sender waits for a response. */
	private static final class Envelope implements Serializable
	{
		private static final long serialVersionUID = 1L;

		private final boolean sync;

		private final Request request;

		Envelope(boolean sync, Request request)
		{
			this.sync = sync;
			this.request = request;
		}
	}

	/** Resolves classes through the given (context) class loader first, as a web app needs. */
	private static final class LoaderInputStream extends ObjectInputStream
	{
		private final ClassLoader classLoader;

		LoaderInputStream(InputStream in, ClassLoader classLoader) throws IOException
		{
			super(in);
			this.classLoader = classLoader;
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
		{
			if (classLoader != null)
			{
				try
				{
					return Class.forName(desc.getName(), false, classLoader);
				}
				catch (ClassNotFoundException e)
				{
					// falls back to the default resolution below
				}
			}
			return super.resolveClass(desc);
		}
	}
}
