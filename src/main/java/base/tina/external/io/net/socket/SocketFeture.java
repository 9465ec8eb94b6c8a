package base.tina.external.io.net.socket;

import base.tina.external.io.ConnectTimer;
import base.tina.external.io.IoFilter;

/** the reconnect policy that ConnectTimer follows */
public interface SocketFeture<F extends IoFilter> {
	/** seconds until the next reconnect */
	int getNextDelay();

	void onTimer(ConnectTimer<F> timer);

	void connect(Class<F> filterClass, SocketFeture<F> feture);

	boolean isEnable();

	boolean isConnectedOrConnecting();

	/** true when only one attempt is wanted */
	boolean single();
}
