/*
 * Declares an empty abstract Fragment subclass with no members of its own.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.support.v4.app.Fragment;

public abstract class ScrollTabHolderFragment extends Fragment {
}
