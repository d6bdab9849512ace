// Stand-in for com.aliyun.player.nativeclass.PlayerConfig (AliPlayer): the interval of the
// CurrentPosition info events.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mPositionTimerIntervalMs = 500;
}
