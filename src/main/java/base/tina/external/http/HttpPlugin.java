/*
 * Downloads the whole body at url and commits it once as an HttpResult. It runs only once because
 * it keeps Task's nextDelay of -1. A failed open or read is thrown out of run, so TaskService
 * hands the task itself to exCaught.
 */
package base.tina.external.http;

import base.tina.core.task.AbstractResult;
import base.tina.core.task.Task;
import base.tina.core.task.infc.ITaskRun;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches url and commits its body as an HttpResult with the positive twin of the task's serial.
 */
public abstract class HttpPlugin extends Task {
	protected final String url;

	public HttpPlugin(String url) {
		super(0);
		this.url = url;
		// Blocking I/O, so TaskService runs it on the cached pool rather than the single timer
		// thread.
		isBloker = true;
	}

	public static class HttpResult extends AbstractResult {
		public final int serial;
		public final byte[] body;

		HttpResult(int serial, byte[] body) {
			this.serial = serial;
			this.body = body;
		}

		@Override
		public int getSerialNum() {
			return serial;
		}
	}

	@Override
	public void run() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = new URL(url).openStream();
		try {
			byte[] buf = new byte[4096];
			// Copies 4 KB chunks until read returns -1; the finally block closes the stream even
			// when reading throws.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} finally {
			in.close();
		}
		// Negating the task's negative serial gives the positive twin, e.g. -300 becomes 300.
		commitResult(new HttpResult(-getSerialNum(), out.toByteArray()), ITaskRun.CommitAction.WAKE_UP);
	}
}
