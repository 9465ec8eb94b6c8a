/*
 * Bundles the state of one NIO socket task (a url normalised by IoTask.formatUrl, a selector, a
 * filter class and an optional service and factory) and turns it into an IoSession once a
 * connection is handed to createSession. The setAttr overloads must run before createSession,
 * because that is when service and factory are copied into the session. initTask sets isBloker
 * before the base initialisation, and dispose releases the selector and every reference before the
 * base dispose.
 */
package base.tina.external.io.net.socket;

import base.tina.core.task.Task;
import base.tina.external.io.IoFilter;
import base.tina.external.io.IoService;
import base.tina.external.io.IoSession;
import base.tina.external.io.IoTask;
import base.tina.external.io.SocketFactory;

import java.nio.channels.Selector;

public abstract class TrusteeSocketTask<F extends IoFilter> extends Task implements ISelectorX {// 工作task
    private final Class<F> filterClass;
    protected String url;
    protected Selector selector;
    public IoSession<NioSocketICon> ioSession;
    private IoService service;
    private SocketFactory<F> factory;

    /**
     * 设置service与socket工厂类
     */
    public void setAttr(IoService service, SocketFactory<F> factory) {
        this.service = service;
        this.factory = factory;
    }

    public void setAttr(IoService service) {
        this.service = service;
    }

    public void setAttr(SocketFactory<F> factory) {
        this.factory = factory;
    }

    public TrusteeSocketTask(String url, Class<F> clazz) {
        super(0);
        this.url = IoTask.formatUrl(url);
        this.filterClass = clazz;
    }

    @Override
    public void initTask() {
        isBloker = true;
        super.initTask();
    }

    public Class<F> getFilterClass() {
        return filterClass;
    }

    protected void createSession(NioSocketICon connection) {
        // Each call replaces any earlier session. Service, factory and filter class are stored
        // under their interface class names, so readers must look them up with those same keys.
        // Values set through setAttr after this call do not reach the session.
        ioSession = new IoSession<NioSocketICon>(url);
        ioSession.setAttribute(IoService.class.getName(), service);
        ioSession.setAttribute(SocketFactory.class.getName(), factory);
        ioSession.setAttribute(IoFilter.class.getName(), filterClass);
        ioSession.setIConnection(connection);
        ioSession.prefetch();
        ioSession.setListenSerial(getListenSerial());
    }

    @Override
    public final Selector getSelector() {
        return selector;
    }

    @Override
    public void dispose() {
        if (selector != null) {
            // Close errors are ignored so the remaining references are still cleared and the base
            // dispose still runs.
            try {
                selector.close();
            } catch (Exception e) {
            }
        }
        selector = null;
        ioSession = null;
        service = null;
        factory = null;
        super.dispose();
    }

}
