package com.network.http.callback;

import android.content.Context;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

/**
 * The network callback: a request's body reaches onNext, which hands it to onSuccess unless a
 * subclass takes it in onNext itself; a failure reaches onError(String). A request that could not
 * reach the server, or that the server refused with an HTTP error, reports "网络异常或服务器异常",
 * the message screens compare against to keep what they show.
 */
public abstract class HttpCallback<T> extends Subscriber<T> {
    protected Context context;

    public HttpCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    /**
     * By default onNext calls this with each response body. It does nothing unless overridden.
     */
    public void onSuccess(Object response) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // IO failures and HTTP error statuses get the network message that screens compare
        // against. Any other error, such as a parse failure, reports 数据处理异常.
        onError(e instanceof IOException || e instanceof HttpException ? "网络异常或服务器异常" : "数据处理异常");
    }

    public abstract void onError(String message);
}
