/*
 * Puts a TimeLimitWebView under the pull-to-refresh base and decides from scroll position whether
 * the page is at its top or bottom edge. A triggered refresh is passed, with its direction, to the
 * IPostRefreshUI set through setPostRefreshUI. The owner must call setLoadingLayoutTip to supply
 * the prompt texts.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.widget.TimeLimitWebView;

public class PullToRefreshForWebView extends PullToRefreshBase<WebView> {

    private IPostRefreshUI postRefreshUI;
    
    public interface IPostRefreshUI{
        public void postRefreshUI(int direction);
    }
    
    public PullToRefreshForWebView(Context context) {
        super(context);
    }
    public PullToRefreshForWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context) {
    	// Returned as a plain WebView, so the rest of the class relies only on WebView calls.
    	return new TimeLimitWebView(context);
    }
    @Override
    protected boolean isReadyForPullDown() {
        WebView webView = getRefreshableView();
        // Using <= rather than == also counts a negative, overscrolled position as the top.
        return webView.getScrollY() <= 0;
    }
    @Override
    protected boolean isReadyForPullUp() {
        WebView webView = getRefreshableView();
        // Content height is in unscaled units, so it is multiplied by the zoom scale first:
        // content 1000 at scale 1.5 gives 1500, and a 600-pixel-high view is ready once scrollY
        // reaches 900.
        return (webView.getScrollY()+webView.getHeight()) >= (int)(webView.getContentHeight()*webView.getScale());
    }
    
    @Override
    protected void onRefresh(int direction) {
        // A refresh that fires with no callback registered is ignored.
        if(postRefreshUI != null){
            postRefreshUI.postRefreshUI(direction);
        }
    }
    
    public void setLoadingLayoutTip(){
        Context context = getContext();
        super.setLoadingLayoutTip(context.getString(R.string.pull_down_to_update), null,
                context.getString(R.string.pull_up_to_update), null,
                context.getString(R.string.release_touch_to_update), context.getString(R.string.loading_refresh_data_wait),
                context.getString(R.string.release_touch_to_update), context.getString(R.string.loading_refresh_data_wait));
        
        
    }
    /**
     * 刷新UI回调
     * @param postRefreshUI
     */
    public void setPostRefreshUI(IPostRefreshUI postRefreshUI){
        // Replaces any earlier callback; null turns forwarding off.
        this.postRefreshUI = postRefreshUI;
    }
}
