/*
 * Sets up process-wide state when the app starts: it starts an ATaskService, collects screen info,
 * registers a battery receiver, initialises the image loader, publishes itself in a static field
 * and loads branding and feature settings from an asset XML file into static fields of
 * ActionConstant and NoFormateConsts. Other classes read BatteryLevel, appInstance and those
 * constant fields as shared static state, which onCreate fills in.
 */
package com.norsavik.android.sfreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.util.SimpleXmlHelper;
import com.tgx.tina.android.task.ATaskService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import logic.shared.local.data.NoFormateConsts;
import logic.util.ImageUtil;

import org.geometerplus.android.util.ScreenUtil;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidApplication;

/**
 * Android Application 类。
 */
public class ReaderApp extends ZLAndroidApplication {
    /**
     * Latest raw value of the BATTERY_CHANGED "level" extra; it is not divided by the "scale"
     * extra, so its range follows what the device reports.
     */
    public static int BatteryLevel;

    /**
     * Assigned near the end of onCreate and null before that.
     */
    public static ReaderApp appInstance;

    public ATaskService mAService;

    @Override
    public void onCreate() {
        super.onCreate();

        mAService = new ATaskService();
        mAService.startAService(this);

        ScreenUtil.GetInfo(this);

        // BATTERY_CHANGED is a sticky broadcast, so the receiver is called right away with the
        // current level and then again on every change.
        registerReceiver(myBatteryInfoReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        ImageUtil.initImageLoader_normal(this);
        appInstance = this;
        loadDataFromXml();

    }
    /**
     * Unregisters the battery receiver; the IllegalArgumentException Android throws for a receiver
     * that is not registered is swallowed, so repeated calls do nothing.
     */
    public void onDestory() {
        try {
            unregisterReceiver(myBatteryInfoReceiver);
        } catch (IllegalArgumentException e) {

        }
    }
    // 监听电池电量改变的Receiver
    private BroadcastReceiver myBatteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to 100 when the intent carries no level extra.
            int level = intent.getIntExtra("level", 100);
            ReaderApp.BatteryLevel = level;
        }
    };

    /**
     * Reads assets/buildconfig.xml into one string and copies the tag values of its first param
     * element into static configuration fields.
     */
    private void loadDataFromXml(){
        InputStream is;
        try {
            is = getResources().getAssets().open("buildconfig.xml");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            String all = "";
            // Lines are joined with no separator, so line breaks are gone before the tags are
            // looked up.
            while ((line = br.readLine()) != null) {
                all = all+line;
            }
            br.close();
            is.close();

            // Only the first param element is read; any later ones are ignored.
            List<String> lists = SimpleXmlHelper.getTagList(all, "param");

            String eId = SimpleXmlHelper.getTagValue(lists.get(0), "eId");
            String eName = SimpleXmlHelper.getTagValue(lists.get(0), "eName");
            String appName = SimpleXmlHelper.getTagValue(lists.get(0), "appName");
            String aboutadv = SimpleXmlHelper.getTagValue(lists.get(0), "aboutadv");
            String versionCode = SimpleXmlHelper.getTagValue(lists.get(0), "versionCode");

            String bookShelf = SimpleXmlHelper.getTagValue(lists.get(0), "bookShelf");
            String library = SimpleXmlHelper.getTagValue(lists.get(0), "library");
            String information = SimpleXmlHelper.getTagValue(lists.get(0), "information");
            String magazine = SimpleXmlHelper.getTagValue(lists.get(0), "magazine");

            String magazine_share = SimpleXmlHelper.getTagValue(lists.get(0), "magazine_share");
            String magazine_information = SimpleXmlHelper.getTagValue(lists.get(0), "magazine_information");
            String magazine_magazine = SimpleXmlHelper.getTagValue(lists.get(0), "magazine_magazine");
            String msg = SimpleXmlHelper.getTagValue(lists.get(0), "msg");
            String msg_notice = SimpleXmlHelper.getTagValue(lists.get(0), "msg_notice");
            String msg_system = SimpleXmlHelper.getTagValue(lists.get(0), "msg_system");
            String group = SimpleXmlHelper.getTagValue(lists.get(0), "group");
            String regist_show = SimpleXmlHelper.getTagValue(lists.get(0), "regist_show");
            String ecard_show = SimpleXmlHelper.getTagValue(lists.get(0), "ecard_show");
            String isMultiEnterprise = SimpleXmlHelper.getTagValue(lists.get(0), "isMultiEnterprise");

            NoFormateConsts.enterprise_num = eId;
            ActionConstant.enterprise_name = eName;
            ActionConstant.appName = appName;
            ActionConstant.aboutadv = aboutadv;
            // versionCode must be a decimal integer: parseInt throws NumberFormatException
            // otherwise, and the catch below handles only IOException.
            ActionConstant.versionCode = Integer.parseInt(versionCode);
            ActionConstant.bookShelf = bookShelf;
            ActionConstant.library = library;
            ActionConstant.information = information;
            ActionConstant.magazine = magazine;

            ActionConstant.magazine_share = magazine_share;
            ActionConstant.magazine_information = magazine_information;
            ActionConstant.magazine_magazine = magazine_magazine;

            ActionConstant.msg = msg;
            ActionConstant.msg_notice = msg_notice;
            ActionConstant.msg_system = msg_system;
            ActionConstant.group = group;
            ActionConstant.regist_show = regist_show;
            ActionConstant.ecard_show = ecard_show;
            ActionConstant.isMultiEnterprise = isMultiEnterprise;

        } catch (IOException e) {
            // All reads finish before the first assignment, so on an I/O error the failure is only
            // logged and every configuration field keeps its previous value.
            e.printStackTrace();
        }

    }

}
