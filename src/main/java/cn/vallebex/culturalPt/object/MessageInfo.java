/*
 * Holds one message. messageId is public but has no getter, unlike type and content.
 */
package cn.vallebex.culturalPt.object;

/**
 * 我的消息
 */
public class MessageInfo {
	public String messageId;
	public String messageType;
	public String messageContent;

	public String getMessageType() {
		return messageType;
	}

	public String getMessageContent() {
		return messageContent;
	}
}
