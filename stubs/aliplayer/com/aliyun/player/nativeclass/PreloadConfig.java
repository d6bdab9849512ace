// Stand-in for com.aliyun.player.nativeclass.PreloadConfig (AliPlayer list preloading).
package com.aliyun.player.nativeclass;

public class PreloadConfig {
    public int mPreloadDuration = 1000;
}
