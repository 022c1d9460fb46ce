// Stand-in for zendesk.support.Comment (Zendesk support SDK, not served by Maven Central): one
// message on a help-desk request.
package zendesk.support;

public class Comment {

    private final String body;

    public Comment(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
