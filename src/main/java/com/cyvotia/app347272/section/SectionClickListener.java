/*
 * Opens a configured section when its row in the section list is tapped. It closes the sliding
 * drawer if the layout has one and reloads the ad view if one was given. It then asks the page
 * router to open the module's URL under its name, using the view id that ContentSwitcher maps from
 * the module type. Subclasses can override openSection to change what opening a section does.
 */
package com.cyvotia.app347272.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.activity.BaseActivity;
import com.cyvotia.app347272.config.ModuleConfig;
import com.cyvotia.app347272.module.ContentSwitcher;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements android.widget.AdapterView.OnItemClickListener {

    protected Activity activity;

    private List sectionModules;

    private View adView;


    public SectionClickListener(final Activity activity, final View adView) {
        super();
        this.activity = activity;
        // Built from the same modules map as SectionAdapter, so a clicked index matches the module
        // shown in that row.
        this.sectionModules = new ArrayList(AppComponentManager.getInstance().getConfigModule().getConfig().getModules().values());
        this.adView = adView;
    }

    /**
     * Select and display a section.
     * 
     */
    public void onItemClick(final AdapterView parent, final View view, final int index, final long id) {
        SlidingDrawer slider = (SlidingDrawer) activity.findViewById(R.id.slider);
        if (slider != null) {
            slider.close();
        }

        if (adView != null) {
            // When an ad view exists, its ad is loaded again, with no listener, before the new
            // section is shown.
            AppComponentManager.getInstance().getAdsModule().loadAd(adView, null);
        }

        openSection((ModuleConfig) sectionModules.get(index), index);
    }

    protected void openSection(final ModuleConfig moduleConfig, final int position) {
        int viewId = ContentSwitcher.viewIdFor(moduleConfig.getType());
        // The cast requires the hosting activity to be a BaseActivity; any other Activity throws
        // ClassCastException here.
        AppComponentManager.getInstance().getPageRouter().openPage((BaseActivity) activity, moduleConfig.getUrl(),
                moduleConfig.getName(), viewId);
    }
}
