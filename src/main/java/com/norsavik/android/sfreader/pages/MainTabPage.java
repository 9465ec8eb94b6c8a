package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import base.tina.core.task.infc.ITaskResult;

import com.norsavik.android.sfreader.curstom.BadgeView;
import com.norsavik.android.sfreader.curstom.QYViewPager;
import com.norsavik.android.sfreader.dialog.NetworkDialog;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader.page.PageSplash;
import com.norsavik.android.sfreader.page.QYLoginPage;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.service.KernelService;
import com.norsavik.android.sfreader.widget.VersionDialog;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.cache.DataCache;
import com.brarovan.httpsdk.bean.ExplicitLoginReq;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.ExplicitLoginAction;
import com.brarovan.httpsdk.http.face.norsavik.GuidanceQueryColumnListAction;
import com.brarovan.httpsdk.http.face.norsavik.GuidanceQuerySubscribeAction;
import com.brarovan.httpsdk.http.face.norsavik.QryAccountInfoAction;
import com.brarovan.httpsdk.http.face.norsavik.QryEnterpriseInfoByEnterpriseIdAction;
import com.brarovan.httpsdk.http.face.norsavik.QryHaveNewContentAction;
import com.brarovan.httpsdk.http.face.norsavik.QryNewVersionAction;
import com.brarovan.httpsdk.http.face.norsavik.QryRecommendBookListAction;
import com.brarovan.httpsdk.http.face.norsavik.QryUnReadTotalAction;
import com.brarovan.httpsdk.http.face.drm.DrmAuthenticateAction;
import com.brarovan.httpsdk.util.NetUtil;
import com.brarovan.httpsdk.util.Util;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import logic.bean.DlListBean;
import logic.bean.UserBean;
import logic.dao.external.DownLoadList_Dao;
import logic.dao.external.User_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.VersionInfo;
import logic.hzdracom.reader.data.SharedStatic;
import logic.util.AppConfig;
import logic.util.FileUtil;
import logic.util.SDcardUtil;
import logic.util.Utils;
import logic.util.logutil.LogUtil;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.android.util.ScreenUtil;
import org.geometerplus.android.util.UpdateIconUtil;

/**
 * 主页面
 *
 */
public class MainTabPage extends AbstractUIPage<BaseBusinessActivity> implements View.OnClickListener, ActionListener {
	
	private static MainTabPage instance;
	private final static int red = Color.parseColor("#ff3300");

	public static List<AbstractUIPage<BaseBusinessActivity>> pages;

	public final static int  TAG_BOOKSHELF = 0;// 书架
	public final static int  TAG_LIBRARY   = 1;// 书库
	public final static int  TAG_READING   = 2;// 阅读
	public final static int  TAG_COLLEGE   = 3;// 大学堂
	public final static int  TAG_MESSAGE   = 4;// 消息

	public static boolean show = false;

	private static LearnLibraryPage libraryPage;
	private static ReadShelfPage bookShelfPage;
	private static ImageView ivRecommendBookUpdate;
	private static ReadNewsWebPage newsPage;
	private int pageSelected = 1;		// 当前页面的tag
	public static long lastRunBackTime = 0;// 上一次点击返回键的时间
	
	public static String enterpriseName = "";// 企业名称

	public static String xmlPath = "/data/data/" + AppConfig.getPackageName() + "/" + "timestamp.xml";
	public static File xmlFile = new File(xmlPath);

	public static boolean hasNewRecommentBook = false;// 推荐书籍是否有更新
	public static long timeStamp = 0;// 书籍更新时间戳

	private View vBookshelf, vLibrary, vReading, vCollege, vMessage;
	private ImageView ivCollegeUpdate;
	private QYViewPager vpPager;
	private Adapter vpPagerAdapter;
	private VersionDialog versionDialog;
	private VersionInfo versionInfo;
	private BadgeView badgeView; // 消息中心上的红点
	private PopupWindow forceUpdatePop;
	private ProgressBar update_popup_progress; // 版本更新进度条
	private TextView update_popup_cancel; // 版本更新对话窗，取消下载文本
	private TextView update_popup_text_progress;
	private AbstractUIPage<BaseBusinessActivity> page;
	private UserBean user;
	private User_Dao userDao;
	private String tempFilePath;
	private TextView tv_msg;

