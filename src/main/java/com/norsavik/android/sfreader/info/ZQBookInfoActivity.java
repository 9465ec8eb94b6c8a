/*
 * Shows a book's detail screen. onCreate builds a ZQBookInfoRootView and sends push event 13 with
 * the launch Intent through ZQBinder. Push events go straight to the root view. Pop events become
 * navigation: 17 finishes, 45 opens the catalog, and 46 and 11 open the comment and login screens
 * for a result.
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

public class ZQBookInfoActivity extends BaseBusinessActivity {

    ZQBookInfoRootView mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android throws once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mRootView = ZQBookInfoRootView.newZQBookInfoRootView(this);
        setContentView(mRootView);

        // This comes after mRootView is assigned, because handlePushEvent forwards to it without a
        // null check.
        ZQBinder.dispatchPushEvent(this, 13, new ZQBinder.BinderData().setObject(getIntent()), 0L);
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
            Intent intent = new Intent();
            intent.setClass(ZQBookInfoActivity.this, ZQBookCatalogActivity.class);
            // The payload must be a ZQBookInfo, or the cast throws ClassCastException.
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
        if (12301 == requestCode) {
            ZQBinder.dispatchPushEvent(this, 4116, null, 0L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        OpenBookAnimManagement.getInstance().OnComeBack();
    }
}
