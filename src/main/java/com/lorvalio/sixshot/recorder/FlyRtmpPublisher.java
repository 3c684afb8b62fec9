/*
 * Wraps a native RTMP publisher, identified by the id from n_CreatePublisher, that encodes and
 * sends the audio and video it receives through IFlyMediaDataReceiver. initPublisher creates the
 * native instance, setCodecInfo stores encoder settings in fields, and startPublish splits the
 * URL, pushes those settings to native code and connects. Events come back through
 * publisherEventCallback, which starts the native sending thread on connect and turns events into
 * FlyMediaStatusMessage posts to the Handler, with any error code in the int value.
 */
package com.lorvalio.sixshot.recorder;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorvalio.sixshot.FlyMediaStatusMessage;

import java.nio.ByteBuffer;

public class FlyRtmpPublisher implements IFlyMediaDataReceiver
{

	public FlyRtmpPublisher(Handler messageHandler)
	{
		this.messageHandler = messageHandler;
	}

	private native int n_ConnectToServer(int publisherId, String host,
			int port, String app, String stream);

	private native void n_ConvertAndSend(int publisherId,
			ByteBuffer frameBuffer, int senderWidth, int senderHeight,
			int rotation, int scale);

	private native int n_CreatePublisher();

	private native int n_DestroyPublisher(int publisherId);

	private native void n_DisConnectFromServer(int publisherId);

	private native double n_GetBandwidth(int publisherId);

	private native int n_GetFps(int publisherId);

	private native void n_SendAudioData(int publisherId, byte[] data, int len);

	private native void n_SendVideoData(int publisherId, byte[] yData,
			byte[] uData, byte[] vData, int dataLen, int rotation);

	private native void n_SendVideoDataWithScale(int publisherId, byte[] yData,
			byte[] uData, byte[] vData, int dataLen, int rotation, int width,
			int height);

	// set publish scene mode: audio only or audio+video
	private native void n_SetAudioOnly(int publisherId, boolean audioOnly);

	// Audio/Video encoder related functions //
	private native void n_SetCodecInfo(int publisherId, int audioSampleRate,
			int audioChannelNumber, int videoWidth, int videoHeight,
			int videoFps, int keyframeInterval);

	private native void n_SetEnableBandwidthLimit(int publisherId,
			boolean enabled);

	// start sending thread
	private native int n_StartSendingThread(int publisherId);

	/**
	 * Only the error code travels in the message; the string value is left null, so a listener's
	 * engineError receives a null message text.
	 */
	private void notifyStatusChange(int messageType, int errorCode)
	{
		if (messageHandler != null)
		{
			FlyMediaStatusMessage msg = new FlyMediaStatusMessage(
					FlyMediaStatusMessage.ID_PUBLISHER);
			msg.setMessageType(messageType);
			msg.setIntValue(errorCode);

			Message message = messageHandler.obtainMessage();
			message.obj = msg;
			messageHandler.sendMessage(message);
		}
	}

	/**
	 * The sending thread is started only once the connect event arrives; a nonzero result from
	 * starting it is reported as MSG_ERROR with that result as the code, otherwise MSG_START is
	 * posted with code 0.
	 */
	private void onConnect()
	{
		Log.i(toString(), "Event: onConnect");

		int ret = n_StartSendingThread(publisherId);
		if (ret != 0)
		{
			notifyStatusChange(FlyMediaStatusMessage.MSG_ERROR, ret);
		}
		else
		{
			notifyStatusChange(FlyMediaStatusMessage.MSG_START, 0);
		}
	}

	private void onDisconnect()
	{
		Log.i(toString(), "Event: onDisconnect");
		notifyStatusChange(FlyMediaStatusMessage.MSG_STOP, 0);
	}

	private void onError(int errorCode)
	{
		Log.i(toString(), "Event: onError " + errorCode);
		notifyStatusChange(FlyMediaStatusMessage.MSG_ERROR, errorCode);
	}

	// publisher event types
	private static final int PUBLISHER_CONNECT = 1; // connected to rtmp server
													// successfully
	private static final int PUBLISHER_DISCONNECT = 0; // disconnected from rtmp
														// server
	private static final int PUBLISHER_ERROR = 4;
	private static final int PUBLISHER_START = 2; // data sending thread started
	private static final int PUBLISHER_STOP = 3; // data sending thread stopped

	// receives publisher events from native code
	private void publisherEventCallback(int eventType, int errorCode)
	{
		// Start and stop events only log, so listeners learn of a start from the connect path
		// rather than from PUBLISHER_START; unknown codes are logged as warnings.
		Log.i(toString(), "Got me: " + eventType + " " + errorCode);
		switch (eventType)
		{
		case PUBLISHER_CONNECT:
			onConnect();
			break;

		case PUBLISHER_DISCONNECT:
			onDisconnect();
			break;

		case PUBLISHER_START:
			// the sending thread was started
			Log.i(toString(), "Event: PUBLISHER_START");
			break;

		case PUBLISHER_STOP:
			// the sending thread was stopped
			Log.i(toString(), "Event: PUBLISHER_STOP");
			break;

		case PUBLISHER_ERROR:
			onError(errorCode);
			break;

		default:
			Log.w(toString(), "Unhandled Publisher event: " + eventType);
			break;
		}
	}

