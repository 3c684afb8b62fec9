/*
 * Records the microphone on a thread of its own, or takes PCM that the caller passes to
 * encodeFrame, and sends both through one synchronized encodeFrame path. That path creates the
 * native AAC encoder on the first frame and runs LibAecNative while the echo canceller is on. It
 * samples the peak level, swaps muted audio for zeros and hands each non-zero encoded frame handle
 * to the Listener. The encoder handle, the AudioRecord and the platform effect objects are changed
 * only under this object's lock, and the flags are volatile so the recording thread sees changes.
 * release must stop recording before it frees the encoder, and it does so in that order.
 */
package com.sysadex.transcoder.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;

import com.sysadex.libaec.LibAecNative;
import com.sysadex.ps_native.PIiLiveBaseJNI;
import com.sysadex.transcoder.PSJNILib;
import com.sysadex.transcoder.PSLog;
import com.sysadex.transcoder.TranscoderConfigV2;
import com.sysadex.transcoder.utils.FrameStamper;

/**
 * The audio side of the transcoder: it records the microphone (when the mode captures audio) or
 * takes PCM from the application, runs the echo canceller when it is on, and encodes the PCM with
 * the native AAC encoder; each encoded frame goes to the listener (the transcoder, which hands it
 * to the sinks).
 */
public final class AudioCapture {
    private static final String TAG = "AudioCapture";
    /** 20 ms of audio per read. */
    private static final int FRAME_MS = 20;

    public interface Listener {
        void onAudioFrameEncoded(long encoderHandle, long frameHandle, int size, long timestamp, long pzvtOffset, long extraTs);
    }

    private final TranscoderConfigV2.SourceFormat source;
    private final TranscoderConfigV2.SinkFormat sink;
    private final FrameStamper frameStamper;
    private final Listener listener;
    private volatile boolean mute;
    private volatile boolean aecEnabled;
    private volatile int amplitude;
    private long encoder;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean recording;
    private AcousticEchoCanceler echoCanceler;
    private NoiseSuppressor noiseSuppressor;

    public AudioCapture(TranscoderConfigV2.SourceFormat source, TranscoderConfigV2.SinkFormat sink,
                        FrameStamper frameStamper, Listener listener) {
        this.source = source;
        this.sink = sink;
        this.frameStamper = frameStamper;
        this.listener = listener;
    }

