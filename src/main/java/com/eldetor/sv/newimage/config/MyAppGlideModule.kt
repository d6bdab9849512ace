package com.eldetor.sv.newimage.config

import android.content.Context
import b8.j_2
import c8.f_2
import c8.g_2
import c8.i_2
import com.bumptech.glide.GlideBuilder
import o8.a_2
import y7.b_2

class MyAppGlideModule: a_2() {

    /**
     * The memory cache literal 20971520 is 20 × 1024 × 1024 bytes, the 20 MB named below.
     */
    override fun b(context: Context, builder: GlideBuilder) {
        // 设置默认请求选项，例如格式化
        builder.d(
            q8.f_2()
                // 设置默认为RGB_565格式以减少内存使用
                .k(b_2.PREFER_RGB_565)
                .f()
        )
        // 计算内存大小，根据应用需求调整
        val calculator = i_2.a_2(context)
            .c(INITIAL_SIZE_MULTIPLIER)
            .b(LOW_RESOLUTION_SIZE_MULTIPLIER)
            .a()

        // 设置GLIDE内存缓存大小（20MB）
        builder.f(g_2(20971520L))

        // 设置Bitmap池大小
        builder.b(j_2(calculator.b()))

        // 设置磁盘缓存大小和位置
        val diskCacheSizeBytes = (500 * 1024 * 1024).toLong()
        // The disk size is computed as Int: 500 × 1024 × 1024 = 524,288,000, below Int.MAX_VALUE
        // (2,147,483,647), so toInt() keeps the exact value.
        builder.e(f_2(context, diskCacheSizeBytes.toInt()))
    }

    override fun c(): Boolean {
        // 禁用Manifest解析以避免加载额外的配置
        return false
    }

    companion object {
        private const val INITIAL_SIZE_MULTIPLIER = 2.0f
        private const val LOW_RESOLUTION_SIZE_MULTIPLIER = 6.0f
    }
}
