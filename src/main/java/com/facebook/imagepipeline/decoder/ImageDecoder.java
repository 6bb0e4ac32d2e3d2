package com.facebook.imagepipeline.decoder;

import android.graphics.Bitmap;

import com.facebook.common.internal.Closeables;
import com.facebook.common.references.CloseableReference;
import com.facebook.imageformat.GifFormatChecker;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.animated.factory.AnimatedImageFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.platform.PlatformDecoder;

import java.io.InputStream;

/**
 * Image decoder that decodes images
 */
public class ImageDecoder {

  public final PlatformDecoder mPlatformDecoder;
  public final Bitmap.Config mBitmapConfig;
  public final AnimatedImageFactory mAnimatedImageFactory;

  public ImageDecoder(
      AnimatedImageFactory animatedImageFactory,
      PlatformDecoder platformDecoder,
      Bitmap.Config bitmapConfig) {
    this.mAnimatedImageFactory = animatedImageFactory;
    this.mBitmapConfig = bitmapConfig;
    this.mPlatformDecoder = platformDecoder;
  }

  /**
   * Decodes an encoded image.
   *
   * @param encodedImage the encoded image
   * @return a CloseableImage for an encoded image.
   */
  public CloseableImage decodeImage(
      final EncodedImage encodedImage,
      final int length,
      final QualityInfo qualityInfo,
      final ImageDecodeOptions options) {

    ImageFormat imageFormat = encodedImage.getImageFormat();
    // The stored format is used unless it is null or UNKNOWN. Only then is it re-detected with
    // ImageFormatChecker.
    if (imageFormat == null || imageFormat == ImageFormat.UNKNOWN) {
      imageFormat = ImageFormatChecker.getImageFormat_WrapIOException(encodedImage.getInputStream());
    }
    switch (imageFormat) {
      case JPEG:
        // Only JPEG passes length and the caller's quality info on. Every other path reports full
        // quality.
        return decodeJpeg(encodedImage, length, qualityInfo);
      case GIF:
        return decodeGif(encodedImage, options);
      case WEBP_ANIMATED:
        return decodeAnimatedWebp(encodedImage, options);
      // A format that is still UNKNOWN after detection throws instead of falling back to static
      // decoding.
      case UNKNOWN:
        throw new IllegalArgumentException("unknown image format");
      // Every other known format is decoded as a static bitmap at full quality.
      default:
        return decodeStaticImage(encodedImage);
    }
  }

  /**
   * Decodes a GIF into a CloseableImage.
   */
  public CloseableImage decodeGif(
      final EncodedImage encodedImage,
      final ImageDecodeOptions options) {
    // Defensive check.
    final InputStream is = encodedImage.getInputStream();
    if (is == null) {
      return null;
    }
    try {
      // Animated GIFs go to the animated factory; everything else is decoded as a static bitmap.
      if (!options.forceStaticImage && (mAnimatedImageFactory != null) && GifFormatChecker.isAnimated(is)) {
        return mAnimatedImageFactory.decodeGif(encodedImage, options, mBitmapConfig);
      } else {
        return decodeStaticImage(encodedImage);
      }
    } finally {
      // The stream is closed on every branch, including after the animated factory has been handed
      // the image.
      Closeables.closeQuietly(is);
    }
  }

  /**
   * Creates a bitmap from encoded bytes.
   *
   * @param encodedImage the encoded image
   * @return a CloseableStaticBitmap with full quality.
   */
  public CloseableStaticBitmap decodeStaticImage(final EncodedImage encodedImage) {
    final CloseableReference<Bitmap> bitmapReference =
        mPlatformDecoder.decodeFromEncodedImage(encodedImage, mBitmapConfig);
    // The reference obtained here is closed in every case, even if construction throws. The
    // returned image has to hold its own reference to keep the bitmap alive.
    try {
      return new CloseableStaticBitmap(
          bitmapReference,
          ImmutableQualityInfo.FULL_QUALITY,
          encodedImage.getRotationAngle());
    } finally {
      bitmapReference.close();
    }
  }

  /**
   * Decodes a JPEG into a CloseableStaticBitmap.
   *
   * @param encodedImage the encoded image
   */
  public CloseableStaticBitmap decodeJpeg(
      final EncodedImage encodedImage,
      final int length,
      final QualityInfo qualityInfo) {
    final CloseableReference<Bitmap> bitmapReference =
        mPlatformDecoder.decodeJPEGFromEncodedImage(encodedImage, mBitmapConfig, length);
    // Same ownership rule as the static path: this method's reference is always released.
    try {
      return new CloseableStaticBitmap(
          bitmapReference,
          qualityInfo,
          encodedImage.getRotationAngle());
    } finally {
      bitmapReference.close();
    }
  }

  /**
   * Decodes an animated webp.
   *
   * @param encodedImage the encoded image
   * @return a CloseableImage created by the animated image factory.
   */
  public CloseableImage decodeAnimatedWebp(
      final EncodedImage encodedImage,
      final ImageDecodeOptions options) {
    // Animated WebP always goes to the animated factory, with no static fallback like the GIF path
    // has.
    return mAnimatedImageFactory.decodeWebP(encodedImage, options, mBitmapConfig);
  }
}
