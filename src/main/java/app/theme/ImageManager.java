package app.theme;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageManager extends RequestManager {


  public ImageManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }


  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder asBitmap() {
    return (ImageRequestBuilder) super.asBitmap();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder asGif() {
    return (ImageRequestBuilder) super.asGif();
  }


  @NonNull
  @Override
  @CheckResult
  public ImageRequestBuilder load(@Nullable Object o) {
    return (ImageRequestBuilder) super.load(o);
  }


  /**
   * Stored options are always ImageOptions. Anything else is copied first, so later casts to
   * ImageOptions hold.
   */
  @Override
  public void setRequestOptions(@NonNull RequestOptions toSet) {
    if (toSet instanceof ImageOptions) {
      super.setRequestOptions(toSet);
    } else {
      // Plain options are copied into ImageOptions before they are stored.
      super.setRequestOptions(new ImageOptions().apply(toSet));
    }
  }

  /**
   * Builders created here are ImageRequestBuilder. The casts in asBitmap, asGif and load depend on
   * the base methods returning such a builder.
   */
  @NonNull
  @Override
  public ImageRequestBuilder as(@NonNull Class resourceClass) {
    return new ImageRequestBuilder(glide, this, resourceClass, context);
  }

}
