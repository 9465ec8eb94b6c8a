/*
 * Wraps a GapExpandableListView in the pull-to-refresh base. The two readiness checks defer to the
 * list's own overTop and overBottom. A triggered refresh is forwarded, with its direction, to
 * whatever IPostRefreshUI was last registered through setPostRefreshUI. setLoadingLayoutTip
 * supplies the prompt texts from string resources; neither constructor calls it, so the owner
 * must.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.norsavik.android.sfreader10000492.R;

public class PullToRefreshForExpandableListView extends PullToRefreshBase<GapExpandableListView> {

    private IPostRefreshUI postRefreshUI;
    
    public interface IPostRefreshUI{
        public void postRefreshUI(int direction);
    }
    
    public PullToRefreshForExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshForExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected GapExpandableListView createRefreshableView(Context context) {
    	GapExpandableListView listView = new GapExpandableListView(context);
        // A cache color hint of 0 is transparent, so the background behind the list stays visible
        // while scrolling instead of being filled with a solid color.
        listView.setCacheColorHint(0);
        // A null divider removes the separator lines between rows.
        listView.setDivider(null);
        listView.setSelector(R.drawable.list_selector_background);
        listView.setHeaderDividersEnabled(false);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Single choice mode lets at most one row be checked at a time.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setFadingEdgeLength(0);
        return listView;
    }
    @Override
    protected boolean isReadyForPullDown() {
        GapExpandableListView gapExpandableListView = getRefreshableView();
        return gapExpandableListView.overTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        GapExpandableListView gapExpandableListView = getRefreshableView();
        return gapExpandableListView.overBottom();
    }
    
    @Override
    protected void onRefresh(int direction) {
        // A refresh that fires before any callback is registered does nothing.
        if(postRefreshUI != null){
            postRefreshUI.postRefreshUI(direction);
        }
    }
    
    public void setLoadingLayoutTip(){
    	Context context = getContext();
        // The same release and loading texts are passed for both pull directions; the two nulls
        // fill the slots after each pull prompt.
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
    	// Replaces any earlier callback; passing null stops refresh events from being forwarded.
    	this.postRefreshUI = postRefreshUI;
    }

}
