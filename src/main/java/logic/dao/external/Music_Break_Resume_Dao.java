/*
 * Records a resume position per user and book, together with its chapter, through a lazily created
 * singleton whose constructor sets the shared static URI.
 */
package logic.dao.external;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import logic.dao.base.Dao;

public class Music_Break_Resume_Dao extends Dao{

	public static Uri uri_music_break_resume;
	
	private static Music_Break_Resume_Dao mTheInstance; 
	public static Music_Break_Resume_Dao getInstance(Context c){
		if(mTheInstance == null)
		{
			mTheInstance = new Music_Break_Resume_Dao(c);
		}
		return mTheInstance;
	}
	
	private Music_Break_Resume_Dao(Context c) {
		super(c);
		uri_music_break_resume = Uri.parse("content://com.norsavik.android.sfreader10000492.PROVIDER_READER/surfingreader.music_break_resume");
	}
	/**
	 * Deleting the user and book row before inserting replaces any earlier chapter, so this method
	 * leaves at most one row per user and book.
	 */
	public void insertOrUpdate(String user_id,String book_id,String chapter_id,int pos){
		String where = "user_id" + " = ? AND " + "book_id" + " = ? ";
		delete(uri_music_break_resume, where, new String[]{user_id,book_id});
		ContentValues cv = new ContentValues();
		cv.put("user_id", user_id);
		cv.put("book_id", book_id);
		cv.put("chapter_id", chapter_id);
		cv.put("resume_pos", pos);
		insert(uri_music_break_resume, cv);
	}
	public int getBreakResumePosition(String user,String book_id,String chapter_id){
		String where = "user_id" + " = ? AND " + "book_id" + " = ? AND "+ "chapter_id" +"= ?";
		Cursor cursor = null;
		int pos = 0;
		cursor = query(uri_music_break_resume,null,where,new String[]{user,book_id,chapter_id},null);
		if(null != cursor){
			if(cursor.moveToFirst()){
				// Reads the column at position 4 rather than by name, so the result depends on the
				// provider's column order; 0 is returned when no row matches the chapter.
				pos = cursor.getInt(4);
			}
			cursor.close();
		}
		return pos;
	}
	
}
