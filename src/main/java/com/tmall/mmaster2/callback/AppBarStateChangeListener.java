package com.tmall.mmaster2.callback;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout offset listener that also reports when the bar becomes fully expanded, fully
 * collapsed or sits in between (each state once per change).
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        onMyOffsetChanged(appBarLayout, verticalOffset);
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state, verticalOffset);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset);

    public abstract void onMyOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
}
