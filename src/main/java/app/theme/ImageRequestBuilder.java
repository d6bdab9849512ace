/*
 * Narrows Glide's RequestBuilder so every option and load call returns ImageRequestBuilder, and a
 * chain of load, placeholder, transform and the rest keeps this type. Each override calls the base
 * method and casts its result. The casts rely on the base returning this builder or a copy of the
 * same runtime class.
 */
package app.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class ImageRequestBuilder extends RequestBuilder implements Cloneable {

  /**
   * Arguments go to the base constructor unchanged. ImageManager.as creates builders through this
   * constructor.
   */
  public ImageRequestBuilder(@NonNull Glide glide, RequestManager requestManager, @NonNull Class transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @NonNull
  @Override
  public ImageRequestBuilder listener(RequestListener requestListener) {
    return (ImageRequestBuilder) super.listener(requestListener);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder apply(@NonNull BaseRequestOptions options) {
    // Merges the given options into this builder's options; values set in the argument override
    // those already set here.
    return (ImageRequestBuilder) super.apply(options);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder clone() {
    // The clone is a separate builder, so later changes to it do not alter this one.
    return (ImageRequestBuilder) super.clone();
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder decode(@NonNull Class transcodeClass) {
    return (ImageRequestBuilder) super.decode(transcodeClass);
  }


  @NonNull
  @Override
  public ImageRequestBuilder diskCacheStrategy(@NonNull DiskCacheStrategy key) {
    return (ImageRequestBuilder) super.diskCacheStrategy(key);
  }

  @NonNull
  @Override
  public ImageRequestBuilder downsample(@NonNull DownsampleStrategy transformation) {
    return (ImageRequestBuilder) super.downsample(transformation);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder error(int resourceId) {
    // The error image is shown when the load fails, in place of the placeholder.
    return (ImageRequestBuilder) super.error(resourceId);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder error(Drawable drawable) {
    return (ImageRequestBuilder) super.error(drawable);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder load(Object model) {
    // With a bare null argument Java picks the String overload below, since String is the more
    // specific type; load((Object) null) reaches this one.
    return (ImageRequestBuilder) super.load(model);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder load(@Nullable String s) {
    return (ImageRequestBuilder) super.load(s);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder optionalCenterCrop() {
    // The optional transforms apply only to resource types that have a matching transformation and
    // skip the rest instead of failing, unlike transform().
    return (ImageRequestBuilder) super.optionalCenterCrop();
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder optionalCenterInside() {
    return (ImageRequestBuilder) super.optionalCenterInside();
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder optionalCircleCrop() {
    return (ImageRequestBuilder) super.optionalCircleCrop();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder override(int width, int height) {
    // Width and height are in pixels; override(int) below passes one size for both.
    return (ImageRequestBuilder) super.override(width, height);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder override(int size) {
    return (ImageRequestBuilder) super.override(size);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder placeholder(Drawable drawable) {
    return (ImageRequestBuilder) super.placeholder(drawable);
  }


  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder priority(@NonNull Priority priority) {
    // Priority orders this load against others waiting in Glide's queue.
    return (ImageRequestBuilder) super.priority(priority);
  }

  @NonNull
  @Override
  public ImageRequestBuilder set(@NonNull Option option, @NonNull Object value) {
    return (ImageRequestBuilder) super.set(option, value);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder signature(@NonNull Key strategy) {
    return (ImageRequestBuilder) super.signature(strategy);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder sizeMultiplier(float v) {
    // Scales the target size; for example, 0.25 on an 800x600 view loads about 200x150.
    return (ImageRequestBuilder) super.sizeMultiplier(v);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder skipMemoryCache(boolean flag) {
    // true skips only the memory cache. The disk cache is set separately through
    // diskCacheStrategy.
    return (ImageRequestBuilder) super.skipMemoryCache(flag);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder transform(@NonNull Transformation transformation) {
    return (ImageRequestBuilder) super.transform(transformation);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder useAnimationPool(boolean skip) {
    return (ImageRequestBuilder) super.useAnimationPool(skip);
  }

}
