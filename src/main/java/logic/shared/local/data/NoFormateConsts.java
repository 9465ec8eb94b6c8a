/*
 * Constants for the package name, resource root folder, enterprise number and build tags; version
 * and key_channeltype are read once from AppConfig when the class loads.
 */
package logic.shared.local.data;

import logic.util.AppConfig;

public class NoFormateConsts {
	
   public static final String PACKAGENAME = "com.norsavik.android.sfreader10000492";
   // 软件包名称

   public final static int version = AppConfig.getVersionCode();
   public final static String homeFilePath = "zqswreader/";
   // 资源根目录名称
   public final static String key_channeltype = AppConfig.getGroup();
   public static String enterprise_num = "10000492";
   public static final String svnVersion = "4012"; // SVN号
   public static final String versionType = "2";
}
