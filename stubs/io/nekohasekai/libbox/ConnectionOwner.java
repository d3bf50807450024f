// Stand-in for the sing-box core (libbox), which no reachable registry serves. See Libbox.java.
package io.nekohasekai.libbox;

public final class ConnectionOwner {
    private int userId;
    private String userName;
    private StringIterator androidPackageNames;
    private String processPath;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public StringIterator getAndroidPackageNames() {
        return androidPackageNames;
    }

    public void setAndroidPackageNames(StringIterator androidPackageNames) {
        this.androidPackageNames = androidPackageNames;
    }

    public String getProcessPath() {
        return processPath;
    }

    public void setProcessPath(String processPath) {
        this.processPath = processPath;
    }
}
