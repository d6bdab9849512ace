/*
 * Sets Glide's global defaults when the app starts. Every request defaults to RGB_565 decoding
 * with hardware bitmaps disallowed. The memory cache is fixed at 20971520 bytes (20 × 1024 ×
 * 1024), the bitmap pool is sized by MemorySizeCalculator, and the disk cache holds up to 500 MiB
 * in the app's internal cache directory.
 */
package com.eldetor.sv.newimage.config

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class MyAppGlideModule: AppGlideModule() {

    /**
     * Glide calls this once while it builds its singleton, so these settings apply before any
     * image is loaded.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 设置默认请求选项，例如格式化
        builder.setDefaultRequestOptions(
            RequestOptions()
                // 设置默认为RGB_565格式以减少内存使用
                .format(DecodeFormat.PREFER_RGB_565)
                .disallowHardwareConfig()
        )
        // 计算内存大小，根据应用需求调整
        val calculator = MemorySizeCalculator.Builder(context)
            .setMemoryCacheScreens(INITIAL_SIZE_MULTIPLIER)
            .setBitmapPoolScreens(LOW_RESOLUTION_SIZE_MULTIPLIER)
            .build()

        // 设置GLIDE内存缓存大小（20MB）
        builder.setMemoryCache(LruResourceCache(20971520L))

        // 设置Bitmap池大小
        builder.setBitmapPool(LruBitmapPool(calculator.bitmapPoolSize.toLong()))

        // 设置磁盘缓存大小和位置
        val diskCacheSizeBytes = (500 * 1024 * 1024).toLong()
        // The disk size is computed as Int: 500 × 1024 × 1024 = 524,288,000, below Int.MAX_VALUE
        // (2,147,483,647), so the Long keeps the exact value.
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, diskCacheSizeBytes))
    }

    /**
     * Returning false stops Glide from reading modules declared in AndroidManifest, so only this
     * annotated module configures it.
     */
    override fun isManifestParsingEnabled(): Boolean {
        // 禁用Manifest解析以避免加载额外的配置
        return false
    }

    companion object {
        private const val INITIAL_SIZE_MULTIPLIER = 2.0f
        /**
         * The bitmap pool size is six screens' worth of ARGB bitmaps as MemorySizeCalculator
         * computes it.
         */
        private const val LOW_RESOLUTION_SIZE_MULTIPLIER = 6.0f
    }
}
