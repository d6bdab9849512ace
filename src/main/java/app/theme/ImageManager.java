package app.theme;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.manager.Lifecycle;
import app.manager.RequestManagerTreeNode;
import app.request.RequestOptionsBase;

import com.bumptech.glide.n_2;

public class ImageManager extends n_2 {


  public ImageManager(@NonNull com.bumptech.glide.c_2 glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }


  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder h() {
    return (ImageRequestBuilder) super.h();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder k() {
    return (ImageRequestBuilder) super.k();
  }


  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder q(@Nullable Object o) {
    return (ImageRequestBuilder) super.q(o);
  }


  /**
   * Stored options are always ImageOptions. Anything else is copied first, so later casts to
   * ImageOptions hold.
   */
  @Override
  public void v(@NonNull RequestOptionsBase toSet) {
    if (toSet instanceof ImageOptions) {
      super.v(toSet);
    } else {
      // Plain options are copied into ImageOptions before they are stored.
      super.v(new ImageOptions().apply(toSet));
    }
  }

  /**
   * Builders created here are ImageRequestBuilder. The casts in h, k and q depend on the base
   * methods returning such a builder.
   */
  @NonNull
  @Override
  public ImageRequestBuilder g(@NonNull Class resourceClass) {
    return new ImageRequestBuilder(a, this, resourceClass, b);
  }

}
