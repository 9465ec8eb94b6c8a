/*
 * Callback interface that receives each intercepted SMS as a SmsMsgPack, one call per message.
 */
package com.tgx.tina.android.plugin.massage.sms.intercept;

import com.tgx.tina.android.plugin.massage.sms.SmsMsgPack;

public interface IMsgGather {
	void gatherMsg(SmsMsgPack msgPack);
}
