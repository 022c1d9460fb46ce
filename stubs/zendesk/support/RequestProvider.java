// Stand-in for zendesk.support.RequestProvider (Zendesk support SDK, not served by Maven Central):
// the user's help-desk requests, kept in memory (the app only reads them; none exist until a help
// desk adds one through add).
package zendesk.support;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestProvider {

    private final Map<String, Request> requests = new LinkedHashMap<>();

    /** How a help desk's request reaches the in-memory store. */
    public synchronized void add(Request request) {
        requests.put(request.getId(), request);
    }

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
