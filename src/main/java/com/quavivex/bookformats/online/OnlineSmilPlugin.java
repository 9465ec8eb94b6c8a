/*
 * Turns the online book's volume list into table-of-contents entries and serves each entry as a
 * parsed SMIL page. readNCX must run first, because it fills tocItems and the matching label list
 * that getSmilPage indexes into. A page is read from a local cache file when one exists. Otherwise
 * it is fetched through dataSaxParser, written to that cache for later calls, and parsed from
 * memory.
 */
package com.quavivex.bookformats.online;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.data.VolumnInfo;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.FileUtil;
import com.quavivex.bookformats.TOCItem;
import com.quavivex.bookformats.ceb.ocfparse.ncx.NavPoint;
import com.quavivex.bookformats.ceb.ocfparse.smil.SMILlParser;
import com.quavivex.bookformats.ceb.ocfparse.smil.Smil;
import com.quavivex.bookformats.exception.ChapterContentNotChargeException;
import com.quavivex.bookformats.exception.ChapterContentNotFoundException;
import com.quavivex.bookformats.exception.DRMDecryptedException;
import com.quavivex.bookformats.exception.TocItemNotFoundException;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * smil-线上阅读格式处理
 */
public class OnlineSmilPlugin extends OnlineReadingPlugin{
	@Override
	public void readNCX() {
		// Without loaded chapter-list data the loop is skipped and the table of contents stays
		// empty.
		if(chapterListData != null && chapterListData.volumnInfoList != null){
			for (VolumnInfo info : chapterListData.volumnInfoList) {
				// The volume id serves as both the entry id and its content source, so getSmilPage
				// can fetch the chapter by that id.
				NavPoint navPoint = new NavPoint();
				String id = info.volumnID;
				navPoint.setId(id);
				String navLabel = info.volumnName;
				navPoint.setNavLabel(navLabel);
				navPoint.setContentSrc(id);
				navPoint.setType(info.type);
				tocItems.add(navPoint);
				// vector collects labels in the same order as tocItems, so label i names entry i.
				vector.add(navLabel);
			}
		}
		try {
			if(tocItems.isEmpty()){
				throw new TocItemNotFoundException("该书目录不存在");
			}
		} catch (Exception e) {
			// an empty table of contents is tolerated here
		}
		tocItemNavLabels = new String[vector.size()];
		vector.toArray(tocItemNavLabels);
		// Set even when no entries were found, which marks the NCX step as done.
		isReadNCX = true;
	}
	
	
	/**
     * 获取Smil页面信息
     */
    @Override
	public Smil getSmilPage(int index) throws TocItemNotFoundException, 
    	ChapterContentNotFoundException, ChapterContentNotChargeException, DRMDecryptedException,
        ResultCodeException, Exception {
    	// The boolean tells the caller which end was passed: true before the first entry, false
    	// after the last. For example, index -1 gives true.
    	if (index < 0){
            throw new TocItemNotFoundException(true, "对不起，当前已经是该书的开始");
        }
        if (index > getTocItems().size()-1){
            throw new TocItemNotFoundException(false, "对不起，当前已经是该书的末尾");
        }
        TOCItem mTOCItem = getTOCItemByIndex(index);
        if (mTOCItem == null){
            throw new TocItemNotFoundException("对不起，您请求的目录数据不存在");
        }
        String id = mTOCItem.getId();
        InputStream in = null;
        if (!TextUtils.isEmpty(id)){
        	// The cache file is keyed by the content id and the entry id, with a .online suffix.
        	String path = CommonUtil.getOnlineFilePath(contentID, id) + ".online";
        	if(FileUtil.isFileExists(path)){
        		in = new FileInputStream(path);
        	}else{
        		ChapterInfo mChapterInfo = dataSaxParser.getChapterInfo("", contentID, id);
                if (mChapterInfo == null || TextUtils.isEmpty(mChapterInfo.content)){
                    throw new ChapterContentNotFoundException("对不起，您请求的章节内容不存在");
                }
                
                BufferedWriter bw = null;
                boolean written = false;
                // Failures while writing the cache are swallowed, so the page can still be shown
                // from the fetched content.
                try{
                	bw = new BufferedWriter(new FileWriter(path));
                	bw.write(mChapterInfo.content);
                	bw.flush();
                	written = true;
                }catch (Exception e) {
				}finally{
					if(bw != null){
						try {
							bw.close();
						} catch (IOException e) {
						}
					}
					// Removes a partly written cache file so that a later call does not read
					// truncated content from it.
					if(!written){
						new File(path).delete();
					}
				}
                
                in = new ByteArrayInputStream(mChapterInfo.content.getBytes("UTF-8"));
        	}
        }
        // Reached when the entry's id is empty, since neither the cache branch nor the fetch
        // branch ran.
        if (in == null){
        	throw new ChapterContentNotFoundException("对不起，您请求的章节内容不存在");
        }
        return new SMILlParser(contentID, smilOnlineFileInterface).parse(in);
    }
}
