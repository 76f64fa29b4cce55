/*
 * Backs the section list with one row per configured module, showing its name and an icon decoded
 * from the app assets. Rows reuse inflated views through a ViewHolder kept in the view's tag. The
 * module list is copied from the configuration when the adapter is built.
 */
package com.cyvotia.app203950.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.settings.ModuleConfig;
import com.cyvotia.app203950.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List entries;

    public SectionAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Copied once, so modules added to the configuration later do not appear. The click
        // listener builds its list the same way, so positions line up only while the module map
        // keeps its order.
        entries = new ArrayList(SystemManager.getInstance().getConfig().getConfig().getModules().values());
    }

    public final int getCount() {
        return entries.size();
    }

    public final Object getItem(int i) {
        return entries.get(i);
    }

    public final long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewholder;
        if (view == null) {
            view = inflater.inflate(R.layout.section_entry, null);
            viewholder = new ViewHolder();
            viewholder.imageView = (ImageView) view.findViewById(R.id.sectionIcon);
            viewholder.title = (TextView) view.findViewById(R.id.sectionName);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        ModuleConfig moduleconfig = (ModuleConfig) entries.get(i);
        viewholder.title.setText(moduleconfig.getName());
        InputStream inputstream;
        // A recycled row drops the icon of the module it showed before.
        viewholder.imageView.setImageDrawable(null);
        if (moduleconfig.getIcon() != null) {
            // Icons come from the tabbar_images asset folder, so icon home.png loads
            // tabbar_images/home.png.
            String iconPath = "tabbar_images/" + moduleconfig.getIcon();
            inputstream = null;
            try {
                inputstream = activity.getAssets().open(iconPath);
                // The bitmap is decoded on every bind, with no cache. A missing file is reported
                // and the row stays without an icon, and data decodeStream cannot read yields
                // null, which also leaves the image empty.
                Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
                viewholder.imageView.setImageBitmap(bitmap);
            } catch (IOException exception) {
                ErrorReporter.reportException(exception);
            } finally {
                if (inputstream != null)
                    try {
                        inputstream.close();
                    } catch (IOException exception) {
                        ErrorReporter.reportException(exception);
                    }
            }
        }
        view.setTag(viewholder);
        return view;
    }
}
