package com.quavivex.android.sfreader.data;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 评论信息
 * 
 */
public class Comment implements Serializable
{
	/**
	 * subCommentList nests Comment objects, so serializing a comment carries its whole reply tree.
	 * The List assigned must itself be serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**当前楼层为作者写回复*/
	public boolean isAuthorComment;
	/**当前楼层为打赏评论*/
	public boolean isRewardComment;
	/** 评论ID */
	public String commentID;
	/**父评论id*/
	public String parentCommondId;
	/** 可点标识1：可以被点 */
	public int mark;
	/** 点赞数 */
	public int supportValue;
	/** 起始时间 */
	public String time;
	/** 楼层 */
	public int floor;
	/** 是否隐藏了评论*/
	public boolean isHiden;
	/** 评论正文 */
	public String content;
	/** 回帖信息 */
	public List<Comment> subCommentList;
	/** 是否删除*/
	public boolean isDeleted;
	/** 金额*/
	public int rewardAmount;
	/** 是否为精华评论*/
	public boolean isEssence;
	/** 用户*/
	public String fromUser; 
	/** 用户ID */
	public String fromUserId; 
	/** 评论数量*/
	public int commentNum;
	/** 打赏鸡蛋数量*/
	public int eggValue;
	/** 打赏鲜花数量*/
	public int flowerValue;
}
