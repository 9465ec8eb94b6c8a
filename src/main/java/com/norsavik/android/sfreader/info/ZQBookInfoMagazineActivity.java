/*
 * Drives the magazine variant of the detail screen. onCreate sets up a ZQBookInfoMagazineRootView
 * and passes the launch Intent to it as push event 13. Later push events are relayed to that view.
 * Pop events 17, 45, 46 and 11 close the screen or open the catalog, comment or login screens.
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

public class ZQBookInfoMagazineActivity extends BaseBusinessActivity {

    ZQBookInfoMagazineRootView mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView sets the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mRootView = ZQBookInfoMagazineRootView.newZQBookInfoMagazineRootView(this);
        setContentView(mRootView);

        // mRootView is already set here, since handlePushEvent dereferences it directly.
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
            intent.putExtra("zq_bookinfo", (ZQBookInfo) data.getObject());
            startActivity(intent);
        } else if (46 == nEvent) {

            Intent intent = new Intent(this, ZQBookCommentActivity.class);
            intent.putExtra("zq_bookinfo", (ZQBookInfo) data.getObject());
            // Request code 12301 ties this launch to the check in onActivityResult.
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

        // The login code 12291 is not matched, so a login result only reaches the superclass.
        if (12301 == requestCode) {
            ZQBinder.dispatchPushEvent(this, 4116, null, 0L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is called on each resume, including the first one after onCreate.
        OpenBookAnimManagement.getInstance().OnComeBack();
    }
}
