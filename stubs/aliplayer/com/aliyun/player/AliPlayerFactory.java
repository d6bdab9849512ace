// Stand-in for com.aliyun.player.AliPlayerFactory (AliPlayer): creates list players. getPlayers()
// lets a test reach the players that are not released.
package com.aliyun.player;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class AliPlayerFactory {
    static final List<AliListPlayer> PLAYERS = new ArrayList<>();

    public static AliListPlayer createAliListPlayer(Context context) {
        AliListPlayer player = new AliListPlayer();
        synchronized (PLAYERS) { PLAYERS.add(player); }
        return player;
    }

    /** Test access: the players created and not released, oldest first. */
    public static List<AliListPlayer> getPlayers() {
        synchronized (PLAYERS) { return new ArrayList<>(PLAYERS); }
    }
}
