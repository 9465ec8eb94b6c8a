/*
 * Checks that AppConfig reports the APK version and channel from ActionConstant as they stand when
 * called, once NoFormateConsts has been set. The finally block puts the two static values back, so
 * later tests in the same JVM see the originals.
 */
package logic.util;

import static org.junit.Assert.assertEquals;

import com.brarovan.httpsdk.constant.ActionConstant;

import logic.shared.local.data.NoFormateConsts;

import org.junit.Test;

public class AppConfigTest {

    /** buildconfig.xml is loaded after NoFormateConsts (eId is its first value): later values still count */
    @Test
    public void versionAndChannelFollowTheConfigLoadedAfterTheConstants() {
        int version = ActionConstant.versionCode;
        String group = ActionConstant.group;
        try {
            NoFormateConsts.enterprise_num = "10000492";
            ActionConstant.versionCode = 7;
            ActionConstant.group = "grp";
            assertEquals(7, AppConfig.getCurApkVersion());
            assertEquals("grp", AppConfig.getKeyChannelType());
        } finally {
            ActionConstant.versionCode = version;
            ActionConstant.group = group;
        }
    }
}
