/*
 * Base for list screens that adds a helper to use the layout's empty_state view as a ListView's
 * empty view, doing nothing if the root or that view is missing.
 */
package com.ue.projects.framework.uecoreeditorial;

import android.view.View;
import android.widget.ListView;

public abstract class UEBaseListFragment extends UEBaseFragment {

	@SuppressWarnings("deprecation")
	protected void setEmptyView(ListView lv, View v) {
		View emptyView;
		if (v != null) {
			emptyView = v.findViewById(R.id.empty_state);
			if (emptyView != null) {
				lv.setEmptyView(emptyView);
			}
		}
	}

}
