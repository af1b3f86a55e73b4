/*
 * Declares what an activity hosting a SlidingMenu has to provide: ways to set the view behind the
 * content from a layout id or a view, access to the menu itself, and calls that switch between the
 * content, the menu and a secondary menu.
 */
package com.kwad.utils.sidemenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.utils.sidemenu.SlidingMenu;

public interface SlidingActivityBase {

    public abstract void setBehindContentView(int id);

    public abstract void setBehindContentView(View v, ViewGroup.LayoutParams params);

    public abstract void setBehindContentView(View v);

    public abstract SlidingMenu getSlidingMenu();

    public abstract void toggle();

    public abstract void showContent();

    public abstract void showMenu();

    public abstract void showSecondaryMenu();

    public abstract void setSlidingActionBarEnabled(boolean b);

}
