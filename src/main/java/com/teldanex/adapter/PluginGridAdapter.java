/*
 * List adapter for the home module grid. The owner sets the grid height and a list of modules.
 * Each tile gets a third of that height and shows the module name, with its icon either loaded
 * remotely through ImageLoader or taken from a bundled fallback when none is set. setItems keeps
 * the very list it is given, and getItems returns that same list.
 */
package com.teldanex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldanex.R;
import com.teldanex.bean.PlugInBean;
import com.teldanex.utils.DisplayOptionsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Module tiles, three rows to the grid's height.
 */
public class PluginGridAdapter extends BaseAdapter {

    private static final int ROWS = 3;
    private final Context context;
    private List<PlugInBean> items = new ArrayList<PlugInBean>();
    /**
     * Read only when a tile view is first inflated, so a later setHeight does not resize tiles
     * that are being reused.
     */
    private int height;

    public PluginGridAdapter(Context context) {
        this.context = context;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setItems(List<PlugInBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<PlugInBean> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_plugin, parent, false);
            // Example: a grid 900 pixels high gives tiles 300 pixels high.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / ROWS));
        }
        PlugInBean bean = items.get(position);
        ((TextView) convertView.findViewById(R.id.plugin_name)).setText(bean.getName());
        ImageView icon = (ImageView) convertView.findViewById(R.id.plugin_icon);
        // TextUtils.isEmpty covers both a null and an empty address. Both branches set the icon,
        // so a reused tile's previous image gets replaced.
        if (TextUtils.isEmpty(bean.getIc())) {
            icon.setImageResource(R.drawable.ic_module);
        } else {
            ImageLoader.getInstance().displayImage(bean.getIc(), icon, DisplayOptionsUtils.getDefaultOptions());
        }
        return convertView;
    }
}
