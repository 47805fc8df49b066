package mg.mapgoo.com.chedaibao.dev.mainten.view;

import mg.mapgoo.com.chedaibao.dev.mainten.listener.ImeiQueryListener;

/**
 * A screen that looks a car up by its device's IMEI: the car's info, or why it was not found.
 */
public interface ImeiQueryView extends ImeiQueryListener {
}
