/*
 * An image span made from a bitmap that carries a note id; the id stays null until set.
 */
package com.pelrotra.epub.reader.view.bookview;

import android.graphics.Bitmap;
import android.text.style.ImageSpan;

public class NoteImageSpan extends ImageSpan{
	String noteId;

	public NoteImageSpan(Bitmap b) {
		super(b);
	}
	
	public String getNoteId(){
		return noteId;
	}
	
	public void setNoteId(String id){
		this.noteId = id;
	}

}
