/*
 * Supplies a floating transition on the Effect base whose hooks do no work: init, draw and
 * initImgBounds have empty bodies, and update returns false on every call.
 */
package com.quavivex.android.sfreader.magazine2;

import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;

/**
 * 漂浮 效果
 */
public class FloatEffect extends Effect {

    public FloatEffect(ArrayList<SmilImgElement> oldImgs,
            ArrayList<SmilImgElement> newImgs, View view, int layoutWidth, int layoutHeight) {
        super(oldImgs, newImgs, view, layoutWidth, layoutHeight);
    }

    @Override
    public void init() {

    }

    @Override
    public boolean update() {
        return false;
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    protected void initImgBounds() {

    }

}
