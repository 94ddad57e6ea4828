/*
 * Bundles the title, image address, link and text of one share. Implementing Serializable lets it
 * go into an Intent extra. All four fields start as null and are never given a default.
 */
package cn.vallebex.culturalPt.object;

import java.io.Serializable;

/**
 * 分享的内容，作为 "shareInfo" 传给分享对话框
 */
public class ShareInfo implements Serializable {
	private String title, imageUrl, contentUrl, content;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getContentUrl() { return contentUrl; }
	public void setContentUrl(String contentUrl) { this.contentUrl = contentUrl; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
