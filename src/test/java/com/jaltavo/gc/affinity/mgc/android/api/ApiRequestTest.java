/*
 * Checks which ApiRequest callback each kind of server answer reaches: a parsed success, an error
 * code in the body, an unauthorized answer to a wrong passphrase, 404 for an unknown path, and a
 * refused connection with its retry rules. Requests are queued on RequestManager. Outcome records
 * every callback in order, and run returns once the first one has arrived. Counted overrides
 * getBaseUrl, which the tests treat as called once per attempt, to count attempts, redirect to
 * another base and run a hook before the second attempt. A server started by that hook is kept in
 * revived and stopped in tearDown.
 */
package com.jaltavo.gc.affinity.mgc.android.api;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.freshServer;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltavo.gc.affinity.mgc.android.AppTestSupport;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener;
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetCurrencyResponse;
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetCurrencyRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.user.GetUserProfileRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.user.ValidatePhoneNumberRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gateway.GatewayServer;

/** ApiRequest, queued on RequestManager as the app queues it, routes each answer of the stand-in server
 *  to its callback. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private static final String MSISDN = "+15550004444";

    private GatewayServer server;
    /**
     * Written by the Counted hook during a request and read in tearDown, hence volatile.
     */
    private volatile GatewayServer revived;

    @Before
    public void setUp() throws Exception {
        server = freshServer();
    }

    @After
    public void tearDown() {
        // Null unless the retry test's hook ran.
        if (revived != null) revived.stop();
    }

    /** What reached the callbacks, in order (they run on the main thread). */
    private static final class Outcome<R> implements ApiCallbacks.ApiCallback<R>, ApiErrorListener {
        /**
         * One label per callback, such as "complete" or "http 404". The tests compare the whole
         * list, so a second callback would fail them.
         */
        final List<String> calls = new ArrayList<>();
        R result;
        Throwable error;

        @Override public void onComplete(R r) { calls.add("complete"); result = r; }
        @Override public void onConnectionError(Throwable e) { calls.add("connection"); error = e; }
        @Override public void onUnauthorized() { calls.add("unauthorized"); }
        @Override public void onHttpError(int status, boolean timedOut) { calls.add("http " + status); }
        @Override public void onApiError(ApiException e) { calls.add("api " + e.getCode()); }
    }

    /** An ApiRequest that counts its attempts and can send them under another base URL. */
    private static final class Counted<R> extends ApiRequest<R> {
        final String base;
        final Runnable beforeSecondAttempt;
        /**
         * Read by the test after run returns; volatile because the request increments it.
         */
        volatile int attempts;

        Counted(RestfulApi<?, ?> api, Outcome<R> outcome, String base, Runnable beforeSecondAttempt) {
            super(RuntimeEnvironment.getApplication(), api, outcome, outcome, false);
            this.base = base;
            this.beforeSecondAttempt = beforeSecondAttempt;
        }

        @Override
        protected String getBaseUrl() {
            // The increment comes first, so the hook runs on the second call only. In the retry
            // test the server is back before the second attempt is sent.
            if (++attempts == 2 && beforeSecondAttempt != null) beforeSecondAttempt.run();
            return base;
        }
    }

    private static <R> Outcome<R> run(ApiCallbacks<R> request, Outcome<R> outcome) {
        RequestManager.getInstance().enqueue(request);
        // Returns once the first callback arrives; callbacks that come later aren't awaited.
        waitUntil("the request's outcome", () -> !outcome.calls.isEmpty());
        return outcome;
    }

    private static <R> Outcome<R> run(RestfulApi<?, R> api) {
        Outcome<R> outcome = new Outcome<>();
        // ApplicationApiRequest uses the app's own base URL; Counted is used where the base or the
        // attempts matter.
        return run(new ApplicationApiRequest<>(api, outcome, outcome), outcome);
    }

    private static GetCurrencyRestfulApi currency(String buId) {
        GetCurrencyRestfulApi.Request request = new GetCurrencyRestfulApi.Request();
        request.setBuId(buId);
        return new GetCurrencyRestfulApi(request);
    }

    @Test
    public void okAnswerReachesOnCompleteParsed() {
        Outcome<GetCurrencyResponse> outcome = run(currency("DEMO"));
        assertEquals(Arrays.asList("complete"), outcome.calls);
        assertEquals("USD", outcome.result.getCurrency());
    }

    @Test
    public void errorInTheBodyReachesOnApiErrorWithTheServersCode() {
        // An unknown bu id gives an error code in the body, reported through onApiError and not
        // onComplete.
        assertEquals(Arrays.asList("api 23001"), run(currency("NO_SUCH_BU")).calls);
    }

    @Test
    public void basicAuthLetsTheRightPassphraseInAndAWrongOneReachesOnUnauthorized() {
        String passphrase = server.registerUser(MSISDN, "135790");
        ProfilePreferences preferences = WoodoosApplication.getInstance().getPreferences();
        // Logged in with a number, so the profile request carries that number and the passphrase
        // from preferences.
        preferences.setLoggedIn(true);
        preferences.setPhoneNumber(MSISDN);
        GetUserProfileRestfulApi.Request request = new GetUserProfileRestfulApi.Request();
        request.setBuId("DEMO");
        request.setMsisdn(MSISDN);

        preferences.setPassphrase(passphrase);
        assertEquals(Arrays.asList("complete"), run(new GetUserProfileRestfulApi(request)).calls);
        // The appended "x" makes the passphrase wrong, and the same request now reaches
        // onUnauthorized.
        preferences.setPassphrase(passphrase + "x");
        assertEquals(Arrays.asList("unauthorized"), run(new GetUserProfileRestfulApi(request)).calls);
    }

    @Test
    public void pathTheServerLacksReachesOnHttpError() {
        Outcome<GetCurrencyResponse> outcome = new Outcome<>();
        // The extra "/v9" segment makes a path the server doesn't serve.
        run(new Counted<>(currency("DEMO"), outcome, server.getBaseUrl() + "/v9", null), outcome);
        assertEquals(Arrays.asList("http 404"), outcome.calls);
    }

    @Test
    public void refusedGetIsRetriedTwiceButAPostNever() {
        // After stop the base URL still names the address, which now refuses connections.
        server.stop();
        String base = server.getBaseUrl();

        Outcome<GetCurrencyResponse> down = new Outcome<>();
        Counted<GetCurrencyResponse> get = new Counted<>(currency("DEMO"), down, base, null);
        run(get, down);
        // Three attempts are the first try plus two retries, all refused, ending in a single
        // connection callback with a ConnectException.
        assertEquals(3, get.attempts);
        assertEquals(Arrays.asList("connection"), down.calls);
        assertTrue(String.valueOf(down.error), down.error instanceof ConnectException);

        ValidatePhoneNumberRestfulApi.Request body = new ValidatePhoneNumberRestfulApi.Request();
        body.setMsisdn(MSISDN);
        Outcome<Object> postOutcome = new Outcome<>();
        Counted<Object> post = new Counted<>(new ValidatePhoneNumberRestfulApi(body), postOutcome, base, null);
        run(post, postOutcome);
        // A POST (the phone validation) is tried only once.
        assertEquals(1, post.attempts);
        assertEquals(Arrays.asList("connection"), postOutcome.calls);

        // the server comes back between the first attempt and the retry: the retry's answer is delivered
        Outcome<GetCurrencyResponse> back = new Outcome<>();
        // The hook starts a server on AppTestSupport.GATEWAY_PORT, and the test expects it to
        // answer at base on the second attempt.
        Counted<GetCurrencyResponse> retried = new Counted<>(currency("DEMO"), back, base, () -> {
            try {
                revived = GatewayServer.start(AppTestSupport.GATEWAY_PORT);
            } catch (IOException e) {
                // Runnable can't throw a checked IOException, so it is wrapped.
                throw new IllegalStateException(e);
            }
        });
        run(retried, back);
        assertEquals(2, retried.attempts);
        assertEquals(Arrays.asList("complete"), back.calls);
        assertEquals("USD", back.result.getCurrency());
    }
}
