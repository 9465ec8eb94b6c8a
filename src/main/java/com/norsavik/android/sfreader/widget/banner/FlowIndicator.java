/*
 * Indicator bound to a ViewFlow, told of its scroll offsets and, through the inherited listener,
 * of its view switches.
 */
package com.norsavik.android.sfreader.widget.banner;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    void onScrolled(int h, int v, int oldh, int oldv);
    void setViewFlow(ViewFlow view);
}
