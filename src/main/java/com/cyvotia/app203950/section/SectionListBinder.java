/*
 * Attaches a fresh section adapter and the given click listener to the activity's section list.
 */
package com.cyvotia.app203950.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app203950.R;

public final class SectionListBinder {

    /**
     * Replaced on every bind, so it refers to the adapter from the most recent call.
     */
    private static SectionAdapter sectionAdapter = null;

    public static final void bindSectionList(Activity activity, SectionClickListener sectionclicklistener) {
        ListView listview = (ListView) activity.findViewById(R.id.section_list);
        sectionAdapter = new SectionAdapter(activity);
        listview.setAdapter(sectionAdapter);
        listview.setOnItemClickListener(sectionclicklistener);
    }
}
