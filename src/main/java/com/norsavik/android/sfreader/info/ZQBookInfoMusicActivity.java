/*
 * Shows the music variant of the detail screen with a ZQBookInfoMusicRootView, which gets push
 * event 13 with the launch Intent and every later push event. Pop events 17, 46 and 11 finish the
 * screen or open the comment or login screens. Unlike the sibling activities, it has no catalog
 * branch and no onResume override.
 */
package com.norsavik.android.sfreader.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.book.ZQBookCommentActivity;
import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.brarovan.httpsdk.bean.ZQBookInfo;

import logic.external.base.BaseBusinessActivity;

public class ZQBookInfoMusicActivity extends BaseBusinessActivity {

    ZQBookInfoMusicRootView mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mRootView = ZQBookInfoMusicRootView.newZQBookInfoMusicRootView(this);
        setContentView(mRootView);
        // This runs after mRootView is set, since handlePushEvent uses it directly.
        ZQBinder.dispatchPushEvent(this, 13, new ZQBinder.BinderData().setObject(getIntent()), 0L);
    }

    @Override
    public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
        mRootView.handleEvent(nEvent, data);
    }

    @Override
    public void handlePopEvent(int nEvent, ZQBinder.BinderData data) {
        // Event 45 has no branch here, so it is ignored.
        if (17 == nEvent) {
            finish();
        } else if (46 == nEvent) {
            Intent intent = new Intent(this, ZQBookCommentActivity.class);
            // A payload that is not a ZQBookInfo makes this cast throw.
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

        // Only the comment screen's code 12301 leads to push event 4116, whatever its result.
        if (12301 == requestCode) {
            ZQBinder.dispatchPushEvent(this, 4116, null, 0L);
        }
    }
}
