/*
 * Hands each incoming video frame to a native processor as three single-channel Y, U and V plane
 * textures. The constructor creates an EGL context, either shared with a given one or standalone,
 * and makes it current on a dummy pbuffer surface. onFrame turns texture frames into plane
 * textures by drawing them through YuvConverter, and turns all other frames into I420 data that
 * YuvUploader copies into textures. The resulting texture ids are attached to the frame's buffer,
 * which goes with the rotation and timestamps to nativeProcessVideoFrame under the nativeSource
 * handle. YuvConverter2 is a packed variant of the converter, and release frees the GL objects
 * before the EGL context.
 */
package com.netease.lava.webrtc;

import android.graphics.Matrix;
import android.opengl.GLES20;

import webrtc.EglBaseFactory;

import java.nio.ByteBuffer;

import javax.annotation.Nullable;

public class NativeVideoProcess implements VideoSink {

    public static final String TAG = "NativeVideoProcess";

    /**
     * Opaque handle passed back unchanged on every nativeProcessVideoFrame call so the native side
     * can find its own state.
     */
    public final long nativeSource;

    /**
     * Set to null by release, which is how a second release call skips the EGL teardown.
     */
    @Nullable
    public EglBase eglBase;
    public YuvConverter yuvConverter;
    public YuvUploader yuvUploader;

    @CalledByNative
    public NativeVideoProcess(@Nullable EglBase.Context sharedContext, long nativeSource) {
        // With no shared context a standalone EGL10 context is built; otherwise the new context
        // shares GL objects with sharedContext. Both use the pixel-buffer config, because nothing
        // is drawn to a window.
        this.nativeSource = nativeSource;
        if (sharedContext == null) {
            Logging.d(TAG, "NativeVideoProcess.create context");
            eglBase = EglBaseFactory.createEgl10(EglBase.CONFIG_PIXEL_BUFFER);
        } else {
            Logging.d(TAG, "NativeVideoProcess.create shared context");
            eglBase = EglBaseFactory.create(sharedContext, EglBase.CONFIG_PIXEL_BUFFER);
        }
        // A context needs a surface before it can be made current. The dummy pbuffer gives it one,
        // so the GL calls made later in onFrame and release have a target.
        eglBase.createDummyPbufferSurface();
        eglBase.makeCurrent();

        yuvUploader = new YuvUploader();
        yuvConverter = new YuvConverter();
    }

    private void renderFrameOnRenderThread(VideoFrame frame) {
        int[] yuvTextures;
        VideoFrame.Buffer buffer = frame.getBuffer();
        // Chooses the path below: texture frames are converted on the GPU, and every other buffer
        // type goes through toI420 and a CPU-to-texture upload.
        boolean isTextureBuffer = buffer instanceof VideoFrame.TextureBuffer;
        int rotation = frame.getRotation();
        long timestampNs = frame.getTimestampNs();
        long timestampRtp = frame.getTimestampRtp();
        long transformTextureStartTimeMs = frame.getTransformTextureStartTimeMs();
        long receiveFinishMs = frame.getReceiveFinishMs();
        frame.getRotatedWidth();
        frame.getRotatedHeight();

        if (isTextureBuffer) {
            yuvTextures = convertToYUVTextures((VideoFrame.TextureBuffer)buffer);
        } else {
            // toI420 returns a separate I420 buffer. It is released right after the upload because
            // glTexImage2D has already copied the plane bytes into the textures.
            VideoFrame.I420Buffer i420Buffer = buffer.toI420();
            yuvUploader.uploadFromBuffer(i420Buffer);
            i420Buffer.release();
            yuvTextures = yuvUploader.getYuvTextures();
        }
        // The same buffer object now carries the plane texture ids, so the native side reads them
        // from the buffer argument instead of from a separate parameter.
        buffer.setTextureIds(yuvTextures);
        nativeProcessVideoFrame(nativeSource, rotation ,timestampNs, timestampRtp, transformTextureStartTimeMs, receiveFinishMs, buffer);
    }

    /**
     * Returns the converter's three framebuffer texture ids in Y, U, V order. The ids stay the
     * same between frames, and each call overwrites their contents.
     */
    public int[] convertToYUVTextures(VideoFrame.TextureBuffer textureBuffer) {
        return this.yuvConverter.convert(textureBuffer);
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        renderFrameOnRenderThread(videoFrame);
    }

