// Stand-in for zendesk.support.Request (Zendesk support SDK, not served by Maven Central): a
// help-desk request (ticket) with its subject, last comment and the agents who last commented.
package zendesk.support;

import java.util.ArrayList;
import java.util.List;

public class Request {

    private final String id;
    private final String subject;
    private final Comment lastComment;
    private final List<User> lastCommentingAgents;

    public Request(String id, String subject, Comment lastComment, List<User> lastCommentingAgents) {
        this.id = id;
        this.subject = subject;
        this.lastComment = lastComment;
        this.lastCommentingAgents = new ArrayList<>(lastCommentingAgents);
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public Comment getLastComment() {
        return lastComment;
    }

    public List<User> getLastCommentingAgents() {
        return new ArrayList<>(lastCommentingAgents);
    }
}
