/*
 * Holds one Zalo friend through plain getters and setters with no checks. displayName is an int
 * array of code points, and the engine's nativeZaloReceiveFriend takes names in that form. Arrays
 * are stored and returned as given, not copied.
 */
package com.zalvonor.khuvuontrenmay.Zalo;

/**
 * A Zalo friend as AppInfo keeps it; the display name is held as code points.
 */
public class UserProfile {

    private String zaloId;
    private String username;
    private int[] displayName;
    private int gender;
    private String avatar;
    /**
     * This is a boolean here, but nativeZaloReceiveFriend takes usingApp as an int, and the tests
     * expect 1 there.
     */
    private boolean usingApp;

    public String getZaloId() {
        return zaloId;
    }

    public void setZaloId(String zaloId) {
        this.zaloId = zaloId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int[] getDisplayName() {
        return displayName;
    }

    public void setDisplayName(int[] displayName) {
        this.displayName = displayName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isUsingApp() {
        return usingApp;
    }

    public void setUsingApp(boolean usingApp) {
        this.usingApp = usingApp;
    }
}
