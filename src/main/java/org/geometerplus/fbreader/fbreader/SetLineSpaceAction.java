/*
 * Sets the base text style's line spacing from the first parameter and reopens the current chapter
 * so its text is laid out again with the new spacing.
 */
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

public class SetLineSpaceAction extends FBAction {

    public SetLineSpaceAction(FBReaderApp fbreader) {
        super(fbreader);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    protected void run(Object ... params) {
        int size = (int)(Integer) params[0];
        ZLTextStyleCollection.Instance().getBaseStyle().LineSpaceOption.setValue(size);
        Reader.reopenCurrentChapter();
    }
}