    /**
     * GL textures and framebuffers are deleted while the context is still current, and only then
     * is the context detached and released.
     */
    public void release() {
        yuvUploader.release();
        yuvConverter.release();
        if (eglBase != null) {
            eglBase.detachCurrent();
            eglBase.release();
            eglBase = null;
        }
    }

    public static native void nativeProcessVideoFrame(long nativeSource, int rotationDegree, long timeStampNs,
            long timeStampRtp, long transformStartTimeMs, long receiveFinishTimeMs, VideoFrame.Buffer buffer);

    /**
     * Keeps one reusable set of three plane textures for CPU-side I420 data.
     */
    public static class YuvUploader {
        @Nullable
        public int[] yuvTextures;

        @Nullable
        public int[] getYuvTextures() {
            return this.yuvTextures;
        }

        /**
         * Deletes all three textures and clears the array, so the next uploadYuvData call
         * generates a fresh set.
         */
        public void release() {
            if (this.yuvTextures != null) {
                GLES20.glDeleteTextures(3, this.yuvTextures, 0);
                this.yuvTextures = null;
            }
        }

        @Nullable
        public int[] uploadFromBuffer(VideoFrame.I420Buffer buffer) {
            int[] strides = new int[]{buffer.getStrideY(), buffer.getStrideU(), buffer.getStrideV()};
            ByteBuffer[] planes = new ByteBuffer[]{buffer.getDataY(), buffer.getDataU(), buffer.getDataV()};
            return this.uploadYuvData(buffer.getWidth(), buffer.getHeight(), strides, planes);
        }

        @Nullable
        public int[] uploadYuvData(int width, int height, int[] strides, ByteBuffer[] planes) {
            // Chroma planes are half height, rounded up so an odd luma row still gets a chroma
            // row. For example, a height of 721 gives plane heights of 721, 361 and 361.
            int[] planeHeights = new int[]{height, (height + 1) / 2, (height + 1) / 2};
            // Textures are created lazily on the first upload and then reused. Each later frame
            // re-specifies their size and contents through glTexImage2D.
            if (this.yuvTextures == null) {
                this.yuvTextures = new int[3];

                for(int i = 0; i < 3; ++i) {
                    this.yuvTextures[i] = GlUtil.generateTexture(3553);
                }
            }

            // Each plane is uploaded with its stride as the texture width.
            for(int i = 0; i < 3; ++i) {
                // Binds each plane to its own texture unit, offset by i, so plane 0, 1 and 2 use
                // consecutive units.
                GLES20.glActiveTexture(33984 + i);
                GLES20.glBindTexture(3553, this.yuvTextures[i]);
                GLES20.glTexImage2D(3553, 0, 6409, strides[i], planeHeights[i], 0, 6409, 5121, planes[i]);
            }
            return this.yuvTextures;
        }
    }

    /**
     * Splits an RGB texture frame into three single-channel plane textures by drawing the frame
     * three times, each time into its own framebuffer with different color coefficients.
     */
    public static class YuvConverter {
        public static final String FRAGMENT_SHADER =
                "uniform vec4 coeffs;\n"
                        + "\n"
                        + "void main() {\n"
                        + "  vec4 rgba = sample(tc);\n"
                        + "  float color = dot(coeffs.rgb, rgba.xyz)+coeffs.a;\n"
                        + "  gl_FragColor = vec4(color, 0, 0, 1);\n"
                        + "}\n";
        public final ThreadUtils.ThreadChecker threadChecker = new ThreadUtils.ThreadChecker();
        public final ShaderCallbacks shaderCallbacks = new ShaderCallbacks();
        public final GlGenericDrawer drawer;
        public final GlTextureFrameBuffer yTextureFrameBuffer;
        public final GlTextureFrameBuffer uTextureFrameBuffer;
        public final GlTextureFrameBuffer vTextureFrameBuffer;

        public YuvConverter() {
            this.drawer = new GlGenericDrawer("uniform vec4 coeffs;\n\nvoid main() {\n  vec4 rgba = sample(tc);\n  float color = dot(coeffs.rgb, rgba.xyz)+coeffs.a;\n  gl_FragColor = vec4(color, 0, 0, 1);\n}\n", this.shaderCallbacks);
            this.yTextureFrameBuffer = new GlTextureFrameBuffer(6408);
            this.uTextureFrameBuffer = new GlTextureFrameBuffer(6408);
            this.vTextureFrameBuffer = new GlTextureFrameBuffer(6408);
            // After detaching, the checker binds to the first thread that calls convert or
            // release, not to the thread that built this object.
            this.threadChecker.detachThread();
        }

