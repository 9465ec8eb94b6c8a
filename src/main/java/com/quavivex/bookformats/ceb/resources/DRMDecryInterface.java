package com.quavivex.bookformats.ceb.resources;

import java.io.InputStream;

/** 
 * @description:  DRM解密接口
 *  
 */
public interface DRMDecryInterface {
	/**
	 * 参数为加密块的IV和Resource的byte流信息
	 * 返回解密后的数据流信息
	 * @param iv
	 * @param datas
	 * @return
	 * @throws Exception
	 */
	public InputStream decryption(byte[] iv,byte[] datas) throws Exception;
}
