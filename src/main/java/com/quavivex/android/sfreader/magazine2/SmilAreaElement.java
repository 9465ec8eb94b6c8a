/*
 * Holds a hot-spot region on a SMIL page and, when its href names a .txt or .online file, the text
 * read from that file. The constructor loads the text once, and inArea tests a touch point against
 * the region copied by SmilElement.
 */
package com.quavivex.android.sfreader.magazine2;

import android.text.TextUtils;

import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.ceb.ocfparse.smil.SMILAreaElement;
import com.quavivex.bookformats.ceb.ocfparse.smil.SMILRegionElement;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

/**
 *<br/>功能简述:smil 区域信息及热点信息
 */
public class SmilAreaElement extends SmilElement{
    public String text;
    public SmilAreaElement(SMILAreaElement smilAreaElement,
            SMILRegionElement regionElement,
            FormatPlugin fp) {
        super(regionElement);
        if(!TextUtils.isEmpty(smilAreaElement.href)){
            // .txt is read through the format plugin's chapter resources and .online is opened
            // directly as a file path. Any failure is swallowed and text stays null.
            if(smilAreaElement.href.endsWith(".txt") || smilAreaElement.href.endsWith(".online")){
                InputStream is = null;
                try {
                    if(smilAreaElement.href.endsWith(".online")){
                        is = new FileInputStream(smilAreaElement.href);
                    }else{
                        is = fp.getChapterResourceFile(smilAreaElement.href);
                    }
                    int length = 10240;
                    byte[] responseByteArray = new byte[length];
                    ByteArrayBuffer bab = new ByteArrayBuffer(length);
                    int count;
                    // Reads 10240-byte chunks until end of stream, appending only the bytes
                    // actually read, then decodes the whole buffer as UTF-8.
                    while( (count = is.read(responseByteArray)) != -1 ) {
                        bab.append(responseByteArray,0, count);
                        responseByteArray = new byte[length];
                    }
                    text = new String(bab.toByteArray(),"UTF-8");
                    if(!TextUtils.isEmpty(text)){
                        // Removing carriage returns turns CRLF line ends into plain newlines.
                        text = text.replace("\r", "");
                    }
                } catch (Exception e) {
                }finally{
                    if(is != null){
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }else if(smilAreaElement.href.endsWith(".smil")){
                
            }
        }
    }
    
    public boolean inArea(float x, float y){
        // The edges count as inside: with left 10 and width 100, x from 10 through 110 is in the
        // area.
        if(x >= left && x <= (left+width) && y >= top && y <= (top+height)){
            return true;
        }
        return false;
    }

    public void releaseRes() {
        
    }

}
