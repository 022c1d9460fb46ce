// Stand-in for zendesk.core.ProviderStore (Zendesk support SDK, not served by Maven Central): the
// providers of an initialised Zendesk with an identity.
package zendesk.core;

public class ProviderStore {

    private final PushRegistrationProvider pushRegistrationProvider = new PushRegistrationProvider();

    public PushRegistrationProvider pushRegistrationProvider() {
        return pushRegistrationProvider;
    }
}
