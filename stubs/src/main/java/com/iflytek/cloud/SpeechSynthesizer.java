// Stand-in for iFlytek's SpeechSynthesizer (the speech service can't be had here): keeps its parameters, records each text it is asked to speak and reports begin/progress/completed on the main looper; no audio is made.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {

    private static SpeechSynthesizer synthesizer;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final List<String> spokenTexts = new ArrayList<>();

    private SpeechSynthesizer() {
    }

    /** Returns the one synthesizer; the listener, if any, hears 0 (success) on the main looper. */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (synthesizer == null) {
            synthesizer = new SpeechSynthesizer();
        }
        if (listener != null) {
            synthesizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    public static SpeechSynthesizer getSynthesizer() {
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** Returns 0, or 21001 (not set up) with onCompleted(error) when SpeechUtility was not created. */
    public int startSpeaking(final String text, final SynthesizerListener listener) {
        if (SpeechUtility.getUtility() == null) {
            final SpeechError error = new SpeechError(21001, "SpeechUtility not created");
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompleted(error);
                    }
                });
            }
            return error.getErrorCode();
        }
        spokenTexts.add(text);
        if (listener != null) {
            // This stub posts every callback at once at 100 percent and never calls onSpeakPaused,
            // onSpeakResumed or onEvent. The real synthesizer reports progress as audio plays.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int length = text == null ? 0 : text.length();
                    listener.onSpeakBegin();
                    listener.onBufferProgress(100, 0, length, null);
                    listener.onSpeakProgress(100, 0, length);
                    listener.onCompleted(null);
                }
            });
        }
        return 0;
    }

    public List<String> getSpokenTexts() {
        return Collections.unmodifiableList(spokenTexts);
    }
}
