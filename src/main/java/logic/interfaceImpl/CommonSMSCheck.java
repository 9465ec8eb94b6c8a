/*
 * Extracts a verification code from an SMS body by matching one fixed message template, returning
 * null for an empty body or for text that does not match.
 */
package logic.interfaceImpl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logic.util.Utils;
import logic.util.logutil.LogUtil;

public class CommonSMSCheck {

    /**
     * 检查验证码
     */
    public static String checkVerifySms(String body){
        String regcode = null;
        if(Utils.isEmpty(body)){
            return regcode;
        }
        // Group 1 captures everything between the colon and the parenthesised notice, and find()
        // lets the template sit anywhere inside the trimmed body.
        final String str = "验证码:(.+)[(]本短信仅仅为了验证您的手机号码，您可以忽略[)]【天翼阅读】";
        Pattern pattern = Pattern.compile(str);
        Matcher matcher = pattern.matcher(body.trim());
        if(matcher.find()){
            regcode = matcher.group(1).trim();
            LogUtil.d("regcode", "验证码:"+regcode);
        }
        return regcode;
    }
    
    
}