	public static MainTabPage getInstance(BaseBusinessActivity t) {
		if (instance == null) {
			instance = new MainTabPage(t);
		}
		instance.setActivity(t);
		return instance;
	}

	public static void pageDestory() {
		resetPages();
		QYLoginPage.pageDestroy();
		PageSplash.pageDestroy();

		if (null != instance) {
			instance.dispose();
		}

		instance = null;
	}

	public static void resetPages() {
		if (bookShelfPage != null) {
			ReadShelfPage.pageDestory();
			bookShelfPage = null;
		}
		if (libraryPage != null) {
			LearnLibraryPage.pageDestory();
			libraryPage = null;
		}
		if (newsPage != null) {
			ReadNewsWebPage.pageDestory();
			newsPage = null;
		}
	}

	private MainTabPage(BaseBusinessActivity t) {
		super(t);
	}

	public static void handleActivityResult(int requestCode) {
	}

	public int getPageSelected() {
		return pageSelected;
	}

	public void setPageSelected(int pageSelected) {
		this.pageSelected = pageSelected;
	}

	@Override
	public <E extends Activity> View createView(E activity, int flag) {
		// 该对象已经创建
		if (curMyView != null) {
			return curMyView;
		}

		curMyView = bActivity.getLayoutInflater().inflate(R.layout.maintab_lay, null);

		userDao = new User_Dao(bActivity);
		bookInfo = new ZQBookInfo();
		ZQThreadDispatcher.dispatch(new QryEnterpriseInfoByEnterpriseIdAction(bActivity, AppConfig.getEnterpriseId(),
				new QryEnterpriseInfoListener()));
		// 检测版本升级
		startCheckVersion();

		initView();
		initPage();
		setListeners();

		queryUnReadTotal();

		startService();
		return curMyView;
	}
	public void queryUnReadTotal(){
		ZQThreadDispatcher.dispatch(new QryUnReadTotalAction(bActivity, "1", new QryUnreadCount(1)));
		ZQThreadDispatcher.dispatch(new QryUnReadTotalAction(bActivity, "2", new QryUnreadCount(2)));
	}

	void startService() {		
		Intent serviceIntent = new Intent(bActivity, KernelService.class);
		serviceIntent.putExtra(".service.ui.action.", "android.intent.action.BOOT_COMPLETED");
		bActivity.startService(serviceIntent);	
	}
	
	void initView() {
		vpPager = (QYViewPager) curMyView.findViewById(R.id.main_pager);

		vBookshelf = curMyView.findViewById(R.id.main_bookshelf);
		vLibrary = curMyView.findViewById(R.id.main_library);
		vReading = curMyView.findViewById(R.id.main_message);
		vCollege = curMyView.findViewById(R.id.main_college);
		vMessage = curMyView.findViewById(R.id.main_account);
		ivCollegeUpdate = (ImageView) curMyView.findViewById(R.id.main_colleng_update_icon);
		ivRecommendBookUpdate = (ImageView) curMyView.findViewById(R.id.recommendbook_update_icon);
		showBookUpdateIcon(false);

		View tablay = curMyView.findViewById(R.id.main_tab_lay);

		vpPager.setSliding(false);
		tv_msg = (TextView) curMyView.findViewById(R.id.tv_maintab_msg);
		tv_msg.setText(AppConfig.getMsg());

		badgeView = new BadgeView(bActivity, tablay);
		badgeView.setBadgeMargin(ScreenUtil.dip2px(9.0F));
		badgeView.setBadgeBackgroundColor(red);
		badgeView.setTextSize(8.0F);
		badgeView.setTextColor(bActivity.getResources().getColor(android.R.color.white));
	}