        /**
         * Each plane result is written into the red channel of its framebuffer texture, through
         * the shader's dot of coeffs.rgb with the sampled color plus coeffs.a.
         */
        public int[] convert(VideoFrame.TextureBuffer inputTextureBuffer) {
            this.threadChecker.checkIsOnValidThread();
            int width = inputTextureBuffer.getWidth();
            int height = inputTextureBuffer.getHeight();
            // Rounds half sizes up. For example, a 641x481 frame gives a 641x481 Y target and
            // 321x241 U and V targets.
            int chromaWidth = (width + 1) / 2;
            int chromaHeight = (height + 1) / 2;
            Matrix renderMatrix = new Matrix();
            this.yTextureFrameBuffer.setSize(width, height);
            GLES20.glBindFramebuffer(36160, this.yTextureFrameBuffer.getFrameBufferId());
            GlUtil.checkNoGLES2Error("glBindFramebuffer");
            // The coefficients must be set before drawTexture, because the drawer reads them
            // through onPrepareShader during that draw.
            this.shaderCallbacks.setPlaneY();
            VideoFrameDrawer.drawTexture(this.drawer, inputTextureBuffer, renderMatrix, width, height, 0, 0, width, height);
            // Unbinds the framebuffer after each plane so the next setSize and bind start from the
            // default framebuffer.
            GLES20.glBindFramebuffer(36160, 0);
            this.uTextureFrameBuffer.setSize(chromaWidth, chromaHeight);
            GLES20.glBindFramebuffer(36160, this.uTextureFrameBuffer.getFrameBufferId());
            GlUtil.checkNoGLES2Error("glBindFramebuffer");
            this.shaderCallbacks.setPlaneU();
            // The source is still described at full width and height, but the viewport is the
            // chroma size, so the whole frame is scaled down into the U target.
            VideoFrameDrawer.drawTexture(this.drawer, inputTextureBuffer, renderMatrix, width, height, 0, 0, chromaWidth, chromaHeight);
            GLES20.glBindFramebuffer(36160, 0);
            this.vTextureFrameBuffer.setSize(chromaWidth, chromaHeight);
            GLES20.glBindFramebuffer(36160, this.vTextureFrameBuffer.getFrameBufferId());
            GlUtil.checkNoGLES2Error("glBindFramebuffer");
            this.shaderCallbacks.setPlaneV();
            VideoFrameDrawer.drawTexture(this.drawer, inputTextureBuffer, renderMatrix, width, height, 0, 0, chromaWidth, chromaHeight);
            GLES20.glBindFramebuffer(36160, 0);
            return new int[]{this.yTextureFrameBuffer.getTextureId(), this.uTextureFrameBuffer.getTextureId(), this.vTextureFrameBuffer.getTextureId()};
        }

        /**
         * Must run on the thread the checker is bound to, with the owning context current, because
         * it deletes GL objects.
         */
        public void release() {
            this.threadChecker.checkIsOnValidThread();
            this.drawer.release();
            this.yTextureFrameBuffer.release();
            this.uTextureFrameBuffer.release();
            this.vTextureFrameBuffer.release();
            this.threadChecker.detachThread();
        }

        /**
         * Holds the coefficient set for the current plane and uploads it as the coeffs uniform
         * before each draw.
         */
        public static class ShaderCallbacks implements GlGenericDrawer.ShaderCallbacks {
            public static final float[] yCoeffs = new float[]{0.256788F, 0.504129F, 0.0979059F, 0.0627451F};
            public static final float[] uCoeffs = new float[]{-0.148223F, -0.290993F, 0.439216F, 0.501961F};
            public static final float[] vCoeffs = new float[]{0.439216F, -0.367788F, -0.0714274F, 0.501961F};
            public float[] coeffs;
            /**
             * Uniform location looked up once per compiled shader in onNewShader and reused for
             * every draw.
             */
            public int coeffsLoc;

            private ShaderCallbacks() {
            }

            @Override
            public void onNewShader(GlShader shader) {
                this.coeffsLoc = shader.getUniformLocation("coeffs");
            }

