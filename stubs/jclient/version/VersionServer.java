package jclient.version;

/**
 * Stand-in for the version server of the trading host: answers the latest release from the data
 * it is given.
 */
public class VersionServer {

    private volatile String latestRelease;

    public VersionServer(String latestRelease) {
        this.latestRelease = latestRelease;
    }

    public void setLatestRelease(String release) {
        latestRelease = release;
    }

    public String getLatestRelease() {
        return latestRelease;
    }
}