	private void setListeners() {
		vBookshelf.setOnClickListener(this);
		vLibrary.setOnClickListener(this);
		vCollege.setOnClickListener(this);
		vMessage.setOnClickListener(this);
		vReading.setOnClickListener(this);

		vpPager.setOnPageChangeListener(new PageChangeListener());
	}

	private void setDefaultPage(int type) {
		switch (type) {
		case MainTabPage.TAG_BOOKSHELF:
			vBookshelf.setSelected(true);
			bookShelfPage.createView(bActivity, 0);
			vpPager.setCurrentItem(MainTabPage.TAG_BOOKSHELF);
			break;
		case MainTabPage.TAG_LIBRARY:
			vLibrary.setSelected(true);
			libraryPage.createView(bActivity, 0);
			vpPager.setCurrentItem(MainTabPage.TAG_LIBRARY);
			break;
		default:
			break;
		}
	}

	private void initPage() {
		SharedStatic.isSwitchAccount = false;

		pages = new ArrayList<AbstractUIPage<BaseBusinessActivity>>();

		bookShelfPage = ReadShelfPage.getInstance(bActivity);
		libraryPage = LearnLibraryPage.getInstance(bActivity);
		newsPage = ReadNewsWebPage.getInstance(bActivity);

		pages.add(bookShelfPage);
		pages.add(libraryPage);
		pages.add(newsPage);

		vpPager.setOffscreenPageLimit(5);
		vpPagerAdapter = new Adapter();
		vpPager.setAdapter(vpPagerAdapter);
		if (!ZQUtils.getOnLineStatus()) { // 离线模式
			pageSelected = MainTabPage.TAG_BOOKSHELF; // 显示书架
		} else {
			pageSelected = MainTabPage.TAG_LIBRARY;// 显示书库
		}

		setDefaultPage(pageSelected);
	}

	// 查询是否有新内容
	private void queryNewContent() {
		ZQThreadDispatcher.dispatch(new QryHaveNewContentAction(bActivity, ActionConstant.phone_number,
				new ActionListener() {

					@Override
					public void OK(final Object obj) {
						LogUtil.d("hss", "QryHaveNewContentAction==========" + obj);
						MainTabPage.this.bActivity.updateUIHandler.post(new Runnable() {

							@Override
							public void run() {
								if (obj.toString().equals("y")) {
									ivCollegeUpdate.setVisibility(View.VISIBLE);
									show = true;
								} else {
									startQryQryHaveNewContent();
									ivCollegeUpdate.setVisibility(View.GONE);
									show = false;
								}
							}
						});
					}

					@Override
					public void ERROR(int resultCode, String message) {
					}

					@Override
					public void HTTPERROR(int statusCode) {

					}
				}));
	};

	protected void queryRecommendBookList() {
		ZQThreadDispatcher.dispatch(new QryRecommendBookListAction(bActivity, ActionConstant.phone_number, 0, 0, 0L,
				new ActionListener() {

					@Override
					public void OK(Object obj) {
						MainTabPage.this.bActivity.updateUIHandler.sendEmptyMessage(4233);
					}

					@Override
					public void ERROR(int resultCode, String message) {

					}

					@Override
					public void HTTPERROR(int statusCode) {

					}
				}));
	}

	@Override
	public int enter(IUIPage<?> uiPage) {
		// 获取并缓存用户信息
		getUserInfo();
		
		onSelected(pageSelected);
		
		queryNewContent();
		queryRecommendBookList();
		queryGuidanceSubscribe();
        queryUnReadTotal();
		String regCode = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getDRM_Authenticate();
		if (Utils.isEmpty(regCode)) {// 获取device机器码
			ZQThreadDispatcher.dispatch(new DrmAuthenticateAction(bActivity,
					"http://203.0.113.10:80/ReadPlatform_Drm/authenticate", new DrmAuthenticateListener()));
		}
		return 0;
	}

