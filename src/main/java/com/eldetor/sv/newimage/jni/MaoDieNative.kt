/*
 * haJiMi links only after loadNativeLibrary has run.
 */
package com.eldetor.sv.newimage.jni

object MaoDieNative {

    external fun haJiMi()

    // 加载本地库文件
    public fun loadNativeLibrary() {
        System.loadLibrary("native-lib")
    }
}
