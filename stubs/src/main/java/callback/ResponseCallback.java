// Stand-in for the network library's ResponseCallback (the library can't be had here): an rx Subscriber of response bodies that hands each body to onSuccess and the end of the stream to onFinish.
package callback;

import okhttp3.ResponseBody;
import rx.Subscriber;

public abstract class ResponseCallback extends Subscriber<ResponseBody> {

    public abstract void onSuccess(Object result);

    public void onFinish() {
    }

    @Override
    public void onNext(ResponseBody body) {
        onSuccess(body);
    }

    @Override
    public void onCompleted() {
        onFinish();
    }
}
