/*
 * Receives the result of a message-box load: a parsed layout, or a failure message.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import mg.mapgoo.com.chedaibao.dev.domain.VLayoutResult;

public interface MessageBoxCallback {

    void onLayoutLoaded(VLayoutResult result,boolean isFrist);

    void onLoadFailed(String msg, boolean frist);
}
