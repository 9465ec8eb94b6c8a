/*
 * Holds a property-change notice as raw strings and turns them into typed id and isForceShow
 * values.
 */
package com.pelrotra.sfreader.utils;

import android.text.TextUtils;

public class PropertyChange {
    public boolean isForceShow;
    public String rawIsForceShow;
    public int id;
    public String rawId;
    public String msg;
    
    private boolean isValid;
    
    /**
     * Sets isValid only when all three strings are non-empty and rawId parses as an int.
     * rawIsForceShow reads true only for "true" in any case; any other text gives false.
     */
    public void processRawData() {
        try{
            if(!TextUtils.isEmpty(rawId) && !TextUtils.isEmpty(rawIsForceShow) && !TextUtils.isEmpty(msg)) {
                id = Integer.valueOf(rawId);
                isForceShow = Boolean.valueOf(rawIsForceShow);
                isValid = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    
    public boolean isValid() {
        return isValid;
    }
}
