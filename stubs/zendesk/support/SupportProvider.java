// Stand-in for zendesk.support.SupportProvider (Zendesk support SDK, not served by Maven Central):
// the support providers of an initialised Support.
package zendesk.support;

public class SupportProvider {

    private final RequestProvider requestProvider = new RequestProvider();

    public RequestProvider requestProvider() {
        return requestProvider;
    }
}
