/*
 * Ties the audio recorder and RTMP publisher into one live-publishing session and relays the
 * publisher's status to an IFlyMediaCallback. The constructor creates a Handler on the calling
 * thread, gives it to both components, and wires the audio recorder to feed the publisher
 * directly; handleMessage then receives their status messages on that thread. The calls build on
 * each other: initRecorder creates the native publisher that startPublish and stop use, and
 * destroy frees it.
 */
package com.lorvalio.sixshot.recorder;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import com.lorvalio.sixshot.FlyMediaStatusMessage;
import com.lorvalio.sixshot.IFlyMediaCallback;

public class FlyRtmpRecorder implements Handler.Callback
{
	public FlyRtmpRecorder(SurfaceView preview)
	{
		// new Handler(this) binds to the calling thread's Looper, so the recorder must be
		// constructed on a thread that has one, and status callbacks run there.
		messageHandler = new Handler(this);

		rtmpPublisher = new FlyRtmpPublisher(messageHandler);

		audioRecorder = new FlyAudioRecorder(messageHandler, rtmpPublisher);
	}

	public boolean destroy()
	{
		return rtmpPublisher.destroyPublisher();
	}

	public double getBW()
	{
		return rtmpPublisher.getBW();
	}

	public FlyRtmpPublisher getRtmpPublisher()
	{
		return rtmpPublisher;
	}

	public int getVideoFps()
	{
		return rtmpPublisher.getVideoFps();
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Only publisher messages reach the callback; audio recorder messages are just logged and
		// still return true. False is returned when obj is not a status message or when no
		// callback is set.
		if (msg.obj instanceof FlyMediaStatusMessage)
		{
			Log.i("FlyRtmpRecorder", msg.obj.toString());
			FlyMediaStatusMessage statusMessage = (FlyMediaStatusMessage) msg.obj;
			if (statusMessage.getSenderId() == FlyMediaStatusMessage.ID_PUBLISHER)
			{
				// receive message from rtmp publisher directly
				if (statusCallback != null)
				{
					switch (statusMessage.getMessageType())
					{
					case FlyMediaStatusMessage.MSG_START:
						statusCallback.engineStart(this);
						break;

					case FlyMediaStatusMessage.MSG_STOP:
						statusCallback.engineStop(this);
						break;

					case FlyMediaStatusMessage.MSG_ERROR:
						statusCallback.engineError(this,
								statusMessage.getIntValue(),
								statusMessage.getStrValue());
						break;

					default:
						Log.e("FlyRtmpRecorder", "Message not implemented: "
								+ statusMessage.getMessageType());
						break;
					}
				}
				else
				{
					Log.e("FlyRtmpRecorder", "statusCallback == null!");
					return false;
				}
			}

			return true;
		}
		else
		{
			Log.e("FlyRtmpRecorder", "Unknown message received!");
		}

		return false;
	}

	public boolean initRecorder(int rotation)
	{
		// save rotation information for later use
		this.screenRotation = rotation;

		boolean ret;
		ret = audioRecorder.initRecorder(sampleRate);
		if (!ret)
		{
			return false;
		}

		ret = rtmpPublisher.initPublisher(sampleRate);
		if (!ret)
		{
			return false;
		}

		// Negative values keep the publisher's defaults, so only the output size changes, to 368
		// wide by 640 high.
		rtmpPublisher.setCodecInfo(-1, -1, 368, 640, -1, -1);
		return true;
	}

	public boolean resumeLive(String outputFile)
	{
		startPublish(outputFile);

		return true;
	}

	public void setStatusCallback(IFlyMediaCallback statusCallback)
	{
		this.statusCallback = statusCallback;
	}

	public boolean startPublish(String fullURL)
	{
		// Audio capture is started first and its frames go straight to the publisher from then on;
		// the return value reflects only the publisher's startPublish.
		recorderRunning = true;

		audioRecorder.startRecording();

		return rtmpPublisher.startPublish(fullURL);
	}

	public boolean stop()
	{
		recorderRunning = false;

		// stopRecording only signals the capture thread, so capture may still be finishing while
		// the disconnect runs.
		audioRecorder.stopRecording();

		rtmpPublisher.stopPublish();

		return true;
	}

	private boolean recorderRunning = false; // is recorder instance in running
												// state
	private boolean audioOnlyMode = false; // on/off audio only record scene
	private FlyAudioRecorder audioRecorder = null; // audio recorder instance
	private FlyRtmpPublisher rtmpPublisher = null; // RTMP publisher instance

	private int sampleRate = 11025; // audio recorder parameters
	private int screenRotation = Configuration.ORIENTATION_PORTRAIT;

	private Handler messageHandler = null;
	private IFlyMediaCallback statusCallback = null;
}
