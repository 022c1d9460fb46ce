// Stand-in for zendesk.support.RequestProvider (Zendesk support SDK, not served by Maven Central):
// the user's help-desk requests, kept in memory (the app only reads them; none exist until a help
// desk adds one through add). A request added or answered counts as unread until the user opens the
// request list.
package zendesk.support;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestProvider {

    private final Map<String, Request> requests = new LinkedHashMap<>();
    private final Set<String> unread = new HashSet<>();

    /** How a help desk's request (or its new answer) reaches the in-memory store. */
    public synchronized void add(Request request) {
        requests.put(request.getId(), request);
        unread.add(request.getId());
    }

    /** The requests with an answer the user has not seen yet. */
    public synchronized int getUnreadCount() {
        return unread.size();
    }

    /** The user saw the request list. */
    public synchronized void markAllRead() {
        unread.clear();
    }

    /**
     * Looks up only the in-memory map and calls back at once on the caller's thread, unlike
     * Zendesk, which fetches over the network.
     */
    public void getRequest(String id, ZendeskCallback<Request> callback) {
        Request request;
        synchronized (this) {
            request = requests.get(id);
        }
        if (request == null) {
            callback.onError(new ErrorResponse("No request with id " + id));
        } else {
            callback.onSuccess(request);
        }
    }

    public void getAllRequests(ZendeskCallback<List<Request>> callback) {
        List<Request> all;
        synchronized (this) {
            all = new ArrayList<>(requests.values());
        }
        callback.onSuccess(all);
    }
}
