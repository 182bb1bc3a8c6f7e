/*
 * Singleton holding a shared LocalServer and a count of its users, both as plain public fields.
 */
package cloudplayer.sdk.internal.core.server;

/**
 * 共用的本地服务与它的使用计数
 */
public class LocalServerManager {
    private static final LocalServerManager INSTANCE = new LocalServerManager();

    public int refCount;

    public LocalServer server;

    public static LocalServerManager getInstance() {
        return INSTANCE;
    }
}
