// Stand-in for SlidingMenu's SlidingFragmentActivity (com.slidingmenu.lib.app), which isn't served
// here: a small working replacement. The menu (behind view) and the content share a FrameLayout
// root, the menu behind and hidden; toggle() shows the menu in place of the content, or hides it.
package com.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingFragmentActivity extends FragmentActivity {

    private FrameLayout behind;
    private FrameLayout above;

    public void setBehindContentView(int layoutResID) {
        ensureRoot();
        behind.removeAllViews();
        getLayoutInflater().inflate(layoutResID, behind);
    }

    @Override
    public void setContentView(int layoutResID) {
        ensureRoot();
        above.removeAllViews();
        getLayoutInflater().inflate(layoutResID, above);
    }

    public void toggle() {
        boolean showMenu = behind.getVisibility() != View.VISIBLE;
        behind.setVisibility(showMenu ? View.VISIBLE : View.GONE);
        above.setVisibility(showMenu ? View.GONE : View.VISIBLE);
    }

    private void ensureRoot() {
        if (above != null) {
            return;
        }
        FrameLayout root = new FrameLayout(this);
        behind = new FrameLayout(this);
        above = new FrameLayout(this);
        behind.setVisibility(View.GONE);
        root.addView(behind);
        root.addView(above);
        super.setContentView(root);
    }
}
