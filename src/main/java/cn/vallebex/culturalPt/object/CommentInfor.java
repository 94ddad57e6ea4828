/*
 * A read-only holder for one review. Its public fields are filled from JSON and returned by
 * getters without any parsing.
 */
package cn.vallebex.culturalPt.object;

/**
 * 一条点评。公有字段名即服务器 JSON 的键；commentImgUrl 为以 ";" 分隔的图片地址。
 */
public class CommentInfor {
	/**
	 * commentImgUrl stays one raw string here; the ";" splitting happens outside this class.
	 */
	public String commentUserName, commentUserHeadUrl, commentRemark, commentImgUrl, commentTime;

	public String getCommentUserName() { return commentUserName; }
	public String getCommentUserHeadUrl() { return commentUserHeadUrl; }
	public String getCommentRemark() { return commentRemark; }
	public String getCommentImgUrl() { return commentImgUrl; }
	public String getCommentTime() { return commentTime; }
}
