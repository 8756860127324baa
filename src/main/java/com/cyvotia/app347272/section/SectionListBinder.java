/*
 * Attaches a new SectionAdapter and the given click listener to the activity's section list view,
 * so the activity's layout must contain R.id.section_list. Each call replaces the adapter kept in
 * the static field.
 */
package com.cyvotia.app347272.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app347272.R;

public final class SectionListBinder {

    private static SectionAdapter sectionAdapter;

    public static final void bindSectionList(final Activity activity, final SectionClickListener sectionClickListener) {
        final ListView sectionListView = (ListView) activity.findViewById(R.id.section_list);
        sectionAdapter = new SectionAdapter(activity);
        sectionListView.setAdapter(sectionAdapter);
        sectionListView.setOnItemClickListener(sectionClickListener);
    }

}
