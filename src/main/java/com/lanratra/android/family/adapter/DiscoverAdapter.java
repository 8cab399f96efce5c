/*
 * Renders the discover menu, where each DiscoverIndexItem supplies an icon resource and a title
 * string resource. Rows alternate between two background colours. Only the item whose title is
 * discover_mess shows its extra text as a tip. Views are recycled through a ViewHolder in the
 * plain tag, and the bound item is also stored under the iv_icon key so click handling can read it
 * from the row. addItem, clear and setItems change the backing list directly and leave refreshing
 * to the caller.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.lanratra.android.family.persist.DiscoverIndexItem;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.List;

public class DiscoverAdapter extends BaseAdapter {

    private List<DiscoverIndexItem> items;
    private LayoutInflater          mInflater;
    private Context                 context;

    public DiscoverAdapter(Context context, List<DiscoverIndexItem> items) {
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
    }

    public List<DiscoverIndexItem> getItems() {
        return items;
    }

    public void addItem(DiscoverIndexItem discoverItem) {
        this.items.add(discoverItem);
    }

    public void clear() {
        this.items.clear();
    }

    public void setItems(List<DiscoverIndexItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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

        // A holder is created only for new views; the lookup below reads it back from the tag for
        // both new and recycled rows.
        if (convertView == null) {
            ViewHolder viewholder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.fragment_layout_discover_item, parent, false);
            viewholder.iv_icon = (ImageView) convertView
                    .findViewById(R.id.iv_icon);
            viewholder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            viewholder.tv_tip = (TextView) convertView
                    .findViewById(R.id.tv_tip);
            convertView.setTag(viewholder);

        }
        ViewHolder viewholder = (ViewHolder) convertView.getTag();
        DiscoverIndexItem item = items.get(position);
        viewholder.iv_icon.setImageResource(item.getImgId());
        viewholder.tv_title.setText(item.getTxtId());

        // The tip shows only for the message entry with non-empty extra text. Every other row
        // hides it, which also clears a tip left on a recycled view.
        if (item.getTxtId() == R.string.discover_mess
                && !StringUtil.isNullOrEmpty(item.getExtra())) {
            viewholder.tv_tip.setVisibility(View.VISIBLE);
            viewholder.tv_tip.setText(item.getExtra());

        } else {
            viewholder.tv_tip.setVisibility(View.GONE);
        }
        // Parity picks the colour: positions 0, 2 and 4 get discover_item_bg1, and 1, 3 and 5 get
        // discover_item_bg2.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.discover_item_bg1));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.discover_item_bg2));
        }
        // The keyed tag keeps the item apart from the holder in the unkeyed tag, so neither
        // overwrites the other.
        convertView.setTag(R.id.iv_icon, item);
        return convertView;
    }

    class ViewHolder {
        public ImageView iv_icon;
        public TextView  tv_title;
        public TextView  tv_tip;
    }

}
