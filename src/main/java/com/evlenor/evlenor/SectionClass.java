package com.evlenor.evlenor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * One of the five sections of the main screen. The active section is shown by its background
 * colour.
 */
public class SectionClass extends RelativeLayout {

	public SectionClass(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActive(boolean active) {
		setBackgroundColor(getResources().getColor(active ? R.color.section_active : R.color.section_inactive));
	}
}