	protected void queryGuidanceSubscribe() {
		// 首页已选分组
		ZQThreadDispatcher.dispatch(new GuidanceQuerySubscribeAction(bActivity,
				new GuidanceQuerySubscribeActionListener()));
	}

	public static void showBookUpdateIcon(boolean flag) {
		if (flag) {
			ReadShelfPage.isAddRecBook = true;
			ivRecommendBookUpdate.setVisibility(View.VISIBLE);
		} else {
			ReadShelfPage.isAddRecBook = false;
			ivRecommendBookUpdate.setVisibility(View.GONE);
		}
	}

	/**
	 * 检测版本升级
	 */
	void startCheckVersion() {
		ZQThreadDispatcher.dispatch(new QryNewVersionAction(bActivity, "", new VersionListener()));
	}

	@Override
	public int leave(IUIPage<?> uiPage) {
		return 0;
	}

	@Override
	public boolean handleBack() {
		boolean isBacakable = false;
		long curTime = System.currentTimeMillis();
		String appName = bActivity.getResources().getString(R.string.click_back_again, getTextString(R.string.app_name));

		// 处理返回键
		if (lastRunBackTime == 0) {
			isBacakable = true;
			Toast.makeText(context, appName, Toast.LENGTH_SHORT).show();
			lastRunBackTime = curTime;
		} else if (curTime - lastRunBackTime > 3000) {
			isBacakable = true;
			Toast.makeText(context, appName, Toast.LENGTH_SHORT).show();
			lastRunBackTime = curTime;
		} else if (curTime - lastRunBackTime <= 3000) {
			isBacakable = false;
			// 暂停听书下载
			pauseAllAudioDownload();
		}

		return isBacakable;
	}

	/**
	 * 停止听书下载
	 */
	private void pauseAllAudioDownload() {
		DownLoadList_Dao downloadListDao = new DownLoadList_Dao(bActivity);
		List<DlListBean> downloadList = downloadListDao.getDownLoadList(SharedStatic.currBookId, false);
		for (DlListBean bean : downloadList) {
			if (bean.state == 2 || bean.state == 3) {
				downloadListDao.updateDownloadStatus(bean.dl_id, 4);
			}
		}
	}

	private String getTextString(int rId) {
		return bActivity.getResources().getString(rId);
	}

