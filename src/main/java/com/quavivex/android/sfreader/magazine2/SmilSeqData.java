/*
 * Holds one seq of a SMIL page: its region, transition type and subtype, and wrappers for its
 * images and text areas, each built with its own region looked up by id in the Smil resource. The
 * image and area lists are created only when the parsed seq has them, so either may stay null, and
 * gotoSeq rejects a seq whose imgList is null. releaseRes frees the image resources only.
 */
package com.quavivex.android.sfreader.magazine2;

import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.ceb.ocfparse.smil.SMILAreaElement;
import com.quavivex.bookformats.ceb.ocfparse.smil.SMILImageElement;
import com.quavivex.bookformats.ceb.ocfparse.smil.SMILSeqElement;
import com.quavivex.bookformats.ceb.ocfparse.smil.Smil;

import java.util.ArrayList;

public class SmilSeqData extends SmilElement {
	public String transType;//转场效果
	public String transSubType;//转场子效果
	public ArrayList<SmilImgElement> imgList;//seq中的图片集合
	public ArrayList<SmilAreaElement> areaList;//seq中的文本集合
	public ArrayList<SmilImgElement> audioList;//seq中的音频集合
	
	/**
	 * 
	 * @param smil 根据smil资源文件生成区域数据
	 * @param seqData 根据smil资源文件中的seq标签
	 */
	public SmilSeqData(Smil smil,SMILSeqElement seqData, FormatPlugin plugin){
		// The seq's own region comes from the Smil resource by the seq's region id, and the same
		// lookup is done for every image and area.
		super(smil.getRegion(seqData.regionId));
		this.transType = seqData.transType;
		this.transSubType = seqData.transSubType;
		
		// Missing transition names become empty strings, so code reading transType or transSubType
		// gets a string rather than null.
		if(this.transType == null){
			this.transType = "";
		}
		
		if(this.transSubType == null){
			this.transSubType = "";
		}
		
		if(seqData.imgList != null){
			this.imgList = new ArrayList<SmilImgElement>();
			for(SMILImageElement imgData : seqData.imgList){
				imgList.add(new SmilImgElement(imgData, smil.getRegion(imgData.regionId), plugin));
			}
		}
		
		if(seqData.areaList != null){
			this.areaList = new ArrayList<SmilAreaElement>();
			for(SMILAreaElement areaData : seqData.areaList){
				areaList.add(new SmilAreaElement(areaData, smil.getRegion(areaData.regionId), plugin));
			}
			
		}
	}

	/**
	 * 根据索引返回对应的区域
	 * @param index
	 * @return
	 */
	public SmilAreaElement getArea(int index){
		// Any index outside the list, or a null or empty list, gives null instead of throwing.
		if(areaList == null || areaList.size() == 0 || index < 0 || index >= areaList.size()){
			return null;
		}else{
			return areaList.get(index);
		}
	}

	/**
	 * 根据索引返回对应的区域文本内容
	 * @param index
	 * @return
	 */
	public String getText(int index){
		// Null when there is no area at that index; otherwise the area's text.
		SmilAreaElement areaData = getArea(index);
		if(areaData == null){
			return null;
		}else{
			return areaData.text;
		}
	}
	
	public void releaseRes(){
		// Only images hold resources to free here; areas are not touched.
		if(imgList != null){
			for(SmilImgElement imgElement : imgList){
				imgElement.releaseRes();
			}
		}
	}
}
