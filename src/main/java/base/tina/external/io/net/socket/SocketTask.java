/*
 * Works in two modes. In connect mode it has no session yet: run parses the url, opens a blocking
 * socket channel, and wraps it in a new ready session bound to the task's listen serial. In write
 * mode it already has a session and writes toWrite to that session's channel, but only when
 * toWrite is a byte array. In both modes the task is marked blocking, so it runs on TaskService's
 * pool.
 */
package base.tina.external.io.net.socket;

import base.tina.external.io.IoFilter;
import base.tina.external.io.IoSession;
import base.tina.external.io.IoTask;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * Built on a url it opens the socket and its session; built on a session it writes toWrite (bytes)
 * to it.
 */
public class SocketTask<F extends IoFilter> extends IoTask<NioSocketICon, F> {
	public static final int SerialNum = -8200;
	private final String url;

	public SocketTask(String url, Class<F> filterClass) {
		super(null);
		this.url = formatUrl(url);
	}

	/**
	 * Write mode: param becomes toWrite and is sent only if it is a byte array.
	 */
	public SocketTask(IoSession<NioSocketICon> session, F filter, Object param) {
		super(session);
		this.url = session.url;
		toWrite = param;
		isBloker = true;
	}

	@Override
	public void initTask() {
		// Set here too because the url constructor leaves it false. TaskService calls initTask
		// before scheduling, so a connect also runs on the pool thread and not on the single timer
		// thread.
		isBloker = true;
		super.initTask();
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	@Override
	public void run() throws Exception {
		if (ioSession == null) {
			URI u = URI.create(url);
			ioSession = new IoSession<NioSocketICon>(url);
			// open with an address connects in blocking mode before it returns.
			ioSession.setIConnection(new NioSocketICon(SocketChannel.open(new InetSocketAddress(u.getHost(), u.getPort()))));
			ioSession.setListenSerial(getListenSerial());
			// Sets status to 4, so the session counts as ready for tasks.
			ioSession.prefetch();
		}
		if (toWrite instanceof byte[]) {
			ByteBuffer buf = ByteBuffer.wrap((byte[]) toWrite);
			// A single write may send only part of the buffer, so it loops until no bytes remain.
			while (buf.hasRemaining())
				ioSession.connection.channel.write(buf);
		}
	}
}
