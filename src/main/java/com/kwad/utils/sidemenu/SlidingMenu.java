package com.kwad.utils.sidemenu;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The side menu view that a SlidingActivityBase activity hosts.
 */
public class SlidingMenu extends RelativeLayout {
	public SlidingMenu(Context context) {
		super(context);
	}
}
