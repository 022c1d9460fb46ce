// Stand-in for zendesk.support.User (Zendesk support SDK, not served by Maven Central): a person
// on a help-desk request.
package zendesk.support;

public class User {

    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
