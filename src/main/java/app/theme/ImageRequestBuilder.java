package app.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bitmap.DownsampleStrategy;
import app.engine.DiskCacheStrategy;
import app.load.Key;
import app.load.Option;
import app.load.Transformation;
import app.request.BaseRequestOptions;
import app.request.RequestListener;

import com.bumptech.glide.k_2;
import com.bumptech.glide.m_2;
import com.bumptech.glide.n_2;

/**
 * Every override calls the base method and casts its result, so chained calls keep the
 * ImageRequestBuilder type. Each cast holds only while the base returns this builder or an
 * instance of this class.
 */
public class ImageRequestBuilder extends m_2 implements Cloneable {

  /**
   * Arguments go to the base constructor unchanged. ImageManager.g creates builders through this
   * constructor.
   */
  public ImageRequestBuilder(@NonNull com.bumptech.glide.c_2 glide, n_2 requestManager, @NonNull Class transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @NonNull
  @Override
  public ImageRequestBuilder j0(RequestListener requestListener) {
    return (ImageRequestBuilder) super.j0(requestListener);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder a(@NonNull BaseRequestOptions options) {
    return (ImageRequestBuilder) super.a(options);
  }

  /**
   * Returns a copy, so one configured builder can be branched into several requests without them
   * sharing later changes.
   */
  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder clone() {
    return (ImageRequestBuilder) super.clone();
  }

  /**
   * The result is cast like the others. A different transcode class still yields an
   * ImageRequestBuilder.
   */
  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder e(@NonNull Class transcodeClass) {
    return (ImageRequestBuilder) super.e(transcodeClass);
  }


  @NonNull
  @Override
  public ImageRequestBuilder g(@NonNull DiskCacheStrategy key) {
    return (ImageRequestBuilder) super.g(key);
  }

  @NonNull
  @Override
  public ImageRequestBuilder h(@NonNull DownsampleStrategy transformation) {
    return (ImageRequestBuilder) super.h(transformation);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder i(int resourceId) {
    return (ImageRequestBuilder) super.i(resourceId);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder j(Drawable drawable) {
    return (ImageRequestBuilder) super.j(drawable);
  }

  /**
   * The model parameter is untyped and passed through as given.
   */
  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder w0(Object model) {
    return (ImageRequestBuilder) super.w0(model);
  }

  /**
   * The string parameter may be null and is passed through unchanged.
   */
  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder x0(@Nullable String s) {
    return (ImageRequestBuilder) super.x0(s);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder O() {
    return (ImageRequestBuilder) super.O();
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder P() {
    return (ImageRequestBuilder) super.P();
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder Q() {
    return (ImageRequestBuilder) super.Q();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder T(int width, int height) {
    return (ImageRequestBuilder) super.T(width, height);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder U(int size) {
    return (ImageRequestBuilder) super.U(size);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder V(Drawable drawable) {
    return (ImageRequestBuilder) super.V(drawable);
  }


  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder W(@NonNull k_2 priority) {
    return (ImageRequestBuilder) super.W(priority);
  }

  @NonNull
  @Override
  public ImageRequestBuilder a0(@NonNull Option option, @NonNull Object value) {
    return (ImageRequestBuilder) super.a0(option, value);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder b0(@NonNull Key strategy) {
    return (ImageRequestBuilder) super.b0(strategy);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder c0(float v) {
    return (ImageRequestBuilder) super.c0(v);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder d0(boolean flag) {
    return (ImageRequestBuilder) super.d0(flag);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder g0(@NonNull Transformation transformation) {
    return (ImageRequestBuilder) super.g0(transformation);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder i0(boolean skip) {
    return (ImageRequestBuilder) super.i0(skip);
  }

}
