// Stand-in for zendesk.support.Support (Zendesk support SDK, not served by Maven Central): set up
// on an initialised Zendesk; provider() is null before that, as the app expects.
package zendesk.support;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private SupportProvider supportProvider;

    public synchronized void init(Zendesk zendesk) {
        if (zendesk.isInitialized() && supportProvider == null) {
            supportProvider = new SupportProvider();
        }
    }

    public synchronized SupportProvider provider() {
        return supportProvider;
    }
}
