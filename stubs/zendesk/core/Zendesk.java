// Stand-in for zendesk.core.Zendesk (Zendesk support SDK, not served by Maven Central). In memory:
// init keeps the help desk's address and ids, setIdentity the user; provider() answers only once
// both are there, as the app expects (it checks provider() for null before each use).
package zendesk.core;

import android.content.Context;

import com.zendesk.logger.Logger;

public enum Zendesk {
    INSTANCE;

    private String zendeskUrl;
    private String applicationId;
    private String clientId;
    private Identity identity;
    private ProviderStore providerStore;

    public synchronized void init(Context context, String zendeskUrl, String applicationId, String clientId) {
        this.zendeskUrl = zendeskUrl;
        this.applicationId = applicationId;
        this.clientId = clientId;
        this.providerStore = new ProviderStore();
        Logger.d("Zendesk", "init " + zendeskUrl + " app " + applicationId + " client " + clientId);
    }

    public synchronized boolean isInitialized() {
        return providerStore != null;
    }

    public synchronized Identity getIdentity() {
        return identity;
    }

    public synchronized void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public synchronized ProviderStore provider() {
        return providerStore != null && identity != null ? providerStore : null;
    }
}
