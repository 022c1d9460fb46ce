// Stand-in for com.zendesk.service.ZendeskCallback (Zendesk support SDK, not served by Maven
// Central): the answer of a call of the in-memory Zendesk stand-in (stubs/zendesk), given on the
// caller's thread before the call returns.
package com.zendesk.service;

public abstract class ZendeskCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
