package com.pelrotra.sfreader.shelf;

import android.view.animation.Interpolator;

/** round插值器, y = sin(PI*t/2), y:(0-->1), t:(0-->1) */
public class RoundInterpolator implements Interpolator
{
    /**
     * Rises fast and eases into 1: t = 0.5 gives about 0.707.
     */
    @Override
    public float getInterpolation(float t)
    {
        // return sin(pi*t/2)
        return (float) Math.sin(3.1415927F * t / 2.0F);
    }
}
