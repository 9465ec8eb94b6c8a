/*
 * Holds one page of an audio book: book fields, paging counters and a chapter list, plus the
 * AudioFile entries that AudioBookChapter picks from by bitrate. clone, copyBookInfo and
 * mergeChapter let a caller keep one local object in step with newly fetched pages. copyBookInfo
 * refreshes the scalar fields and mergeChapter appends chapters not yet held, each only when the
 * two ids are equal per TextUtils.equals. The toString methods write through LogUtil instead of
 * returning text.
 */
package logic.hzdracom.reader.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import logic.util.logutil.LogUtil;

/**
 * 音乐书详情
 *
 */
public class AudioBookInfo {
	
	/**
	 * Logs the book fields through LogUtil and always returns an empty string. Each chapter's
	 * toString result is discarded; a null list logs no chapters.
	 */
	@Override
	public String toString() {
		if(list != null){
			for(AudioBookChapter c : list){
				c.toString();
			}
		}
		LogUtil.I("AudioBookInfo [count=" + count + ", pageIndex=" + pageIndex
				+ ", pageSize=" + pageSize + ", id=" + id + ", name=" + name
				+ ", cover=" + cover + "]");
		return "";
	}


	/**
	 * 章节总数-分页使用
	 */
	public int count;
	/**
	 * 当前页
	 */
	public int pageIndex;
	/**
	 * 每页请求数量
	 */
	public int pageSize;

	/**
	 * 书ID
	 */
	public String id;
	/**
	 * 书名称
	 */
	public String name;
	/**
	 * 封面地址
	 */
	public String cover;
	public int chargeType;
	public int price;
	public  int readPoint;

	/**
	 * 章节列表
	 */
	public List<AudioBookChapter> list;
	
	
	@Override
	public AudioBookInfo clone() {
		// Builds the copy by hand rather than through super.clone, so the class needs no
		// Cloneable. The chapter list is a new ArrayList holding the same chapter objects, and a
		// null source list becomes an empty one.
		AudioBookInfo audioBookInfo = new AudioBookInfo();
		audioBookInfo.count = this.count;
		audioBookInfo.pageIndex = this.pageIndex;
		audioBookInfo.pageSize = this.pageSize;
		audioBookInfo.id = this.id;
		audioBookInfo.name = this.name;
		audioBookInfo.cover = this.cover;
		audioBookInfo.chargeType = this.chargeType;
		audioBookInfo.price = this.price;
		audioBookInfo.readPoint = this.readPoint;
		
		audioBookInfo.list = new ArrayList<AudioBookChapter>();
		if(this.list != null){
			audioBookInfo.list.addAll(this.list);
		}
		return audioBookInfo;
	}
	
	public void copyBookInfo(AudioBookInfo audioBookInfo){
		if(audioBookInfo != null){
			// Copies only when the ids match per TextUtils.equals, which also treats two null ids
			// as equal. list is left untouched, since mergeChapter handles chapters.
			if(TextUtils.equals(audioBookInfo.id, this.id)){
				this.count = audioBookInfo.count;
				this.pageIndex = audioBookInfo.pageIndex;
				this.pageSize = audioBookInfo.pageSize;
				this.id = audioBookInfo.id;
				this.name = audioBookInfo.name;
				this.cover = audioBookInfo.cover;
				this.chargeType = audioBookInfo.chargeType;
				this.price = audioBookInfo.price;
				this.readPoint = audioBookInfo.readPoint;
			}
		}
	}

	/**
	 * 合并章节内容，只追加本地列表中尚未有的后续章节
	 * @param audioBookInfo
	 */
	public void mergeChapter(AudioBookInfo audioBookInfo){
		if(audioBookInfo != null){
			if(TextUtils.equals(audioBookInfo.id, this.id)){
				if(audioBookInfo.list == null){
					return;
				}
				if(this.list == null){
					this.list = new ArrayList<>();
				}
				// Treats the incoming list as the same chapter sequence fetched further. E.g. 20
				// local and 50 incoming chapters append incoming indices 20 to 49, while 50 local
				// and 20 incoming add nothing. Chapters already held are never compared or
				// replaced.
				int localCount = this.list.size();
				int temCount = audioBookInfo.list.size();
				if(temCount > localCount){
					for(int i = localCount; i < temCount; i++){
						this.list.add(audioBookInfo.list.get(i));
					}
				}
			}
		}
	}

	/**
	 * 音频地址节点
	 */
	public static class AudioFile {
		/**
		 * 码点
		 */
		public int kbps;
		/**
		 * 文件大小
		 */
		public int size;
		/**
		 * 文件下载地址
		 */
		public String url;

		@Override
		public String toString() {
			// Same pattern as the outer toString: logs the fields and returns an empty string.
			LogUtil.I("AudioFile [kbps=" + kbps + ", size=" + size + ", url="
					+ url + "]");
			return "";
		}
		
	}

}
