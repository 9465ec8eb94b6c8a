/*
 * Builds a Sina share payload from an enterprise news item and opens the share panel during
 * construction, then offers two ways to post to a chosen platform with toast feedback. The
 * constructor that takes only a context leaves the item null, so it shows a failure toast and
 * returns without opening anything. Both posting methods use the same listener logic: code 200 is
 * success, any other code shows a failure toast with the code, and -101 adds an explanatory note.
 */
package cn.sharesdk.umeng;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.brarovan.httpsdk.bean.NewEnterpriseInfo;
import com.brarovan.httpsdk.util.Util;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;

public class InformationShare {

	/**
	 * Initialised before the constructor bodies run, so initSocialSDK can already use it.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private Context context;
	private Activity activity;
	private NewEnterpriseInfo.NewEnterpriseColumn enterpriseColumn;

	public InformationShare(Context activity) {
		this.context = activity;
		initSocialSDK();
	}

	public InformationShare(Context activity, NewEnterpriseInfo.NewEnterpriseColumn enterpriseColumn) {
		this.context = activity;
		// The context must be an Activity or this cast throws ClassCastException; openShare later
		// receives this field.
		this.activity = (Activity) activity;
		this.enterpriseColumn = enterpriseColumn;
		initSocialSDK();
	}

	private void initSocialSDK() {
		if (enterpriseColumn == null) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
			return;
		} else if (Util.isEmpty(enterpriseColumn.shareUrl)) {
			Toast.makeText(context, "分享链接为空", Toast.LENGTH_LONG).show();
			return;
		}

		mController.getConfig().setDefaultShareLocation(false);

		SinaShareContent shareContent = new SinaShareContent();
		shareContent.setTitle(enterpriseColumn.title);
		// The text is the title, two spaces, then the link; for title A and link u it becomes "A
		// u".
		String content = enterpriseColumn.title + "  " + enterpriseColumn.shareUrl;
		shareContent.setShareContent(content);
		mController.setShareMedia(shareContent);

		// 去除微信平台分享
		mController.getConfig().removePlatform(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.TENCENT);
		//显示分享列表
		mController.openShare(activity, false);
	}

	/**
	 * 点选平台方式实现分享
	 */
	public void clickPlatform(SHARE_MEDIA platform) {
		mController.postShare(context, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				Toast.makeText(context, "开始分享.", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(context, "分享成功.", Toast.LENGTH_SHORT).show();
				} else {
					String eMsg = "";
					if (eCode == -101) {
						eMsg = "没有授权";
					}
					Toast.makeText(context, "分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Differs from clickPlatform only in calling directShare on the controller; the listener is
	 * the same.
	 */
	public void directShare(final SHARE_MEDIA platform) {
		mController.directShare(context, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				Toast.makeText(context, "开始分享.", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(context, "分享成功.", Toast.LENGTH_SHORT).show();
				} else {
					String eMsg = "";
					if (eCode == -101) {
						eMsg = "没有授权";
					}
					Toast.makeText(context, "分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
