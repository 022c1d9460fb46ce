// Stand-in for zendesk.core.PushRegistrationProvider (Zendesk support SDK, not served by Maven
// Central): keeps in memory the device identifier registered for help-desk pushes.
package zendesk.core;

import com.zendesk.logger.Logger;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

public class PushRegistrationProvider {

    private String deviceIdentifier;

    /**
     * Only stores the identifier and answers at once; the SDK sends it to the help-desk server.
     */
    public synchronized void registerWithDeviceIdentifier(String identifier, ZendeskCallback<String> callback) {
        if (identifier == null || identifier.isEmpty()) {
            callback.onError(new ErrorResponse("No device identifier"));
            return;
        }
        deviceIdentifier = identifier;
        Logger.d("Zendesk", "push registered: " + identifier);
        callback.onSuccess(identifier);
    }

    public synchronized void unregisterDevice(ZendeskCallback<Void> callback) {
        if (deviceIdentifier == null) {
            callback.onError(new ErrorResponse("No device is registered"));
            return;
        }
        Logger.d("Zendesk", "push unregistered: " + deviceIdentifier);
        deviceIdentifier = null;
        callback.onSuccess(null);
    }
}