	public boolean destroyPublisher()
	{
		// The native result is ignored and true is returned.
		n_DestroyPublisher(publisherId);
		return true;
	}

	public double getBW()
	{
		return n_GetBandwidth(publisherId);
	}

	public int getVideoFps()
	{
		return n_GetFps(publisherId);
	}

	public boolean initPublisher(int sampleRate)
	{
		// A negative id means creation failed; publisherId keeps that negative value and false is
		// returned. The sample rate is only stored here and reaches native code at startPublish.
		publisherId = n_CreatePublisher();
		if (publisherId < 0)
		{
			Log.i(toString(), "n_CreatePublisher return: " + publisherId);
			return false;
		}

		this.sampleRate = sampleRate; // set audio recorder sample rate for
										// publisher
		return true;
	}

	public void onConvertAndSend(ByteBuffer frameBuffer, int senderWidth,
			int senderHeight, int rotation, int scale)
	{
		n_ConvertAndSend(publisherId, frameBuffer, senderWidth, senderHeight,
				rotation, scale);
	}

	@Override
	public void onRecvAudioData(byte[] audioData, int len)
	{
		n_SendAudioData(publisherId, audioData, len);
	}

	@Override
	public void onRecvVideoData(byte[] yData, byte[] uData, byte[] vData,
			int dataLen, int rotation)
	{
		n_SendVideoData(publisherId, yData, uData, vData, dataLen, rotation);
	}

	@Override
	public void onRecvVideoData(byte[] yData, byte[] uData, byte[] vData,
			int dataLen, int rotation, int width, int height)
	{
		n_SendVideoDataWithScale(publisherId, yData, uData, vData, dataLen,
				rotation, width, height);
	}

	public void setAudioOnly(boolean audioOnly)
	{
		n_SetAudioOnly(publisherId, audioOnly);
	}

	/**
	 * Values of zero or less leave the current setting unchanged, so (-1, -1, 368, 640, -1, -1)
	 * keeps 11025 Hz, one channel, 25 fps and interval 25 but sets width 368 and height 640.
	 * Settings only reach native code on the next startPublish.
	 */
	public void setCodecInfo(int audioSampleRate, int audioChannelNumber,
			int videoWidth, int videoHeight, int videoFps, int keyframeInterval)
	{
		// audio sample rate
		if (audioSampleRate > 0)
		{
			sampleRate = audioSampleRate;
		}

		// audio channel number
		if (audioChannelNumber > 0)
		{
			numChannels = audioChannelNumber;
		}

		// video output height
		if (videoHeight > 0)
		{
			this.videoHeight = videoHeight;
		}

		// video output width
		if (videoWidth > 0)
		{
			this.videoWidth = videoWidth;
		}

		// video frame rate
		if (videoFps > 0)
		{
			frameRate = videoFps;
		}

		// video key frame interval in number of frames
		if (keyframeInterval > 0)
		{
			this.keyFrameInterval = keyframeInterval;
		}
	}

	// start publish with RTMP publisher
	public boolean startPublish(String fullPath)
	{
		if (fullPath == null)
		{
			return false;
		}

		String[] parts = fullPath.split("/");
		if (parts.length < 5)
		{
			// full RTMP URL illegal
			Log.e(toString(), "RTMP URL not correct: " + fullPath);
			return false;
		}
		String host = parts[2];
		String streamId = parts[parts.length - 1];
		String appName = parts[3]; // app name can be more than one part
		for (int i = 4; i < parts.length - 1; i++)
		{
			appName += "/" + parts[i];
		}

		// 1935 is kept when the host has no :port suffix or the port text does not parse as an
		// integer.
		int port = 1935;
		parts = host.split(":");
		if (parts.length > 1)
		{
			host = parts[0];
			try
			{
				port = Integer.parseInt(parts[1]);
			}
			catch (NumberFormatException e)
			{
			}
		}

		// Codec settings and the bandwidth-limit flag are applied before connecting; a zero return
		// from n_ConnectToServer counts as success, and MSG_START is posted later from onConnect,
		// not here.
		n_SetCodecInfo(publisherId, sampleRate, numChannels, videoWidth,
				videoHeight, frameRate, keyFrameInterval); // set codec
															// information
		n_SetEnableBandwidthLimit(publisherId, false);
		int ret = n_ConnectToServer(publisherId, host, port, appName, streamId);
		if (ret != 0)
		{
			Log.e(toString(), "ConnectToServer failed: " + ret);
			return false;
		}

		return true;
	}

	// stop an existing publish session
	public void stopPublish()
	{
		// Only disconnects; the native instance is destroyed separately through destroyPublisher.
		n_DisConnectFromServer(publisherId);
	}

	private int publisherId = 0; // current publisher id

	// Audio encoder related variables //
	private int sampleRate = 11025;
	private int numChannels = 1;
	// Video encoder related variables //
	private int videoWidth = 320;
	private int videoHeight = 240;
	private int frameRate = 25;
	private int keyFrameInterval = 25; // video encoder key frame frequency

	private Handler messageHandler = null;

	// load native dynamic library
	static
	{
		// Runs once when the class is first initialized, before any native method can be called;
		// an Exception thrown by loading is logged rather than propagated.
		try
		{
			System.loadLibrary("rtmpPublisher");
		}
		catch (Exception e)
		{
			Log.i("FlyRtmpPublisher",
					"loadLibrary failed: " + e.getMessage());
		}
	}
}
