package com.network.http.callback;

import android.content.Context;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import mg.mapgoo.com.chedaibao.utils.NetworkUtils;
import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

/**
 * The network callback: a request's body reaches onNext, which hands it to onSuccess unless a
 * subclass takes it in onNext itself; a failure reaches onError(String) as a message a person
 * can read.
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

    public void onSuccess(Object response) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onError(describe(e));
    }

    public abstract void onError(String message);

    private String describe(Throwable e) {
        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
            return "网络不可用，请检查网络连接";
        }
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "无法连接服务器，请稍后重试";
        }
        if (e instanceof HttpException) {
            return "服务器错误(" + ((HttpException) e).code() + ")";
        }
        if (e instanceof IOException) {
            return "网络异常，请稍后重试";
        }
        return "数据处理异常";
    }
}
