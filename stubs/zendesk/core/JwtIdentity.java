// Stand-in for zendesk.core.JwtIdentity (Zendesk support SDK, not served by Maven Central): an
// identity given by a user token the help desk would check.
package zendesk.core;

public class JwtIdentity implements Identity {

    private final String jwtUserIdentifier;

    public JwtIdentity(String jwtUserIdentifier) {
        this.jwtUserIdentifier = jwtUserIdentifier;
    }

    public String getJwtUserIdentifier() {
        return jwtUserIdentifier;
    }
}
