/*
 * Serializable record of one audio chapter whose two getAudioFile methods pick one entry from its
 * list of files at different bitrates, preferring an exact kbps match and otherwise the highest
 * rate.
 */
package logic.hzdracom.reader.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 音频书明细
 *
 */
public class AudioBookChapter implements Serializable {
	private static final long serialVersionUID = -6661210011733867434L;

	/**
	 * 章节id
	 */
	public int id;
	/**
	 * 章节名称
	 */
	public String name;
	/**
	 * 音频长度，秒
	 */
	public int length;
	/**
	 * 是否免费
	 */
	public boolean isFree;
	/**
	 * 消费积分
	 */
	public int readPoints;
	/**
	 * 消费金额
	 */
	public int price;

	/**
	 * 根据码点返回音频URL地址
	 * 
	 * @param kbps
	 *            音频码率。
	 * @return 如果没有找到kbps指定的音频，则返回码率最高的，如果未找到任何，则返回null
	 */
	public AudioBookInfo.AudioFile getAudioFile(int kbps) {
		AudioBookInfo.AudioFile af = null;
		if (audioFile != null) {
			for (AudioBookInfo.AudioFile tmp : audioFile) {
				if (tmp.kbps == kbps) {
					af = tmp;
					break;
				}

				// With no exact match yet, keep the highest kbps seen; strict < keeps the first of
				// equal rates. E.g. rates [64, 128, 32]: asking 48 returns 128, asking 32 returns
				// 32.
				if (af == null || af.kbps < tmp.kbps) {
					af = tmp;
				}
			}
		}
		return af;
	}

	/**
	 * 获取一个音频播放文件，默认选择最高的。
	 */
	public AudioBookInfo.AudioFile getAudioFile() {
		// Asking for 0 returns the highest-rate file unless some entry has kbps 0. A null or empty
		// list gives null.
		return getAudioFile(0);
	}

	/**
	 * 音频地址列表，不同码点的可能都有
	 */
	public List<AudioBookInfo.AudioFile> audioFile;
}
