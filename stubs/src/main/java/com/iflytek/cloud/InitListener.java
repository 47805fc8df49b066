// Stand-in for iFlytek's InitListener (the speech service can't be had here): told when a synthesizer is ready.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
