/*
 * These Robolectric tests check InformationShare. Built with a news column that has a share link,
 * it opens a dialog, and clicking a platform then shows a failure toast. Without a link, it shows
 * a toast and opens no dialog. Each test starts a bare Activity and reads the outcome from
 * Robolectric's records of the latest dialog and toast.
 */
package cn.sharesdk.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.brarovan.httpsdk.bean.NewEnterpriseInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a news item: the share panel opens and a platform share reports failure; with no link nothing opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InformationShareTest {

    @Test
    public void sharePanelOpensAndAPlatformShareReportsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewEnterpriseInfo.NewEnterpriseColumn column = new NewEnterpriseInfo.NewEnterpriseColumn();
        column.title = "企业新闻";
        column.shareUrl = "http://example.com/n/1";

        InformationShare share = new InformationShare(activity, column);
        // The constructor alone opens the panel, and no separate show call is made.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        share.clickPlatform(SHARE_MEDIA.TENCENT);
        // The match is exact, so it includes the bracketed code and the trailing space.
        assertEquals("分享失败[40000] ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingLinkIsToldAndNothingOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewEnterpriseInfo.NewEnterpriseColumn column = new NewEnterpriseInfo.NewEnterpriseColumn();
        // shareUrl is left unset here, which is the case under test.
        column.title = "企业新闻";

        new InformationShare(activity, column);
        assertEquals("分享链接为空", ShadowToast.getTextOfLatestToast());
        // No dialog should have been created at all, so the latest dialog is still null.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
