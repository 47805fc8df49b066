// Stand-in for Luban's OnCompressListener (the library is not served here): told when a compression starts, succeeds with the new file, or fails.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
