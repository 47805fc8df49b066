package mg.mapgoo.com.chedaibao.base;

import rx.Subscription;

/**
 * Holds the request a model has running, so it can be cancelled.
 */
public abstract class BaseModel {
    /** The pending request; subclasses set one of the two. */
    protected Subscription requestCall;
    protected Subscription call;

    /**
     * Does nothing for a request that is null or already unsubscribed; both fields are cancelled.
     */
    public void cancel() {
        if (requestCall != null && !requestCall.isUnsubscribed()) {
            requestCall.unsubscribe();
        }
        if (call != null && !call.isUnsubscribed()) {
            call.unsubscribe();
        }
    }
}
