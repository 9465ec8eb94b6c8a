/*
 * Schedules a reconnect attempt after the delay given by the feture's getNextDelay. On each
 * doTimeMethod call it returns true once terminate() holds. Otherwise it notifies the feture
 * through onTimer, asks it to connect again with the stored filter class, and returns false.
 */
package base.tina.external.io;

import base.tina.core.task.timer.TimerTask;
import base.tina.external.io.net.socket.SocketFeture;

/**
 * 链接失败重连计时器
 */
public class ConnectTimer<F extends IoFilter> extends TimerTask {
	public final static int SerialNum = -8197;

	protected String TAG = "CONNECT_TGX";	
	private SocketFeture<F> feture;
	private Class<F> filterClass;
	public ConnectTimer(SocketFeture<F> sf,Class<F> filterClass) {
		super(sf.getNextDelay());
		this.feture = sf;
		this.filterClass = filterClass;		
	}
	
	@Override
	public void dispose() {
		filterClass = null;
		feture = null;
		super.dispose();
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	@Override
	protected boolean doTimeMethod() {
		if(terminate() ){
			return true;
		}
		else{
			feture.onTimer(this);
			feture.connect(filterClass, feture);
			return false;
		}		
	}
	
	protected boolean terminate(){
		return feture.isEnable()==false || feture.isConnectedOrConnecting() || feture.single();	
	}	

}
