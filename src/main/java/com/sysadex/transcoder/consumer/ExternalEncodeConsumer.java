/*
 * Takes frames from the application as NV21 arrays through encodeYuvFrame, or as texture names
 * through encodeTextureFrame. Both paths meet in forward, which applies the current rotation and
 * mirror and calls consumeFrame on each secondary consumer. Textures are read on a HandlerThread
 * whose EGL context shares the one given to setEglContext. Texture frames are dropped until that
 * call has run on the GL thread and made the framebuffer. destroy stops forwarding through the
 * superclass and then tears down EGL on the GL thread, after any reads already queued there.
 */
package com.sysadex.transcoder.consumer;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysadex.transcoder.PSLog;
import com.sysadex.transcoder.gles.Transformation;
import com.sysadex.transcoder.utils.YuvFrames;

import java.nio.ByteBuffer;

/**
 * The primary consumer when the application supplies the frames to encode: NV21 frames, or GL
 * 2D textures of the application's EGL context, which are read back on a thread of their own that
 * shares that context. Each frame is turned as the Transformation says and forwarded to the
 * secondary consumers.
 */
public class ExternalEncodeConsumer extends ExternalPreviewConsumer {
    private static final String TAG = "ExternalEncodeConsumer";
    /**
     * Only this type value is read back; any other is dropped with a log line.
     */
    private static final int TEXTURE_2D = 0;

    /**
     * The default leaves frames untouched until setTransformation is called.
     */
    private volatile Transformation transformation = new Transformation(0, false);
    private HandlerThread glThread;
    private Handler glHandler;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private int framebuffer;
    private byte[] turned;

    public ExternalEncodeConsumer(ViewGroup previewContainer, FrameLayout previewWrapper) {
        super(previewContainer, previewWrapper);
    }

    public void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    /**
     * A frame of the producer's size, in NV21.
     */
    public void encodeYuvFrame(byte[] data, int length) {
        // The size comes from the producer's preview size; shorter arrays are dropped, and longer
        // ones are used up to the frame size.
        if (!started || !mForwarding || length < YuvFrames.frameSize(mPreviewWidth, mPreviewHeight)) {
            return;
        }
        forward(data, mPreviewWidth, mPreviewHeight);
    }

    private void forward(byte[] nv21, int width, int height) {
        Transformation t = transformation;
        int outWidth = width;
        int outHeight = height;
        byte[] frame = nv21;
        // Rotating swaps the dimensions only for 90 or 270: 640x480 rotated 90 becomes 480x640,
        // while 180 keeps 640x480. FIT_XY is used because the output size already matches the
        // turned frame exactly.
        if (t.rotation != 0 || t.mirror) {
            boolean swap = t.rotation % 180 != 0;
            outWidth = swap ? height : width;
            outHeight = swap ? width : height;
            int size = YuvFrames.frameSize(outWidth, outHeight);
            if (turned == null || turned.length != size) {
                turned = new byte[size];
            }
            YuvFrames.transform(nv21, width, height, t.rotation, t.mirror, turned, outWidth, outHeight,
                    com.sysadex.transcoder.Transcoder.SCALE_TYPE_FIT_XY, false);
            frame = turned;
        }
        // The secondary consumers are iterated under this object's lock, from the caller's thread
        // for NV21 frames and from the GL thread for textures.
        synchronized (this) {
            int len = mSecondaryConsumers.size();
            for (int i = 0; i < len; i++) {
                mSecondaryConsumers.get(i).consumeFrame(frame, outWidth, outHeight);
            }
        }
    }

    /**
     * Makes a context that shares the application's, so its textures can be read.
     */
    public void setEglContext(final EGLContext sharedContext) {
        // The thread is created once and reused by later calls.
        if (glThread == null) {
            glThread = new HandlerThread("external-encode-gl");
            glThread.start();
            glHandler = new Handler(glThread.getLooper());
        }
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any earlier context is torn down first, so a new shared context replaces it.
                releaseEgl();
                eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                int[] version = new int[2];
                if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
                    PSLog.e(TAG, "eglInitialize failed");
                    return;
                }
                // An RGBA8888, ES 2 configuration that supports pbuffer surfaces.
                int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                        EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                        EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                    PSLog.e(TAG, "no EGL config");
                    return;
                }
                eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], sharedContext,
                        new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
                // A 1x1 pbuffer exists only so the context can be made current; pixels are read
                // through the framebuffer object.
                eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, configs[0],
                        new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
                if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                    PSLog.e(TAG, "eglMakeCurrent failed");
                    return;
                }
                int[] ids = new int[1];
                // A nonzero framebuffer marks the context as ready, and the texture reads check
                // it.
                GLES20.glGenFramebuffers(1, ids, 0);
                framebuffer = ids[0];
            }
        });
    }

    /**
     * Reads a 2D texture of the producer's size and forwards it; other texture types cannot be
     * read back and are dropped. The frame is stamped by the encoders' own clock.
     */
    public void encodeTextureFrame(final int texName, int type, long ts) {
        if (type != TEXTURE_2D) {
            PSLog.e(TAG, "texture type " + type + " cannot be read back, frame dropped");
            return;
        }
        if (glHandler == null || !started || !mForwarding) {
            return;
        }
        // The size is captured when the read is posted, so a later size change does not affect it.
        final int width = mPreviewWidth;
        final int height = mPreviewHeight;
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                if (framebuffer == 0 || width <= 0 || height <= 0) {
                    return;
                }
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                        GLES20.GL_TEXTURE_2D, texName, 0);
                // RGBA needs 4 bytes per pixel, so 1280x720 takes 3,686,400 bytes. The direct
                // buffer, the array and the NV21 frame are allocated again for every frame.
                ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                byte[] rgba = new byte[width * height * 4];
                pixels.get(rgba);
                byte[] nv21 = new byte[YuvFrames.frameSize(width, height)];
                YuvFrames.rgbaToNv21(rgba, width, height, nv21);
                forward(nv21, width, height);
            }
        });
    }

    /**
     * Must run on the GL thread, where the context is current, so deleting the framebuffer affects
     * this context.
     */
    private void releaseEgl() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            if (framebuffer != 0) {
                GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
                framebuffer = 0;
            }
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (eglSurface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(eglDisplay, eglSurface);
            if (eglContext != EGL14.EGL_NO_CONTEXT) EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglTerminate(eglDisplay);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
    }

    @Override
    public void destroy(boolean force) {
        super.destroy(force);
        if (glThread != null) {
            // Handler tasks run in order, so reads already queued finish before the context is
            // destroyed and the looper quits.
            glHandler.post(new Runnable() {
                @Override
                public void run() {
                    releaseEgl();
                    glThread.quit();
                }
            });
        }
    }
}
