/*
 * Shows the book download dialog in a plain Activity under the platform Application. It checks the
 * name and size labels, then waits for the cover image to load. The cover is a real PNG written to
 * a temporary file, so the dialog has a file URL it can decode.
 */
package com.norsavik.android.sfreader.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The book download dialog shows the book and loads its cover from the url through the image cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomAlertDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void showsBookAndLoadsCover() throws Exception {
        File cover = tmp.newFile("cover.png");
        FileOutputStream out = new FileOutputStream(cover);
        // A 6 by 8 pixel image; the height of 8 is what identifies the decoded cover when the
        // drawable is checked later.
        Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomAlertDialog dialog = new CustomAlertDialog(activity, 0);
        dialog.setMessage("山间小记", "1.2M", "file://" + cover.getPath(), "b1");
        dialog.show();

        assertEquals("山间小记", ((TextView) dialog.findViewById(R.id.book_name)).getText().toString());
        assertEquals("书籍大小：1.2M", ((TextView) dialog.findViewById(R.id.book_size)).getText().toString());
        // The cover loads asynchronously. The loop polls up to 200 times, sleeping 25 ms and
        // running pending main-looper tasks each time. If the drawable is still null,
        // assertNotNull fails.
        for (int i = 0; i < 200 && dialog.ivBookImg.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BitmapDrawable shown = (BitmapDrawable) dialog.ivBookImg.getDrawable();
        assertNotNull(shown);
        assertEquals(8, shown.getBitmap().getHeight());
    }
}
