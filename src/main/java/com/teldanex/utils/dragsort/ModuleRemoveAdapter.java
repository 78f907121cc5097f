/*
 * Supplies list rows for modules, each with a name, a logo and an add control. The logo comes from
 * the image loader when the icon string is non-empty and is a default icon otherwise. Rows are
 * recycled through a ViewHolder stored as the view tag, so each call rebinds every field. setItems
 * replaces the contents and refreshes the list. Each row's add control gets a click listener built
 * from this adapter and that row's position.
 */
package com.teldanex.utils.dragsort;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldanex.R;
import com.teldanex.bean.PlugInBean;
import com.teldanex.utils.DisplayOptionsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 移除模块的适配器
 *
 */
public  class ModuleRemoveAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The constructor replaces this initial list with the caller's list, so setItems rewrites the
     * caller's list in place, from a copy of the list it is given, which may be that same list.
     */
    List<PlugInBean> items = new ArrayList<PlugInBean>();

    public ModuleRemoveAdapter(Context context, List<PlugInBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    OnModuleRemoveListener listener;

    public interface OnModuleRemoveListener {
        void onModuleRemove(PlugInBean bean);
    }

    public void setListener(OnModuleRemoveListener listener) {
        this.listener = listener;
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
        // The id is the position, so it changes whenever the list contents change.
        return position;
    }

    public void setItems(List<PlugInBean> items) {
        // A null list does nothing and does not trigger a refresh.
        if (items != null) {
            // Copying first matters when the argument is this.items itself, because clear would
            // otherwise empty it before addAll runs.
            List<PlugInBean> copy = new ArrayList<PlugInBean>(items);
            this.items.clear();
            this.items.addAll(copy);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated and its children looked up only for a new row. A recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.remove_module_item, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.module_name);
            holder.logoView = (ImageView) convertView.findViewById(R.id.module_logo);
            holder.addLayout = (LinearLayout) convertView.findViewById(R.id.add_module_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PlugInBean bean = items.get(position);
        holder.nameView.setText(bean.getName());
        if (!TextUtils.isEmpty(bean.getIc())) {
            final String ic = bean.getIc();
            DisplayImageOptions options = DisplayOptionsUtils.getDefaultOptions();
            ImageLoader.getInstance().displayImage(ic, holder.logoView, options);
        } else {
            // A recycled row drops the previous module's logo and any load still running for it.
            ImageLoader.getInstance().cancelDisplayTask(holder.logoView);
            holder.logoView.setImageResource(R.drawable.ic_module);
        }
        // A new listener on each bind makes a recycled row's add control use its current position.
        holder.addLayout.setOnClickListener(new ModuleAddClickListener(this, position));
        return convertView;
    }

    /**
     * Caches the row's child views so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView nameView;
        ImageView logoView;
        LinearLayout addLayout;
    }
}
