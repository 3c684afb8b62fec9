/*
 * Captures mono 16-bit PCM from the camcorder audio source on its own thread and hands it in
 * fixed-size chunks to a data receiver, while posting start and stop status messages to a Handler.
 * startRecording sizes the buffer from the platform minimum, creates the AudioRecord and runs this
 * object on a new thread. stopRecording only clears recorderRunning; the thread then stops and
 * releases the recorder, clears threadRunning and posts MSG_STOP. The two flags are shared between
 * the caller's thread and the capture thread.
 */
package com.lorvalio.sixshot.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorvalio.sixshot.FlyMediaStatusMessage;

public class FlyAudioRecorder implements Runnable
{
	public FlyAudioRecorder(Handler messageHandler,
			IFlyMediaDataReceiver dataReceiver)
	{
		this.messageHandler = messageHandler;
		this.dataReceiver = dataReceiver;
	}

	private void notifyStatusChange(int messageType)
	{
		if (messageHandler != null)
		{
			FlyMediaStatusMessage msg = new FlyMediaStatusMessage(
					FlyMediaStatusMessage.ID_AUDIO_RECORDER);
			msg.setMessageType(messageType);

			Message message = messageHandler.obtainMessage();
			message.obj = msg;
			messageHandler.sendMessage(message);
		}
	}

	private void sendDataToEncoder(byte[] buffer, int length)
	{
		dataReceiver.onRecvAudioData(buffer, length);
	}

	/**
	 * Initialize and setup FlyAudioRecorder with given parameters
	 * 
	 * @param sampleRate
	 *            number of sample per second
	 * 
	 * @return always true
	 */
	public boolean initRecorder(int sampleRate)
	{
		this.sampleRate = sampleRate;
		return true;
	}

	/**
	 * @return true if audio recorder started
	 */
	public boolean isRunning()
	{
		// Stays true until the capture thread has finished releasing the recorder, so
		// startRecording refuses a second session while the old one is still shutting down.
		return recorderRunning || threadRunning;
	}

	public void run()
	{
		byte[] buffer = new byte[bufSize];
		int bytesToRead = bufSize;

		threadRunning = true;

		// A failed start is only printed; the loop still runs and MSG_START is still posted.
		try
		{
			audioRecorder.startRecording();
		}
		catch (IllegalStateException e)
		{
			System.out.println("Start audio recorder exception: "
					+ e.getMessage());
		}

		// notify start audio recorder
		notifyStatusChange(FlyMediaStatusMessage.MSG_START);

		int offset = 0;
		int bytesRead;
		while (recorderRunning)
		{
			// Reads fill the buffer piecewise: with bufSize 1024, a read of 600 leaves bytesToRead
			// 424 and offset 600, and a following read of 424 completes the chunk, which is sent
			// whole before both counters reset.
			bytesRead = audioRecorder.read(buffer, offset, bytesToRead);

			// check if we encounter any errors
			if (bytesRead == AudioRecord.ERROR_BAD_VALUE
					|| bytesRead == AudioRecord.ERROR_INVALID_OPERATION)
			{
				// On a read error the loop waits 100 ms and retries with offset unchanged, until
				// stopRecording ends the loop.
				System.out.println("Audio recorder read error: " + bytesRead);
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
				}
				continue;
			}

			bytesToRead -= bytesRead;
			offset += bytesRead;
			if (bytesToRead <= 0)
			{
				// get one audio frame, send it to encoder
				sendDataToEncoder(buffer, offset);
				bytesToRead = bufSize;
				offset = 0;
			}
		}

		try
		{
			audioRecorder.stop();
		}
		catch (IllegalStateException e)
		{
			System.out.println("Stop audio recorder exception: "
					+ e.getMessage());
		}
		audioRecorder.release();
		threadRunning = false;

		// notify stop audio recorder
		notifyStatusChange(FlyMediaStatusMessage.MSG_STOP);
	}

	public void setSampleRate(int sampleRate)
	{
		this.sampleRate = sampleRate;
	}

	public void startRecording()
	{
		if (isRunning())
		{
			return;
		}

		// check with AudioRecorder to get minimum buffer size
		int rt = AudioRecord.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		// If the platform rejects the sample rate or format, recording does not start and no
		// status message is posted.
		if (AudioRecord.ERROR_BAD_VALUE != rt
				&& AudioRecord.ERROR != rt)
		{
			bufSize = rt;
		}
		else
		{
			return;
		}

		try
		{
			audioRecorder = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER,
					sampleRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufSize);
		}
		catch (IllegalArgumentException e)
		{
			Log.e("startRecording: ", e.getMessage());
			return;
		}

		recorderRunning = true;
		(new Thread(this)).start();
	}

	public void stopRecording()
	{
		if (recorderRunning)
		{
			recorderRunning = false;

		}

	}

	private boolean recorderRunning = false;
	private boolean threadRunning = false;
	private AudioRecord audioRecorder = null;

	private int sampleRate = 11025; // audio recorder parameters
	private int bufSize = 8192; // audio recorder parameters

	private Handler messageHandler = null;
	private IFlyMediaDataReceiver dataReceiver = null;
}
