/*
 * Holds a CEB package's bytes in memory and serves its entries by name. DecompressCEBFile passes
 * this object and the package path to CEBDecompressor. The buffer and both entry tables are filled
 * only through the setters, so lookups find nothing until they are set. Each table row is an
 * Object[] giving an entry's start offset and length in the buffer, plus its name. Data entries
 * flagged as encrypted are written to a scratch file under a folder named after the package,
 * parsed, AES-decrypted with the key looked up by content id, and the scratch file is then
 * deleted.
 */
package org.geometerplus.zlibrary.core.filesystem.ceb;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.drm.AESCodec;
import logic.drm.FormatTransfer;
import logic.hzdracom.reader.data.SharedStatic;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public class CebFile
{
	private ZLFile selfFile;
	/**
	 * Whole package bytes; the offsets in both tables index into this array.
	 */
	private byte[] contents;
	/**
	 * Rows use index 3 for start offset, 4 for length and 5 for entry name.
	 */
	private List<Object[]> miFileList = new ArrayList<Object[]>();
	/**
	 * Rows use index 4 for start offset, 5 for length, 6 for entry name and 7 as a flag, where 1
	 * marks a body that must go through readBodyContent.
	 */
	private List<Object[]> dataFileList = new ArrayList<Object[]>();
	/**
	 * Entry sizes by name; for decrypted entries this holds the plaintext length, not the stored
	 * length.
	 */
	private HashMap<String, Integer> fileSizes = new HashMap<String, Integer>();
	private byte[] keyValue;
	private String folder= "";
	private String contentId = "";
	private static String FILE_TYPE_DATA = "oebps";

    /**
     * For a path /books/abc.ceb, folder becomes /books/abc/ and contentId becomes abc; the slash
     * index is taken from filePath but applied to folder, which works because folder is a prefix
     * of it. A path without a dot makes substring throw.
     */
    public CebFile(ZLFile file) 
    {
    	selfFile = file;
		String filePath = selfFile.getPath();		
		folder = filePath.substring(0, filePath.lastIndexOf("."));
		contentId = folder.substring(filePath.lastIndexOf("/")+1);
		folder = folder + "/";
		keyValue = SharedStatic.getDrmKeyValue(contentId);
    }
    
    /**
     * Failures are only printed, so after an error the buffer and tables stay as they were and
     * later lookups return null or -1.
     */
    public void DecompressCEBFile()
    {
    	CEBDecompressor decryptor = new CEBDecompressor();
    	try {
			decryptor.DecompressCEBPackage(selfFile.getPath(), this);
		} catch (Exception e) {			
			e.printStackTrace();
		}
    }

	public void setContents(byte[] contents) {
		this.contents = contents;
	}
	public void setMiFileList(List<Object[]> miFileList) {
		this.miFileList = miFileList;
	}
	public void setDataFileList(List<Object[]> dataFileList) {
		this.dataFileList = dataFileList;
	}

    /**
     * Searches the mi table first, so a name in both tables resolves to the mi entry. Returns null
     * when no row matches or decryption throws. Each call copies the entry's bytes out of the
     * shared buffer.
     */
    public InputStream getSubFileInputStream(String name) 
    {
    	for (int i=0; i<miFileList.size(); i++) 
    	{
    		if (name.equals(miFileList.get(i)[5])) 
    		{
    			int fileLength = ((Integer)miFileList.get(i)[4]).intValue();
    			fileSizes.put(name, Integer.valueOf(fileLength));
    			int startPos = ((Integer)miFileList.get(i)[3]).intValue();
    			byte[] temp = new byte[fileLength];
    			System.arraycopy(contents, startPos, temp, 0, fileLength);
    			return new ByteArrayInputStream(temp);
    		}
        }
        for (int i=0; i<dataFileList.size(); i++) 
        {
        	Object[] objects = dataFileList.get(i);
        	if (name.equals(objects[6])) 
        	{
        		// Flag 1: the stored bytes are an encrypted record, and the size cached is the
        		// decrypted length, which can differ from objects[5].
        		if (((Integer)objects[7]).intValue() == 1) 
        		{
        			int fileLength = ((Integer)objects[5]).intValue();
        			int startPos = ((Integer)objects[4]).intValue();
        			byte[] temp = new byte[fileLength];
        			System.arraycopy(contents, startPos, temp, 0, fileLength);
        			
        			byte[] data = null;
        			try {
        				data = readBodyContent(name, temp);
        			} catch (Exception e) {
        				e.printStackTrace();
        				return null;
        			}
        			fileLength = data.length;
        			fileSizes.put(name, Integer.valueOf(fileLength));
        			return new ByteArrayInputStream(data);
        		} 
        		else 
        		{
        			int fileLength = ((Integer)objects[5]).intValue();
        			fileSizes.put(name, Integer.valueOf(fileLength));
        			int startPos = ((Integer)objects[4]).intValue();
        			byte[] temp = new byte[fileLength];
        			System.arraycopy(contents, startPos, temp, 0, fileLength);
        			return new ByteArrayInputStream(temp);
        		}
        	}
        }
        return null;
    }
    
    /**
     * Answers from the cache, then from the mi table, and otherwise builds the whole stream and
     * takes available(), which for a ByteArrayInputStream is its full length; -1 means not found.
     * For an encrypted data entry this decrypts the body just to learn its size.
     */
    public long getSubFileSize(String name) {
        Integer size = null;        
        long result = -1;
        size = fileSizes.get(name);
        if (size == null) {
            for (int i=0; i<miFileList.size(); i++) {
                if (name.equals(miFileList.get(i)[5])) {
                    int fileLength = ((Integer)miFileList.get(i)[4]).intValue();
                    fileSizes.put(name, Integer.valueOf(fileLength));
                    result = fileLength;
                    return result;
                }
            }
            InputStream ins = getSubFileInputStream(name);
            if (ins != null)
			{
				try 
				{
					return ins.available();
				} 
				catch (Exception e)
				{
					return result;
				}
			}
			else
				return result;
		}
		else
			return size.longValue();
    }
    
    /**
     * An empty entry still exists, since it reports size 0 rather than -1.
     */
    public boolean subFileExists(String name) {
    	return getSubFileSize(name) != -1;   
    }
    
    /**
     * Mi entries come first; the list from getAllMiSubFiles is newly built, so appending to it
     * leaves the tables unchanged.
     */
    public List<ZLFile> getAllSubFiles() 
    {
    	List<ZLFile> allEntries = getAllMiSubFiles();
    	allEntries.addAll(getAllDataSubFiles());
    	return allEntries;

	}

	public List<ZLFile> getAllMiSubFiles() 
	{
		List<ZLFile> entries = new ArrayList<ZLFile>(miFileList.size());
		for (int i=0; i< miFileList.size(); i++) 
		{
			String fileName = (String)miFileList.get(i)[5];
			LQCebEntryFile cebFileEntry = new LQCebEntryFile(selfFile, fileName);
			entries.add(cebFileEntry);
		}
		return entries;
	}

    public List<ZLFile> getAllDataSubFiles() 
    {
        List<ZLFile> entries = new ArrayList<ZLFile>(dataFileList.size());
        for (int i=0; i<dataFileList.size(); i++) 
        {
        	String fileName = (String)dataFileList.get(i)[6];
        	LQCebEntryFile cebFileEntry = new LQCebEntryFile(selfFile, fileName);
			entries.add(cebFileEntry);  
        }
        return entries;
    }
    
    /**
     * Record layout: one leading byte, a name-length byte, a type-length byte, the name and type
     * in UTF-8, two uintvars, the rights id whose length is the first uintvar, a 16-byte IV, then
     * ciphertext. The second uintvar counts IV plus ciphertext, so a value of 1040 leaves 1024
     * ciphertext bytes.
     */
    public byte[] readBodyContent(String fileName, byte[] data) throws Exception {
    	
    	String filePath = folder + FILE_TYPE_DATA + fileName;
    	// Runs before the write, so a name whose path resolves outside folder throws instead of
    	// writing there.
    	checkInsideFolder(filePath);
    	writeFile(filePath, data);    	
    	
        // OEBPS_DRM类型文件读取
        File file = new File(filePath);
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");                
        try {
        DataInput dataInput = randomAccessFile;
        byte m0 = dataInput.readByte();
        int nameLength = (int) dataInput.readByte();                    
        int typeLength = (int) dataInput.readByte();        
        
        byte[] nameTemp = new byte[nameLength];
        dataInput.readFully(nameTemp);
        String conUid = new String(nameTemp, "UTF-8");
        
        byte[] typeTemp = new byte[typeLength];
        dataInput.readFully(typeTemp);
        String consType = new String(typeTemp, "UTF-8");
        
        // uintvarCount is given 32 bytes and returns the value and how many bytes it used; seeking
        // to s plus that count moves back over the bytes read past the uintvar.
        long s = randomAccessFile.getFilePointer();
        byte[] temp1 = new byte[32];
        randomAccessFile.readFully(temp1);
        long[] uintvar1 = FormatTransfer.uintvarCount(temp1);
        long value1 = uintvar1[0];
        long length1 = uintvar1[1];
        s = s + (int)length1;
        randomAccessFile.seek(s);     
        byte[] temp2 = new byte[32];
        randomAccessFile.readFully(temp2);
        long[] uintvar2 = FormatTransfer.uintvarCount(temp2);
        long value2 = uintvar2[0];
        long length2 = uintvar2[1];                    
        s = s + (int)length2;
        randomAccessFile.seek(s);                    

        byte[] temp3 = new byte[(int) value1];       
        dataInput.readFully(temp3);
        String rightUid = new String(temp3, "UTF-8");
        
        // 开始解密正文
        byte[] ivTemp = new byte[16];
        dataInput.readFully(ivTemp);

        byte[] content = new byte[(int) value2 - 16];
        
        dataInput.readFully(content);
        
        // 解密
        if(this.keyValue == null || this.keyValue.length == 0)
        	return new byte[0];
        return AESCodec.decryptAESCBC128(keyValue, ivTemp, content);
        } finally {
        // 关闭并删除文件
        randomAccessFile.close();
        // Runs on return and on exceptions alike, so the scratch copy is closed and removed either
        // way.
        file.delete();
        }
    }

    
	private void checkInsideFolder(String filePath) throws IOException
	{
		String basePath = new File(folder).getCanonicalPath();
		String targetPath = new File(filePath).getCanonicalPath();
		// Appending the separator stops a sibling such as /books/abcd from passing as inside
		// /books/abc.
		if (!targetPath.startsWith(basePath + File.separator))
			throw new IOException("Entry path outside of folder: " + filePath);
	}

	private void writeFile(String filePath, byte[] b) throws Exception
	{
		// Creates the parent directories from the part before the last slash; checkInsideFolder
		// has already confirmed the path lies under folder.
		File file = new File(filePath.substring(0, filePath.lastIndexOf("/")));
		if(!file.exists())
			file.mkdirs();
		
		ByteArrayInputStream bis = new ByteArrayInputStream(b);
		FileOutputStream fos = new FileOutputStream(filePath); 
		try {
		int len = -1;		
	    byte[] buffer = new byte[1024];
	    while ((len = bis.read(buffer)) > 0) {
	        fos.write(buffer, 0, len);
	    }
	    bis.close();
		} finally {
	    fos.close();
		}
	}	

}
