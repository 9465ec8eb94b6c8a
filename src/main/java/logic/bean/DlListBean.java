/*
 * Serializable record of one download-list entry; callers set its public fields directly.
 */
package logic.bean;

import java.io.Serializable;

/**
 * @desc：DlListBean.java
 */
public class DlListBean implements Serializable
{
	private static final long serialVersionUID = 7211046465598670905L;

	public int dl_id;
	public int current_size;
	public int total_size;
	public int state;
	public int duration;
	public int kbps;
	public int listen_pos;
	public long time_tamp;
	public String book_id;
	public String chapter_id;
	public String chapter_name;
	public String file_name;
	public String ext_name;
	public String file_path;
	public String dl_url;
	
	/**
	 * Starts false and, not being transient, is serialized with the rest of the entry.
	 */
	public boolean isSelected = false;
}
