/*
 * Carries one status event from a media component to a Handler: the sender id says which component
 * posted it, the message type says what happened, and the int and string slots hold an optional
 * payload such as an error code. Senders create it with their id, set the type and payload, and
 * attach it as a Message's obj.
 */
package com.lorvalio.sixshot;

import android.annotation.SuppressLint;

public class FlyMediaStatusMessage
{
	/**
	 * String.format uses the default locale, so digits from %d may be shown with locale-specific
	 * characters; a publisher error prints as [id=3, type=3, int=<code>, str=null].
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public String toString()
	{
		return String.format("[id=%d, type=%d, int=%d, str=%s]", senderId,
				messageType, intValue, strValue);
	}

	public FlyMediaStatusMessage(int senderId)
	{
		this.senderId = senderId;
	}

	public int getIntValue()
	{
		return intValue;
	}

	public int getMessageType()
	{
		return messageType;
	}

	public int getSenderId()
	{
		return senderId;
	}

	public String getStrValue()
	{
		return strValue;
	}

	public void setIntValue(int value)
	{
		intValue = value;
	}

	public void setMessageType(int messageType)
	{
		this.messageType = messageType;
	}

	public void setSenderId(int senderId)
	{
		this.senderId = senderId;
	}

	public void setStrValue(String value)
	{
		strValue = value;
	}

	private int senderId = 0; // id of message sender
	private int messageType = 0; // see message type constants below
	private int intValue = 0; // sending message with some integer value
	private String strValue = null; // sending message with some string value

	// Sender type ID constants
	public static final int ID_VIDEO_RECORDER = 1;
	public static final int ID_AUDIO_RECORDER = 2;
	public static final int ID_PUBLISHER = 3;
	public static final int ID_VIDEO_PLAYER = 11;
	public static final int ID_AUDIO_PLAYER = 12;
	public static final int ID_RECEIVER = 13;

	// Message type constants
	public static final int MSG_START = 1;
	public static final int MSG_STOP = 2;
	public static final int MSG_ERROR = 3;
	public static final int MSG_PAUSE = 4;
	public static final int MSG_RESUME = 5;
}
