/*
 * Scales a Rect in place about its centre by the given factor, shrinking it below 1 and enlarging
 * it above 1.
 */
package com.pelrotra.sfreader.shelf;

import android.graphics.Rect;

public class ShelfUtils
{
    /**
     * 从中心缩放Rect, 缩放系数为curvature
     */
    public static void scaleRect(Rect rect, float curvature)
    {
        int width = rect.width();
        int height = rect.height();
        float scaledWidth = width * curvature;
        float scaledHeight = height * curvature;
        float offsetX = (width - scaledWidth) / 2f;
        float offsetY = (height - scaledHeight) / 2f;

        // right uses the already-moved left: left 0, width 100, factor 0.8 gives left 10, right
        // 90.
        rect.left = (int) (rect.left + offsetX);
        rect.right = (int) (rect.left + scaledWidth);
        rect.top = (int) (rect.top + offsetY);
        rect.bottom = (int) (rect.top + scaledHeight);
    }
}
