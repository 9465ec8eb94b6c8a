package com.quavivex.android.sfreader.widgets;

import android.graphics.Paint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ScratchPaintTest {
	@Test
	public void t() {
		Paint p = new Paint();
		p.setTextSize(40);
		System.out.println("SCRATCH measure=" + p.measureText("清晨的雾气") + " break=" + p.breakText("清晨的雾气笼罩着整座山谷", true, 100, null) + " mode=" + org.robolectric.annotation.GraphicsMode.Mode.class);
	}
}
