/*
 * Exposes each entry of a CEB package as a ZLFile, whose existence, size and stream come from the
 * parent's CebFile. Parsed packages are kept in a static map keyed by the parent file, but only
 * for parents that report isCached; other parents are parsed again on every call. Every lookup
 * goes through geCebFile.
 */
package org.geometerplus.zlibrary.core.filesystem.ceb;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.geometerplus.zlibrary.core.filesystem.ZLArchiveEntryFile;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public final class LQCebEntryFile extends ZLArchiveEntryFile 
{
    // Loads the archive, but always reports no entries.
    public static List<ZLFile> archiveEntries(ZLFile archive) 
    {
        try 
        {
            CebFile cebf = geCebFile(archive);            
            cebf.getAllSubFiles();
        } 
        catch (java.io.IOException e) 
        {          
        }
        return Collections.emptyList();
    }
    

    private static HashMap<ZLFile, CebFile> ourCebFileMap = new HashMap<ZLFile, CebFile>();
    
    /**
     * Creation and parsing happen while the map's lock is held, so concurrent callers for the same
     * cached parent share one CebFile instead of each parsing it.
     */
    private static CebFile geCebFile(ZLFile file) throws IOException 
    {
        synchronized (ourCebFileMap) 
        {
            CebFile cebFile = null;
            if (file.isCached()) 
            {
                cebFile = ourCebFileMap.get(file);
            }
            if (cebFile == null) 
            {
            	cebFile = new CebFile(file);
            	cebFile.DecompressCEBFile();
                if (file.isCached()) 
                {
                    ourCebFileMap.put(file, cebFile);
                }
            }
            return cebFile;
        }
    }
    
    static void removeFromCache(ZLFile file) 
    {
        ourCebFileMap.remove(file);
    }


    public LQCebEntryFile(ZLFile parent, String name) 
    {
        super(parent, name);
    }


    @Override
    public boolean exists() 
    {
        try 
        {
            // The parent must exist on disk before its package is parsed and searched.
            return myParent.exists() && geCebFile(myParent).subFileExists(myName);
        }
        catch (IOException e) 
        {
            return false;
        }
    }

    @Override
    public long size() 
    {
        try 
        {
            return geCebFile(myParent).getSubFileSize(myName);
        }
        catch (IOException e) {
            return 0;
        }
    }


    /**
     * Returns null when the name matches no entry or its body fails to decrypt.
     */
    @Override
    public InputStream getInputStream() throws IOException
    {
        return geCebFile(myParent).getSubFileInputStream(myName);
    }
}
