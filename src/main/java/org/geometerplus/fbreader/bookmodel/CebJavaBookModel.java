/*
 * Keeps one text model per chapter, keyed by the chapter id last passed to setCurrentChapterid, so
 * that id must be set before createTextModel or getTextModel is used.
 */
package org.geometerplus.fbreader.bookmodel;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.model.ZLTextWritablePlainModel;

public class CebJavaBookModel extends JavaBookModel {

    private Map<String, ZLTextModel> BookTextModels = new HashMap<>();
    private String currentChapterId;

    CebJavaBookModel(Book book) {
        super(book);
    }

    @Override
    public ZLTextModel getTextModel() {
        // Returns null until createTextModel has run for the current chapter id.
        return BookTextModels.get(currentChapterId);
    }

    @Override
    public ZLTextModel createTextModel() {
        // Each chapter's model caches under its own path, the cache directory plus "/" plus the
        // chapter id; creating a chapter's model again replaces its map entry.
        ZLTextModel model = new ZLTextWritablePlainModel(currentChapterId, Book.getLanguage(), 1024, 65536,
                Paths.cacheDirectory() + "/" + currentChapterId,"cache", myImageMap);
        BookTextModels.put(currentChapterId, model);
        return model;
    }

    @Override
    public void setCurrentChapterid(String chapterid) {
        this.currentChapterId = chapterid;
    }

    @Override
    public String getCurrentChapterid() {
        return currentChapterId;
    }
}
