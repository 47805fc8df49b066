// Stand-in for recyclerview-animators' FadeInAnimator (the library can't be had here): the default item animator, whose adds and removals fade.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class FadeInAnimator extends DefaultItemAnimator {
}
