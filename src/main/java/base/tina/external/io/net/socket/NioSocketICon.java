/*
 * Holds one java.nio SocketChannel as an IConnection; the channel reference is fixed once
 * constructed.
 */
package base.tina.external.io.net.socket;

import base.tina.external.io.IConnection;

import java.nio.channels.SocketChannel;

public class NioSocketICon implements IConnection {
	public final SocketChannel channel;

	public NioSocketICon(SocketChannel channel) {
		this.channel = channel;
	}
}