	@Override
	public void notifyView(int what, Bundle bundle) {
		AbstractUIPage<BaseBusinessActivity> page = pages.get(pageSelected);
		page.notifyView(what, bundle);
		switch (what) {
		case 4161:
			showVersionDialog();
			break;
		// 同步用户信息
		case 4129:
			UserBean userBean = new UserBean();
			userBean.headImage = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getUserInfo(
					"FaceUrl");
			userBean.nickName = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getUserInfo(
					"NickName");
			userBean.sex = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getUserInfo("Sex");
			userBean.account = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id)
					.getUserInfo("phoneNum");
			userBean.birthday = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getUserInfo(
					"Birthday");
			userDao.updateUserBean(userBean, ActionConstant.user_id);
			break;
		case 4193:
			String uid = bundle.getString("key");
			userDao.updateSoundId(user.user_id, uid);
			ExplicitLoginReq explicitLoginReq = new ExplicitLoginReq();
			explicitLoginReq.password = user.password;
			explicitLoginReq.userName = user.account;
			explicitLoginReq.Type = "1";
			explicitLoginReq.Uid = uid;
			ZQThreadDispatcher.dispatch(new ExplicitLoginAction(bActivity, explicitLoginReq, new ExplicitLoginListener()));

		case 4233:
			showBookUpdateIcon(hasNewRecommentBook);
			break;

		default:
			break;
		}
	}

	void showVersionDialog() {
		if (versionInfo == null)
			return;
		// 后台更新升级
		if (AppConfig.getCurApkVersion() < versionInfo.versionCode2 && versionInfo.hasNewVersion) {
			// 更新提示框
			ZQUtils.setUpdateStatus(true);
			versionDialog = new VersionDialog(bActivity);
			versionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					switch (pageSelected) {
					case 0:
						UpdateIconUtil.setVisibility(bookShelfPage.getPageView());
						break;
					case 1:
						UpdateIconUtil.setVisibility(libraryPage.getPageView());
						break;
					default:
						break;
					}
					vpPagerAdapter.notifyDataSetChanged();
				}
			});
			versionDialog.setVersionInfo(versionInfo);
			versionDialog.setCancelable(false);
			versionDialog.SetForceUpdateClick(new VersionDialog.ForceUpdateClickListener() {
				@Override
				public void ForceUpdateClick(String FilePath) {
					MainTabPage.this.tempFilePath = FilePath;
					// 弹出框
					forceUpdatePop = new PopupWindow(bActivity);
					forceUpdatePop.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return (event.getAction() == MotionEvent.ACTION_OUTSIDE);
						}

					});
					View Update_Version_View = LayoutInflater.from(bActivity).inflate(
							R.layout.update_version_popwindow, null);
					forceUpdatePop.setContentView(Update_Version_View);
					update_popup_cancel = (TextView) Update_Version_View.findViewById(R.id.update_version_text_cancel);
					update_popup_cancel.setSelected(false);
					update_popup_progress = (ProgressBar) Update_Version_View
							.findViewById(R.id.update_version_pop_progressbar);
					update_popup_progress.setMax(100);
					update_popup_text_progress = (TextView) Update_Version_View
							.findViewById(R.id.update_version_text_progress);
					// 位置
					forceUpdatePop.setWidth(ScreenUtil.screenWidth); // 宽度
					forceUpdatePop.setHeight(ScreenUtil.screenHeight);// 高度
					forceUpdatePop.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
					forceUpdatePop.showAtLocation(curMyView, Gravity.CENTER, 0, 0);

					SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id)
							.setUpdateVersionDownLoadComplete(false);
					// 开始下载任务
					final ForceUpdateTask Task = new ForceUpdateTask();
					Task.execute(FilePath);
					update_popup_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 判断对话框选择
							String Value = ((TextView) v).getText().toString();
							// 取消下载
							if ("下载失败".equals(Value) || "取消".equals(Value)) {
								forceUpdatePop.dismiss();
								Task.cancel(true);// 关闭线程
								FileUtil.delFile(SDcardUtil.getHomePath(bActivity) + File.separator
										+ AppConfig.getKeyChannelType() + MainTabPage.this.versionInfo.versionCode2
										+ ".apk");
								bActivity.finish();
							}
							// 安装程序
							else if ("升级".equals(Value)) {
								forceUpdatePop.dismiss();
								forceSetupApp(bActivity, tempFilePath);
							}
						}
					});
				}
			});
			versionDialog.show();
		} else {
			ZQUtils.setUpdateStatus(false);
		}

	}

	@Override
	public void setStatus(int status) {

	}

	@Override
	public View updateView(int what, ITaskResult taskResult) {
		return null;
	}

	/**
	 * 设置页面
	 * 
	 * @param select
	 */
	public void setSelectPage(int select) {
		if (pageSelected != select) {
			if (select != 0) {
				queryRecommendBookList();
			}
			if (select != 4) {
			queryUnReadTotal();
			}
			vpPager.setCurrentItem(select, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bookshelf:
			ivRecommendBookUpdate.setVisibility(View.GONE);
			SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id)
					.setRecommentBookLastUpdateTime(timeStamp);
			startQryQryHaveNewContent();
			this.setSelectPage(MainTabPage.TAG_BOOKSHELF);
			break;

		case R.id.main_library:
			if (!NetUtil.isNetworkConnected(bActivity)) {
				new NetworkDialog(bActivity).show();
			} else {
				startQryQryHaveNewContent();
				setSelectPage(MainTabPage.TAG_LIBRARY);
			}
			break;

		case R.id.main_message:
			if (!NetUtil.isNetworkConnected(bActivity)) {
				new NetworkDialog(bActivity).show();
			} else {
				startQryQryHaveNewContent();
				setSelectPage(MainTabPage.TAG_READING);
			}
			break;

		case R.id.main_college:
			if (!NetUtil.isNetworkConnected(bActivity)) {
				new NetworkDialog(bActivity).show();
			} else {
				ivCollegeUpdate.setVisibility(View.GONE);
				cancleQryHaveNewContent();
				setSelectPage(MainTabPage.TAG_COLLEGE);
			}
			break;

		case R.id.main_account:
			if (!NetUtil.isNetworkConnected(bActivity)) {
				new NetworkDialog(bActivity).show();
			} else {
				startQryQryHaveNewContent();
				setSelectPage(MainTabPage.TAG_MESSAGE);
			}
			break;

		default:
			break;
		}

	}

	private void clickTab(int select) {
		vBookshelf.setSelected(select == MainTabPage.TAG_BOOKSHELF);
		vLibrary.setSelected(select == MainTabPage.TAG_LIBRARY);
		vReading.setSelected(select == MainTabPage.TAG_READING);
		vCollege.setSelected(select == MainTabPage.TAG_COLLEGE);
		vMessage.setSelected(select == MainTabPage.TAG_MESSAGE);
	}

	private void onSelected(int select) {
		clickTab(select);
		pageSelected = select;
		page = pages.get(pageSelected);
		page.enter(null);
	}

	private class Adapter extends PagerAdapter {

		public int getCount() {
			return pages.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			AbstractUIPage<BaseBusinessActivity> page = pages.get(position);
			if (page.getView() == null) {
				page.createView(bActivity, 0);
			}

			if (page.getView().getParent() == null) {
				container.addView(page.getView());
			}

			return page.getView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int select) {
			onSelected(select);
		}

	}

	/**************************************************************/
	class VersionListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			versionInfo = (VersionInfo) obj;
			bActivity.getUIHandler().sendEmptyMessage(4161);
		}

		@Override
		public void ERROR(int resultCode, String message) {
			bActivity.getUIHandler().sendEmptyMessage(4162);
		}

		@Override
		public void HTTPERROR(int statusCode) {
			bActivity.getUIHandler().sendEmptyMessage(4162);
		}
	}

	/**
	 * 后台下载新版本安装包
	 */
	class ForceUpdateTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... st) {

			if (versionInfo == null)
				return null;

			downLoadApk(versionInfo.fileUrl, st[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			File file = new File(tempFilePath);

			if (file.exists()) {
				file.delete();
			}
			super.onCancelled();
		}
	}

	private void downLoadApk(String downloadUrl, String TempFilePath) {
		try {
			URL myURL = new URL(downloadUrl);
			URLConnection conn = myURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			if (is == null) {
				throw new Exception("stream is null");
			}
			File myTempFile = new File(TempFilePath);
			FileOutputStream fos = new FileOutputStream(myTempFile);

			// 获取文件总长度
			int ConnectAll = conn.getContentLength();
			int ConnectTemp = 0;
			byte buf[] = new byte[1024 * 50];
			int numread;
			while (true) {
				numread = is.read(buf);
				ConnectTemp += numread;
				int num = (int) (ConnectTemp * 100L / ConnectAll);
				UpdateDownloadProgress(num);
				if (numread <= 0)
					break;

				fos.write(buf, 0, numread);

			}
			UpdateDownloadProgress(100);
			SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id)
					.setUpdateVersionDownLoadComplete(true);
		} catch (Exception e) {
			e.printStackTrace();
			UpdateDownloadProgress(-1);
		}
	}

	private void UpdateDownloadProgress(final int ProgressValue) {

		bActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				update_popup_progress.setProgress(ProgressValue);
				if (ProgressValue == -1) {
					update_popup_cancel.setText("下载失败");
				} else if (ProgressValue < 100) {
					update_popup_text_progress.setText("已下载(" + ProgressValue + "%)");
				} else {
					update_popup_text_progress.setText("下载完成");
					update_popup_progress.setProgress(100);
					update_popup_cancel.setText("升级");
					update_popup_cancel.setSelected(true);
					forceUpdatePop.setOutsideTouchable(true);
				}
			}
		});
	}

	public void setupApp(Context context, String apkPath) {
		if (context == null || TextUtils.isEmpty(apkPath))
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	// 强制升级
	public void forceSetupApp(Context context, String apkPath) {
		setupApp(context, apkPath);
		bActivity.finish();
	}

	// 获取用户头像信息
	@Override
	public void OK(Object obj) {
		UserBean user = (UserBean) obj;
		SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setUserInfo("phoneNum", user.account);
		SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setUserInfo("NickName", user.nickName);
		SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setUserInfo("score", user.account);
		if (user.sex.equals("1")) {
			SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setUserInfo("Sex", "男");
			SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setUserSex("1");
		} else if (user.sex.equals("2")) {
			SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setUserInfo("Sex", "女");
			SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setUserSex("2");
		} else {
			SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setUserInfo("Sex", "保密");
			SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setUserSex("-1");
		}

		SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setUserInfo("Age", user.age);
		SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setUserInfo("Birthday", user.birthday);
		SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setUserInfo("FaceUrl", user.headImage);
		SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setUserInfo("account", user.account);
		SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setUserInfo("closeTime", user.closeTime);
		bActivity.updateUIHandler.sendEmptyMessage(4129);

	}

	@Override
	public void ERROR(int resultCode, String message) {

	}

	@Override
	public void HTTPERROR(int statusCode) {

	}

	public void setMessagePoint() {
		final boolean value = (SharedStatic.ENTERPRISE_MESSAGE_UNREAD_COUNT == 0)
				&& (SharedStatic.SYSTEM_MESSAGE_UNREAD_COUNT == 0);

		if (value) {
			if (badgeView != null)
				badgeView.hide();
		} else {
			if (badgeView != null)
				badgeView.setText((SharedStatic.ENTERPRISE_MESSAGE_UNREAD_COUNT + SharedStatic.SYSTEM_MESSAGE_UNREAD_COUNT)
						+ "");

			if (badgeView != null)
				badgeView.show();
		}
	}

	private class QryUnreadCount implements ActionListener {

		int flag;

		public QryUnreadCount(int flag) {
			this.flag = flag;
		}

		@Override
		public void OK(Object obj) {
			if (obj != null) {
				if (flag == 1)
					SharedStatic.ENTERPRISE_MESSAGE_UNREAD_COUNT = Integer.valueOf(obj.toString());
				else
					SharedStatic.SYSTEM_MESSAGE_UNREAD_COUNT = Integer.valueOf(obj.toString());

				MainTabPage.this.bActivity.getUIHandler().post(new Runnable() {

					@Override
					public void run() {
						final boolean value = (SharedStatic.ENTERPRISE_MESSAGE_UNREAD_COUNT == 0)
								&& (SharedStatic.SYSTEM_MESSAGE_UNREAD_COUNT == 0);
						if (value) {

							badgeView.hide();
						} else {

							badgeView.setText((SharedStatic.ENTERPRISE_MESSAGE_UNREAD_COUNT + SharedStatic.SYSTEM_MESSAGE_UNREAD_COUNT)
									+ "");
							badgeView.show();
						}

						MainTabPage.this.bActivity.getUIHandler().sendEmptyMessage(4222);
					}
				});
			}
		}

		@Override
		public void ERROR(int resultCode, String message) {

		}

		@Override
		public void HTTPERROR(int statusCode) {

		}

	}

	private class QryEnterpriseInfoListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			final String enterprise_name = (String) obj;
			MainTabPage.this.bActivity.updateUIHandler.post(new Runnable() {

				@Override
				public void run() {
					enterpriseName = enterprise_name;
				}
			});
		}

		@Override
		public void ERROR(int resultCode, String message) {
			MainTabPage.this.bActivity.updateUIHandler.post(new Runnable() {

				@Override
				public void run() {
					enterpriseName = bActivity.getResources().getString(R.string.app_name);
				}
			});
		}

		@Override
		public void HTTPERROR(int statusCode) {
			MainTabPage.this.bActivity.updateUIHandler.post(new Runnable() {

				@Override
				public void run() {
					enterpriseName = bActivity.getResources().getString(R.string.app_name);
				}
			});
		}

	}

	private ZQBookInfo bookInfo;

	protected class GuidanceQuerySubscribeActionListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			final String strIds = (String) obj;
			MainTabPage.this.bActivity.getUIHandler().post(new Runnable() {

				@Override
				public void run() {
					SESharedPerferencesUtil.getInstance(bActivity, 0L).setGuidanceSubscribeIds(strIds);
					ZQThreadDispatcher.dispatch(new GuidanceQueryColumnListAction(bActivity, 0, -1,
							new GuidanceQueryColumnListActionListener()));
				}
			});
		}

		@Override
		public void ERROR(int resultCode, String message) {

		}

		@Override
		public void HTTPERROR(int statusCode) {

		}

 }

	protected class GuidanceQueryColumnListActionListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			final String columns = (String) obj;
			MainTabPage.this.bActivity.getUIHandler().post(new Runnable() {

				@Override
				public void run() {
					SESharedPerferencesUtil.getInstance(bActivity, 0L).setGuidanceColumnList(columns);

				}
			});
		}

		@Override
		public void ERROR(int resultCode, String message) {

		}

		@Override
		public void HTTPERROR(int statusCode) {

		}

	}

	class UserActivationListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			if (obj != null) {
				String uid = (String) obj;
				if (!Util.isEmpty(uid)) {
					Message msg = Message.obtain();
					msg.what = 4193;
					Bundle b = new Bundle();
					b.putString("key", uid);
					msg.setData(b);
					bActivity.updateUIHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public void ERROR(int resultCode, String message) {

		}

		@Override
		public void HTTPERROR(int statusCode) {

		}
	}

	class ExplicitLoginListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			LogUtil.d("hss", "" + obj);
		}

		@Override
		public void ERROR(int resultCode, String message) {

		}

		@Override
		public void HTTPERROR(int statusCode) {

		}
	}

	public class DrmAuthenticateListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			String regCode = (String) obj;
			DataCache.getInstance().setRegCode(regCode);
			SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setDRMAuthenticate(regCode);
		}

		@Override
		public void ERROR(int resultCode, String message) {

		}

		@Override
		public void HTTPERROR(int statusCode) {

		}

}
	private static final int TASK_TIME = 1000*60*5;
	Handler mHanlder=new Handler();
	// 定时查询大学堂是否有新内容，有新内容后停止轮询
	Runnable runnable=new Runnable() {

		@Override
		public void run() {
			ZQThreadDispatcher.dispatch(new QryHaveNewContentAction(bActivity, ActionConstant.phone_number,
					new ActionListener() {

			@Override
			public void OK(Object obj) {
				LogUtil.d("hss", "QryHaveNewContentAction=========="+obj);
				if (obj.toString().equals("y")) {
					ivCollegeUpdate.setVisibility(View.VISIBLE);
					show = true;
					cancleQryHaveNewContent();
		    	}else{
			    	ivCollegeUpdate.setVisibility(View.GONE);
			    	show = false;
		    	}
			}

			@Override
			public void ERROR(int resultCode, String message) {
			}

			@Override
			public void HTTPERROR(int statusCode) {	}
		}));
			
			mHanlder.postDelayed(this, TASK_TIME);
		}
	}; ;
	void startQryQryHaveNewContent(){
		
		mHanlder.postDelayed(runnable, TASK_TIME);
	}

	void cancleQryHaveNewContent(){
		mHanlder.removeCallbacks(runnable);
		
	}
	private void getUserInfo(){
		QryAccountInfoAction accountInfoAction=new QryAccountInfoAction(bActivity, 
				ActionConstant.phone_number, AppConfig.getEnterpriseId(), this);		 
		ZQThreadDispatcher.dispatch(accountInfoAction);
	}

}
