/*
 * Serves one table-of-contents entry of an online stream magazine as parsed page data. Each call
 * fetches the chapter by the entry's id through dataSaxParser, with no local caching. The
 * chapter's text is then handed to a new StreamMagazineHandler built with this plugin.
 */
package com.quavivex.bookformats.online;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.bookformats.TOCItem;
import com.quavivex.bookformats.ceb.streammagazine.PageData;
import com.quavivex.bookformats.ceb.streammagazine.StreamMagazineHandler;
import com.quavivex.bookformats.exception.ChapterContentNotChargeException;
import com.quavivex.bookformats.exception.ChapterContentNotFoundException;
import com.quavivex.bookformats.exception.DRMDecryptedException;
import com.quavivex.bookformats.exception.TocItemNotFoundException;

import java.io.ByteArrayInputStream;

/** 
 * 专门处理top-流式杂志格式
 */
public class OnlineStreamMagazinePlugin extends OnlineReadingPlugin {
	@Override
	public PageData getStreamMagazinePage(int index)
			throws TocItemNotFoundException, ChapterContentNotFoundException,
			ChapterContentNotChargeException, DRMDecryptedException,
			Exception {
		// Bounds are checked on the tocItems field directly, so a list that was never built is
		// reported as missing table-of-contents data.
		if (tocItems == null){
            throw new TocItemNotFoundException("对不起，您请求的目录数据不存在");
        }else{
            // The boolean flags which end was passed: true below zero, false past the last entry.
            if (index < 0){
                throw new TocItemNotFoundException(true, "对不起，当前已经是该书的开始");
            }
            if (index > tocItems.size()-1){
                throw new TocItemNotFoundException(false, "对不起，当前已经是该书的末尾");
            }
        }
        TOCItem mTOCItem = tocItems.get(index);
        if (mTOCItem == null){
            throw new TocItemNotFoundException("对不起，您请求的目录数据不存在");
        }
        String id = mTOCItem.getId();
        if (!TextUtils.isEmpty(id)){
    		try {
    			// A fresh fetch happens on every call, so paging back and forth repeats the
    			// request.
    			ChapterInfo mChapterInfo = dataSaxParser.getChapterInfo("", contentID, id);
    			String content = mChapterInfo == null ? null : mChapterInfo.content;
    			if(!TextUtils.isEmpty(content)){
    				StreamMagazineHandler handler = new StreamMagazineHandler(this);
    	            return handler.parse(new ByteArrayInputStream(content.getBytes()));
    			}
    		} catch (ResultCodeException e) {
    			throw e;
			} catch (ServerErrException e) {
				throw e;
			}
        }
		// Null means the TOC item had no id or the fetched chapter was missing or its content was empty.
		return null;
	}

}
