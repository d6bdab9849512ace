// Stand-in for com.aliyun.player.AliPlayerGlobalSettings (AliPlayer): global cache switches,
// kept as settings (this player renders nothing and caches nothing).
package com.aliyun.player;

import android.content.Context;

public class AliPlayerGlobalSettings {
    static boolean localCache;
    static boolean bufferToLocalCache;

    public static void enableLocalCache(boolean enable, Context context) {
        localCache = enable;
    }

    public static void enableBufferToLocalCache(boolean enable) {
        bufferToLocalCache = enable;
    }
}
