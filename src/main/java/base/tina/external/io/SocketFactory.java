/*
 * Builds socket IoTasks for IoService. It makes a SocketTask from an attach string starting with
 * socket, ws or bind, or a SocketTask for a session whose status is above 3. It makes a
 * DisSocketTask for such a session when type is 8. Every other case yields null.
 */
package base.tina.external.io;

import base.tina.core.task.infc.ITaskFactory;
import base.tina.external.io.net.socket.DisSocketTask;
import base.tina.external.io.net.socket.NioSocketICon;
import base.tina.external.io.net.socket.SocketTask;

public class SocketFactory<F extends IoFilter> implements ITaskFactory<String, IoSession<NioSocketICon>, F, IoTask<NioSocketICon, F>> {
	
	@Override
	public IoTask<NioSocketICon, F> createTask(String attach, int type, Class<F> filterType) {
		// A null attach throws NullPointerException here, outside the try. Any exception from the
		// SocketTask constructor is swallowed and gives null.
		if (attach.startsWith("socket") || attach.startsWith("ws") || attach.startsWith("bind")) {
			try {
				SocketTask<F> task = new SocketTask<F>(attach, filterType);
				task.setAttrFactory(this);
				return task;
			} catch (Exception e) {
			}
		}
		return null;
	}

	@Override
	public IoTask<NioSocketICon, F> createTask(IoSession<NioSocketICon> session, F filter, Object param) {
		// only sessions past the connecting state can carry a task
		if (session != null && session.status>3) {
			return new SocketTask<F>(session, filter, param);
		}
		return null;
	}

	@Override
	public IoTask<NioSocketICon, F> createTask(IoSession<NioSocketICon> session, int type) {
		if (session != null && session.status>3 && type==8) {
			return new DisSocketTask<F>(session);
		}
		return null;
	}

	@Override
	public boolean isSurport(IoTask<NioSocketICon, F> task) {
		
		// A task counts as supported only when it carries a session.
		return task.ioSession!=null;
	}

	@Override
	public byte getType(IoTask<NioSocketICon, F> task) {
		return 3;
	}

}
