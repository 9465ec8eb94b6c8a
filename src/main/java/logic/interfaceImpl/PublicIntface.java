/*
 * Decides whether an incoming SMS carries a verification code and, when asked, pushes that code to
 * the main screen.
 */
package logic.interfaceImpl;

import android.content.Context;
import android.os.Bundle;

import com.norsavik.android.sfreader.activity.MainActivity;
import com.brarovan.httpsdk.util.Util;

import logic.util.logutil.LogUtil;

public class PublicIntface {

    
    /**
     * Returns true exactly when a code was extracted, whether or not a notification is sent. When
     * doNotification is true the context must be a MainActivity, because it is cast to deliver
     * message 201 with the keys ok and sms.
     */
    public static boolean doSmsCode(Context context, boolean doNotification, String sender, String content){
        boolean doCode = true;
        String regcode = CommonSMSCheck.checkVerifySms(content);
        if(!Util.isEmpty(regcode)){
            if(doNotification){
                Bundle data = new Bundle();
                data.putBoolean("ok", true);
                data.putString("sms",regcode);
                ((MainActivity)context).updateUIMessage(201, data);
                LogUtil.d("regcode", "-----短信验证码------" + regcode + "-----------------");
            }
        }else{ 
            doCode = false;
        }
        return doCode;
    }
    
    
    
}
