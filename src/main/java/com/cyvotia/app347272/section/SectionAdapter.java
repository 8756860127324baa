/*
 * Supplies the rows of the section list: one row per module in the app configuration, showing the
 * module's name and, when it has one, an icon read from the app's assets. The module list is
 * copied once in the constructor, so later config changes need a new adapter. getView reuses
 * recycled rows through a ViewHolder kept in each row's tag.
 */
package com.cyvotia.app347272.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.config.ModuleConfig;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {

    private Activity activity;

    private LayoutInflater layoutInflater;

    private List sectionModuleConfigs;


    public SectionAdapter(final Activity activity) {
        super();
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        // Row positions follow the iteration order of the modules map's values;
        // SectionClickListener builds its list the same way and indexes it with the clicked
        // position.
        this.sectionModuleConfigs = new ArrayList(AppComponentManager.getInstance().getConfigModule().getConfig().getModules().values());
    }

    @Override
    public int getCount() {
        return sectionModuleConfigs.size();
    }

    @Override
    public Object getItem(final int position) {
        return sectionModuleConfigs.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, since the list is fixed after construction.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; the holder caches the icon
        // and title lookups, so recycled rows skip findViewById.
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.section_entry, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.sectionIcon);
            holder.title = (TextView) view.findViewById(R.id.sectionName);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        ModuleConfig section = (ModuleConfig) sectionModuleConfigs.get(position);
        holder.title.setText(section.getName());
        if (section.getIcon() != null) {
            // Icon names are relative to the tabbar_images assets folder, e.g. an icon of home.png
            // opens tabbar_images/home.png.
            String icon = "tabbar_images/" + section.getIcon();
            InputStream isr = null;
            try {
                isr = activity.getAssets().open(icon);
                Bitmap bitmap = BitmapFactory.decodeStream(isr);
                holder.icon.setImageBitmap(bitmap);
            } catch (IOException e) {
                // A missing asset is reported, and the row is still returned with its title set.
                ErrorReporter.reportError(e);
            } finally {
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        ErrorReporter.reportError(e);
                    }
                }
            }
        }
        view.setTag(holder);

        return view;
    }

}
