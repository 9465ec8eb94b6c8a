/*
 * Receives intercepted SMS packets through the gatherer callback and decides what happens to each
 * one. PublicIntface.doSmsCode consumes any message that carries a verification code, and every
 * other message is written into the system SMS inbox through a ContentResolver. The resolver sits
 * in a static field that each construction overwrites.
 */
package logic.interfaceImpl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.tgx.tina.android.plugin.contacts.phone.PhoneUtil;
import com.tgx.tina.android.plugin.massage.sms.SmsMsgPack;
import com.tgx.tina.android.plugin.massage.sms.intercept.IMsgGather;

import java.util.Date;

import logic.util.logutil.LogUtil;

/**
 * 短信监听器
 */
public class MsgGather implements IMsgGather
{

    private static ContentResolver   contentResolver;
    protected Context                mContext;

    protected boolean                type;

    public MsgGather(Context context)
    {
        mContext = context;
        contentResolver = context.getContentResolver();

    }

    @Override
    public void gatherMsg(SmsMsgPack msgPack)
    {

        try {
            // Hyphens are stripped so that the stored address and the formatted sender both use
            // the bare number.
            String sendid = msgPack.address.replaceAll("-", "");
            String content = msgPack.content;
            // The inbox row gets the time of arrival on this device, not a time taken from the
            // packet.
            long time = new Date().getTime();
            ContentValues values = new ContentValues();
            values.put("thread_id", "0");
            values.put("address", sendid);
            values.put("date", time);
            values.put("protocol", "0");
            values.put("read", "0");
            values.put("status", "-1");
            values.put("body", content);
            LogUtil.d("regcode", "-----收到短信------" + msgPack.address + "----"
                    + msgPack.content + "-----------------");
            String sender = PhoneUtil.formatPhone(sendid);
            // 非验证码短信才写入收件箱
            if (!PublicIntface.doSmsCode(mContext, true, sender, content)) {
                contentResolver.insert(Uri.parse("content://sms/inbox"),
                        values);
            } 
        } catch (Exception e) {
            // Any failure, such as a null address or an insert the provider rejects, is printed
            // and dropped, so the callback never throws.
            e.printStackTrace();
        }

    }
}
