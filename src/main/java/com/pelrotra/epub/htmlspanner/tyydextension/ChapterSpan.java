/*
 * Holds one chapter's styled text, its audio and note resources keyed by string, and its
 * cover-page details; callers fill it through setters and read the same stored objects back
 * through getters.
 */
package com.pelrotra.epub.htmlspanner.tyydextension;

import android.text.Spannable;
import android.text.SpannableString;

import java.util.HashMap;

public class ChapterSpan {
    Spannable spannable;
    private HashMap<String, String> audioResources;
    private HashMap<String, Spannable> noteResources;
    CoverPageInfo coverPageInfo;
    /**
     * Leaves every field null, so the text and cover info must be set before use.
     */
    public ChapterSpan() {
    }

    /**
     * Starts the text as the bare title with a fresh CoverPageInfo; both resource maps stay null
     * until set.
     */
    public ChapterSpan(String title) {
        spannable = new SpannableString(title);
        coverPageInfo = new CoverPageInfo();
    }

    public HashMap<String, String> getAudioResources() {
        return audioResources;
    }

    public void setAudioResources(HashMap<String, String> audioResources) {
        this.audioResources = audioResources;
    }

    public HashMap<String, Spannable> getNoteResources() {
        return noteResources;
    }

    public void setNoteResources(HashMap<String, Spannable> noteResources) {
        this.noteResources = noteResources;
    }

    public Spannable getSpannable() {
        return spannable;
    }

    public void setSpannable(Spannable spannable) {
        this.spannable = spannable;
    }

    public CoverPageInfo getCoverPageInfo() {
        return coverPageInfo;
    }

    public void setCoverPageInfo(CoverPageInfo coverPageInfo) {
        this.coverPageInfo = coverPageInfo;
    }
}