            @Override
            public void onPrepareShader(GlShader shader, float[] texMatrix, int frameWidth, int frameHeight, int viewportWidth, int viewportHeight) {
                GLES20.glUniform4fv(this.coeffsLoc, 1, this.coeffs, 0);
            }

            /**
             * Selecting a plane only swaps the array reference. The static arrays are shared and
             * never modified.
             */
            public void setPlaneY() {
                this.coeffs = yCoeffs;
            }

            public void setPlaneU() {
                this.coeffs = uCoeffs;
            }

            public void setPlaneV() {
                this.coeffs = vCoeffs;
            }
        }
    }

    /**
     * Packs four consecutive samples into each RGBA output pixel instead of one sample in red, so
     * each target is about a quarter of the width.
     */
    public static class YuvConverter2 {
        public static final String FRAGMENT_SHADER = "uniform vec2 xUnit;\nuniform vec4 coeffs;\n\nvoid main() {\n  gl_FragColor.r = coeffs.a + dot(coeffs.rgb,\n      sample(tc - 1.5 * xUnit).rgb);\n  gl_FragColor.g = coeffs.a + dot(coeffs.rgb,\n      sample(tc - 0.5 * xUnit).rgb);\n  gl_FragColor.b = coeffs.a + dot(coeffs.rgb,\n      sample(tc + 0.5 * xUnit).rgb);\n  gl_FragColor.a = coeffs.a + dot(coeffs.rgb,\n      sample(tc + 1.5 * xUnit).rgb);\n}\n";
        public final ThreadUtils.ThreadChecker threadChecker = new ThreadUtils.ThreadChecker();
        public final YuvConverter2.ShaderCallbacks shaderCallbacks = new YuvConverter2.ShaderCallbacks();
        public final GlGenericDrawer drawer;
        public final GlTextureFrameBuffer yTextureFrameBuffer;
        public final GlTextureFrameBuffer uTextureFrameBuffer;
        public final GlTextureFrameBuffer vTextureFrameBuffer;

        public YuvConverter2() {
            this.drawer = new GlGenericDrawer("uniform vec2 xUnit;\nuniform vec4 coeffs;\n\nvoid main() {\n  gl_FragColor.r = coeffs.a + dot(coeffs.rgb,\n      sample(tc - 1.5 * xUnit).rgb);\n  gl_FragColor.g = coeffs.a + dot(coeffs.rgb,\n      sample(tc - 0.5 * xUnit).rgb);\n  gl_FragColor.b = coeffs.a + dot(coeffs.rgb,\n      sample(tc + 0.5 * xUnit).rgb);\n  gl_FragColor.a = coeffs.a + dot(coeffs.rgb,\n      sample(tc + 1.5 * xUnit).rgb);\n}\n", this.shaderCallbacks);
            this.yTextureFrameBuffer = new GlTextureFrameBuffer(6408);
            this.uTextureFrameBuffer = new GlTextureFrameBuffer(6408);
            this.vTextureFrameBuffer = new GlTextureFrameBuffer(6408);
            this.threadChecker.detachThread();
        }

