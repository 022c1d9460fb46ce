// Stand-in for zendesk.core.Identity (Zendesk support SDK, not served by Maven Central): who the
// app talks to the help desk as.
package zendesk.core;

public interface Identity {
}
