/*
 * Gives access to the java.nio Selector held by whatever object implements it.
 */
package base.tina.external.io.net.socket;

import java.nio.channels.Selector;

public interface ISelectorX {
	Selector getSelector();
}
