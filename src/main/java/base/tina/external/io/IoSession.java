package base.tina.external.io;

import java.util.HashMap;

/**
 * One connection to url with its attributes; status is above 3 once it can carry tasks.
 */
public class IoSession<I extends IConnection> {
	public final String url;
	public int status;
	public I connection;
	public int listenSerial;
	private final HashMap<String, Object> attributes = new HashMap<String, Object>();

	public IoSession(String url) {
		this.url = url;
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public void setIConnection(I connection) {
		this.connection = connection;
	}

	/** the connection is set: the session is ready for tasks */
	public void prefetch() {
		status = 4;
	}

	public void setListenSerial(int serial) {
		listenSerial = serial;
	}
}
