// STAND-IN for Huawei's HMS agent services, which are not rebuilt here (see README).
package com.huawei.hms.support.api.entity.game;

/**
 * STAND-IN for the signed-in HMS game player (see HMSAgent).
 */
public class GameUserData {
    private String displayName;
    private String playerId;
    private Integer isAuth;
    private Integer playerLevel;
    private String ts;
    private String gameAuthSign;

    public GameUserData(String displayName, String playerId, Integer isAuth, Integer playerLevel, String ts, String gameAuthSign) {
        this.displayName = displayName;
        this.playerId = playerId;
        this.isAuth = isAuth;
        this.playerLevel = playerLevel;
        this.ts = ts;
        this.gameAuthSign = gameAuthSign;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public Integer getIsAuth() {
        return isAuth;
    }

    public Integer getPlayerLevel() {
        return playerLevel;
    }

    public String getTs() {
        return ts;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }
}