    /**
     * Starts recording the microphone on a thread of its own; false when it cannot be opened.
     */
    public synchronized boolean startRecording() {
        if (recording) {
            return true;
        }
        // Any channel count other than 2 is recorded as mono.
        int channelConfig = source.audioChannelNum() == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        // Bytes in one 20 ms read, multiplied before dividing so no precision is lost; for example
        // 44100 Hz, 2 channels and 2-byte samples give 44100*2*2*20/1000 = 3528 bytes.
        final int frameBytes = source.audioSampleRate() * source.audioChannelNum() * source.audioElementSize() * FRAME_MS / 1000;
        int minBuffer = AudioRecord.getMinBufferSize(source.audioSampleRate(), channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        try {
            // The audio source is fixed when recording starts. Turning the echo canceller on or
            // off later does not switch between VOICE_COMMUNICATION and MIC until the next
            // startRecording. The buffer holds at least four reads, or the platform minimum if
            // that is larger.
            audioRecord = new AudioRecord(aecEnabled ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC,
                    source.audioSampleRate(), channelConfig, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, frameBytes * 4));
            // A bad configuration shows up as an uninitialized state rather than an exception, so
            // the native recorder is released here before reporting failure.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                PSLog.e(TAG, "AudioRecord not initialized");
                audioRecord.release();
                audioRecord = null;
                return false;
            }
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            PSLog.e(TAG, "cannot record: " + e);
            audioRecord = null;
            return false;
        }
        // Noise suppression is always turned on for the microphone session, while the echo
        // canceller follows aecEnabled.
        attachAudioSession(audioRecord.getAudioSessionId(), true);
        // The flag is set before the thread starts so the read loop does not exit at once.
        recording = true;
        // The thread reads through this local reference, not the field, which stopRecording sets
        // to null.
        final AudioRecord record = audioRecord;
        recordThread = new Thread("transcoder-audio") {
            @Override
            public void run() {
                byte[] buffer = new byte[frameBytes];
                while (recording) {
                    int read = record.read(buffer, 0, buffer.length);
                    // Zero or negative results from read, the platform's error codes, are skipped
                    // and the loop keeps reading.
                    if (read > 0) {
                        // The stamper value is multiplied by 10000 to give the encoder timestamp,
                        // and -1 is passed as extraTs. Each call contends for the same lock as
                        // application calls to encodeFrame.
                        encodeFrame(buffer, read, frameStamper.getStamp() * 10000L, -1L);
                    }
                }
            }
        };
        recordThread.start();
        return true;
    }

    public void stopRecording() {
        Thread thread;
        // Only the flag and the thread are swapped under the lock. The join happens outside it
        // because the recording thread needs the lock inside encodeFrame and could not finish
        // while it was held. The join waits at most 2000 ms.
        synchronized (this) {
            recording = false;
            thread = recordThread;
            recordThread = null;
        }
        if (thread != null) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see the interruption;
                // teardown continues.
                Thread.currentThread().interrupt();
            }
        }
        synchronized (this) {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    PSLog.e(TAG, "stop: " + e);
                }
                audioRecord.release();
                audioRecord = null;
            }
            releaseEffects();
        }
    }

    /**
     * Puts the platform's echo canceller and noise suppressor on an AudioRecord session, on when
     * the echo canceller is on (or always, with enableEffects).
     */
    public synchronized void attachAudioSession(int sessionId, boolean enableEffects) {
        // Effects from an earlier session are freed first, so at most one canceller and one
        // suppressor exist at a time. Note that the canceller's state comes from aecEnabled and
        // only the suppressor follows enableEffects.
        releaseEffects();
        if (AcousticEchoCanceler.isAvailable()) {
            echoCanceler = AcousticEchoCanceler.create(sessionId);
            if (echoCanceler != null) echoCanceler.setEnabled(aecEnabled);
        }
        if (NoiseSuppressor.isAvailable()) {
            noiseSuppressor = NoiseSuppressor.create(sessionId);
            if (noiseSuppressor != null) noiseSuppressor.setEnabled(enableEffects);
        }
    }

    /**
     * Callers hold this object's lock: attachAudioSession is synchronized, and stopRecording calls
     * this inside its synchronized block.
     */
    private void releaseEffects() {
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }
    }

    /**
     * PCM 16-bit frames; muted audio is encoded as silence so the stream keeps its timing.
     */
    public synchronized void encodeFrame(byte[] data, int size, long timestamp, long extraTs) {
        // Created lazily with the source's rate and channels and the sink's bitrate and type. If
        // creation fails the frame is dropped, and the next call tries again.
        if (encoder == 0) {
            encoder = PSJNILib.createAudioEncoder(source.audioSampleRate(), source.audioChannelNum(),
                    sink.audioEncodeBitrate(), sink.audioEncoderType());
            if (encoder == 0) {
                PSLog.e(TAG, "no audio encoder");
                return;
            }
        }
        byte[] pcm = data;
        if (aecEnabled) {
            LibAecNative.APMProcessStream(0, 0, source.audioSampleRate(), pcm, size, 0, LibAecNative.STATUS_ACTIVE);
        }
        // The peak is taken before muting, so getAmplitude still reports the input level while
        // muted.
        if (source.enableAudioAmplitude()) {
            amplitude = peak(pcm, size);
        }
        if (mute) {
            // A zeroed array of the same length keeps the frame count and timestamps intact.
            pcm = new byte[size];
        }
        long frame = PSJNILib.encodeAudio(encoder, pcm, size, timestamp);
        // A zero handle means the encoder produced nothing for this input, and the listener is not
        // called.
        if (frame != 0) {
            // When pzvtAsStamp is set, the offset is PIiLiveBaseJNI.getPzvtTimestamp() minus the
            // wall clock in milliseconds; otherwise it is 0.
            long pzvtOffset = source.pzvtAsStamp() ? PIiLiveBaseJNI.getPzvtTimestamp() - System.currentTimeMillis() : 0L;
            listener.onAudioFrameEncoded(encoder, frame, size, timestamp, pzvtOffset, extraTs);
        }
    }

    /**
     * Largest absolute value of the little-endian 16-bit samples; a trailing odd byte is ignored.
     * For example the bytes 0x00 0x80 make (short)0x8000 = -32768, which gives 32768 after
     * widening to int.
     */
    private static int peak(byte[] pcm, int size) {
        int max = 0;
        for (int i = 0; i + 1 < size; i += 2) {
            // The high byte sign-extends when shifted, but the cast to short keeps only the low 16
            // bits.
            int sample = Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
            if (sample > max) max = sample;
        }
        return max;
    }

    public int getAmplitude() {
        return amplitude;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isAecEnabled() {
        return aecEnabled;
    }

    /**
     * Switches the echo canceller; while streaming, the effect of the recording session follows at
     * once.
     */
    public synchronized void setAecEnabled(boolean enable, boolean streaming) {
        // Without streaming only the flag changes. The encodeFrame processing follows it from the
        // next frame, while the platform effect and the audio source pick it up at the next
        // attachAudioSession or startRecording.
        aecEnabled = enable;
        if (streaming && echoCanceler != null) {
            echoCanceler.setEnabled(enable);
        }
    }

    /**
     * Stops recording first (without holding the lock that the recording thread needs to encode),
     * then frees the encoder.
     */
    public void release() {
        stopRecording();
        synchronized (this) {
            if (encoder != 0) {
                PSJNILib.releaseAudioEncoder(encoder);
                encoder = 0;
            }
        }
    }
}
