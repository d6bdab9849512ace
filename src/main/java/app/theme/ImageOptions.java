/*
 * Narrows Glide's fluent RequestOptions setters so each one returns ImageOptions, letting a chain
 * such as new ImageOptions().centerCrop().override(100) keep the subtype without casts where it is
 * called. Each override calls the base method and casts its result. The casts rely on the base
 * returning this object or a copy of the same runtime class.
 */
package app.theme;

import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageOptions extends RequestOptions implements Cloneable {

  @NonNull
  @Override
  public ImageOptions priority(@NonNull Priority priority) {
    return (ImageOptions) super.priority(priority);
  }

  @NonNull
  @Override
  public ImageOptions set(@NonNull Option option, @NonNull Object value) {
    return (ImageOptions) super.set(option, value);
  }

  @NonNull
  @Override
  public ImageOptions signature(@NonNull Key strategy) {
    return (ImageOptions) super.signature(strategy);
  }

  @NonNull
  @Override
  public ImageOptions sizeMultiplier(float v) {
    // Glide accepts multipliers from 0 to 1 and scales the target size by it; for example, 0.5 on
    // a 400x300 target loads about 200x150.
    return (ImageOptions) super.sizeMultiplier(v);
  }

  @NonNull
  @Override
  public ImageOptions useAnimationPool(boolean flag) {
    return (ImageOptions) super.useAnimationPool(flag);
  }

  @NonNull
  @Override
  public ImageOptions transform(@NonNull Transformation transformation) {
    return (ImageOptions) super.transform(transformation);
  }

  @NonNull
  @Override
  public ImageOptions skipMemoryCache(boolean skip) {
    return (ImageOptions) super.skipMemoryCache(skip);
  }

  /**
   * The copy in ImageManager.setRequestOptions relies on this to turn plain options into ImageOptions.
   */
  @NonNull
  @Override
  public ImageOptions apply(@NonNull BaseRequestOptions options) {
    return (ImageOptions) super.apply(options);
  }

  @Override
  public ImageOptions lock() {
    // After lock() Glide throws on later changes, unless autoClone() was used, in which case each
    // change works on a copy.
    return (ImageOptions) super.lock();
  }

  @NonNull
  @SuppressWarnings({"CheckResult", "unchecked", "MethodDoesntCallSuperMethod"})
  @Override
  public ImageOptions clone() {
    // The copy is cast back to ImageOptions, so callers can change it without touching a locked
    // original.
    return (ImageOptions) super.clone();
  }

  @NonNull
  @CheckResult
  @Override
  public ImageOptions decode(@NonNull Class resourceClass) {
    return (ImageOptions) super.decode(resourceClass);
  }

  @NonNull
  @Override
  public ImageOptions autoClone() {
    // autoClone() also locks, so every later setter returns a new ImageOptions and leaves this one
    // as it was.
    return (ImageOptions) super.autoClone();
  }

  @NonNull
  @Override
  public ImageOptions diskCacheStrategy(@NonNull DiskCacheStrategy key) {
    return (ImageOptions) super.diskCacheStrategy(key);
  }

  @NonNull
  @Override
  public ImageOptions downsample(@NonNull DownsampleStrategy transformation) {
    return (ImageOptions) super.downsample(transformation);
  }

  @NonNull
  @Override
  public ImageOptions placeholder(int resourceId) {
    return (ImageOptions) super.placeholder(resourceId);
  }

  @NonNull
  @Override
  public ImageOptions placeholder(Drawable drawable) {
    return (ImageOptions) super.placeholder(drawable);
  }

  @NonNull
  @Override
  public ImageOptions format(@NonNull DecodeFormat decodeFormat) {
    return (ImageOptions) super.format(decodeFormat);
  }

  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public ImageOptions centerCrop() {
    return (ImageOptions) super.centerCrop();
  }

  @NonNull
  @Override
  public ImageOptions override(int width, int height) {
    // Sets a fixed target size in pixels instead of the view's size. override(int) below uses one
    // value for both, so override(200) equals override(200, 200).
    return (ImageOptions) super.override(width, height);
  }

  @NonNull
  @Override
  public ImageOptions override(int size) {
    return (ImageOptions) super.override(size);
  }

  @NonNull
  @Override
  public ImageOptions error(Drawable drawable) {
    return (ImageOptions) super.error(drawable);
  }
}
