/*
 * Hosts the magazine stream detail screen. A ZQBookInfoMagazineStreamRootView receives push event
 * 13 with the launch Intent and every later push event. Pop events are mapped to closing or to the
 * catalog, comment and login screens. A return from comments sends push event 4116.
 */
package com.norsavik.android.sfreader.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.book.ZQBookCatalogActivity;
import com.norsavik.android.sfreader.book.ZQBookCommentActivity;
import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.quavivex.android.sfreader.animation.OpenBookAnimManagement;
import com.brarovan.httpsdk.bean.ZQBookInfo;

import logic.external.base.BaseBusinessActivity;

public class ZQBookInfoMagazineStreamActivity extends BaseBusinessActivity {

    ZQBookInfoMagazineStreamRootView mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call has to precede setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mRootView = ZQBookInfoMagazineStreamRootView.newZQBookInfoMagazineStreamRootView(this);
        setContentView(mRootView);

        // This dispatch follows the view setup because handlePushEvent forwards to mRootView.
        ZQBinder.dispatchPushEvent(this, 13, new ZQBinder.BinderData()
                .setObject(getIntent()), 0L);
    }

    @Override
    public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
        mRootView.handleEvent(nEvent, data);
    }

    @Override
    public void handlePopEvent(int nEvent, ZQBinder.BinderData data) {
        if (17 == nEvent) {
            finish();
        } else if (45 == nEvent) {
            Intent intent = new Intent(this, ZQBookCatalogActivity.class);
            // This throws ClassCastException unless the event carries a ZQBookInfo.
            intent.putExtra("zq_bookinfo", (ZQBookInfo) data.getObject());
            startActivity(intent);
        } else if (46 == nEvent) {
            Intent intent = new Intent(this, ZQBookCommentActivity.class);
            intent.putExtra("zq_bookinfo", (ZQBookInfo) data.getObject());
            startActivityForResult(intent, 12301);
        } else if (11 == nEvent) {
            // show login view
            Intent intent = new Intent(this, ZQLoginActivity.class);
            startActivityForResult(intent, 12291);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode and data are not inspected, so any return from the comment screen sends event
        // 4116.
        if (12301 == requestCode) {
            ZQBinder.dispatchPushEvent(this, 4116, null, 0L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // OnComeBack runs on every resume, the first one included.
        OpenBookAnimManagement.getInstance().OnComeBack();
    }
}
