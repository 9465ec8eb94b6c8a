/*
 * Contract for a frame-by-frame animation that draws itself onto a canvas.
 */
package com.pelrotra.epub.reader.animation;

import android.graphics.Canvas;

public interface Animator {
    void advanceOneFrame();
    void draw(Canvas canvas);
    boolean isFinished();
    int getAnimationSpeed();
    void stop();
}
