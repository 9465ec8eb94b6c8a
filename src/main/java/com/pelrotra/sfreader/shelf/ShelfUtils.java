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
        float width1 = width * curvature;
        float height1 = height * curvature;
        float offsetX = (width - width1) / 2f;
        float offsetY = (height - height1) / 2f;

        rect.left = (int) (rect.left + offsetX);
        rect.right = (int) (rect.left + width1);
        rect.top = (int) (rect.top + offsetY);
        rect.bottom = (int) (rect.top + height1);
    }
}