        public int[] convert(VideoFrame.TextureBuffer inputTextureBuffer) {
            this.threadChecker.checkIsOnValidThread();
            int width = inputTextureBuffer.getWidth();
            int height = inputTextureBuffer.getHeight();
            // Width is rounded up to a multiple of 8, and each output pixel holds 4 luma samples.
            // For example, width 1281 gives a stride of 1288, a uvStride of 322 Y pixels, and 161
            // U and V pixels, which together hold 644 chroma samples, half of 1288.
            int stride = (width + 7) / 8 * 8;
            // Chroma height is rounded up. For example, a height of 721 gives 361 rows for the U
            // and V targets.
            int uvHeight = (height + 1) / 2;
            int uvStride = stride / 4;
            Matrix renderMatrix = new Matrix();
            this.yTextureFrameBuffer.setSize(uvStride, height);
            GLES20.glBindFramebuffer(36160, this.yTextureFrameBuffer.getFrameBufferId());
            GlUtil.checkNoGLES2Error("glBindFramebuffer");
            this.shaderCallbacks.setPlaneY();
            // The viewport uses the packed width uvStride but the full height, so each output
            // pixel covers four source columns.
            VideoFrameDrawer.drawTexture(this.drawer, inputTextureBuffer, renderMatrix, width, height, 0, 0, uvStride, height);
            GLES20.glBindFramebuffer(36160, 0);
            this.uTextureFrameBuffer.setSize(uvStride / 2, uvHeight);
            GLES20.glBindFramebuffer(36160, this.uTextureFrameBuffer.getFrameBufferId());
            GlUtil.checkNoGLES2Error("glBindFramebuffer");
            this.shaderCallbacks.setPlaneU();
            // U and V are drawn at half the packed luma width, and stepSize 2 spreads their four
            // samples across twice the distance.
            VideoFrameDrawer.drawTexture(this.drawer, inputTextureBuffer, renderMatrix, width, height, 0, 0, uvStride / 2, uvHeight);
            GLES20.glBindFramebuffer(36160, 0);
            this.vTextureFrameBuffer.setSize(uvStride / 2, uvHeight);
            GLES20.glBindFramebuffer(36160, this.vTextureFrameBuffer.getFrameBufferId());
            GlUtil.checkNoGLES2Error("glBindFramebuffer");
            this.shaderCallbacks.setPlaneV();
            VideoFrameDrawer.drawTexture(this.drawer, inputTextureBuffer, renderMatrix, width, height, 0, 0, uvStride / 2, uvHeight);
            GLES20.glBindFramebuffer(36160, 0);
            return new int[]{this.yTextureFrameBuffer.getTextureId(), this.uTextureFrameBuffer.getTextureId(), this.vTextureFrameBuffer.getTextureId()};
        }

        public void release() {
            this.threadChecker.checkIsOnValidThread();
            this.drawer.release();
            this.yTextureFrameBuffer.release();
            this.uTextureFrameBuffer.release();
            this.vTextureFrameBuffer.release();
            this.threadChecker.detachThread();
        }

        /**
         * Besides the coefficients, supplies xUnit, the texture-space offset between the four
         * samples the shader reads for each output pixel.
         */
        public static class ShaderCallbacks implements GlGenericDrawer.ShaderCallbacks {
            public static final float[] yCoeffs;
            public static final float[] uCoeffs;
            public static final float[] vCoeffs;
            public float[] coeffs;
            /**
             * Number of source pixels between neighboring packed samples: 1 for luma and 2 for
             * subsampled chroma.
             */
            public float stepSize;
            public int xUnitLoc;
            public int coeffsLoc;

            static {
                yCoeffs = new float[]{0.256788F, 0.504129F, 0.0979059F, 0.0627451F};
                uCoeffs = new float[]{-0.148223F, -0.290993F, 0.439216F, 0.501961F};
                vCoeffs = new float[]{0.439216F, -0.367788F, -0.0714274F, 0.501961F};
            }

            private ShaderCallbacks() {
            }

            @Override
            public void onNewShader(GlShader shader) {
                // Both locations are cached per shader, because onPrepareShader runs on every
                // draw.
                this.xUnitLoc = shader.getUniformLocation("xUnit");
                this.coeffsLoc = shader.getUniformLocation("coeffs");
            }

            @Override
            public void onPrepareShader(GlShader shader, float[] texMatrix, int frameWidth, int frameHeight, int viewportWidth, int viewportHeight) {
                // xUnit is the first column of texMatrix, scaled by stepSize over frameWidth. With
                // an identity matrix, width 1280 and the Y plane, this gives (1/1280, 0), one
                // source pixel to the right.
                GLES20.glUniform4fv(this.coeffsLoc, 1, this.coeffs, 0);
                // Sampling step along x, scaled by the plane's step size and normalized by frame width.
                GLES20.glUniform2f(this.xUnitLoc, texMatrix[0] * this.stepSize / (float) frameWidth,
                        this.stepSize * texMatrix[1] / (float) frameWidth);
            }

            public void setPlaneY() {
                this.coeffs = yCoeffs;
                this.stepSize = 1.0F;
            }

            /**
             * Uses chroma coefficients and a step of 2, so the four samples fall two source pixels
             * apart to match the halved chroma resolution.
             */
            public void setPlaneU() {
                this.coeffs = uCoeffs;
                this.stepSize = 2.0F;
            }

            public void setPlaneV() {
                this.coeffs = vCoeffs;
                this.stepSize = 2.0F;
            }
        }
    }
}
