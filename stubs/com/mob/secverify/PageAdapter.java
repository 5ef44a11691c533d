package com.mob.secverify;

import android.widget.LinearLayout;

/** Stand-in for the one-click SDK's page adapter: the app's subclass adds its own views to the page in onCreate(). */
public class PageAdapter {
    private LinearLayout container;

    void attach(LinearLayout container) {
        this.container = container;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public void onCreate() {
    }
}
