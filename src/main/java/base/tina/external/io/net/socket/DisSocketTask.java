/*
 * Task with the fixed serial -8201 that marks its session not ready (status 0) and closes the
 * session's socket channel.
 */
package base.tina.external.io.net.socket;

import base.tina.external.io.IoFilter;
import base.tina.external.io.IoSession;
import base.tina.external.io.IoTask;

/** closes a session's socket */
public class DisSocketTask<F extends IoFilter> extends IoTask<NioSocketICon, F> {
	public static final int SerialNum = -8201;

	public DisSocketTask(IoSession<NioSocketICon> session) {
		super(session);
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	@Override
	public void run() throws Exception {
		// Status is cleared before the close, so the session stops counting as ready even if close
		// throws; that exception reaches exCaught through TaskService.
		ioSession.status = 0;
		ioSession.connection.channel.close();
	}
}
