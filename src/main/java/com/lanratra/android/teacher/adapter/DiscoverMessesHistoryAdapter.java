/*
 * Lists recent conversations, one MessageLast per row, and finds each sender through the
 * application's contact lookup to show an avatar and display name. The user whose contacts are
 * searched is read once in the constructor, so a later login change is seen only by a new adapter.
 * Each row shows an unread badge when the count is positive, the time, and either the message text
 * or the fixed label "[语音]". Each row also stores its MessageLast as a view tag under the tv_mess
 * key, apart from the holder tag, so click handlers can read it.
 */
package com.lanratra.android.teacher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.imagemask.PorterShapeImageView;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.ContactItem;
import com.lanratra.android.common.persist.MessageLast;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.DateUtil;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.List;

public class DiscoverMessesHistoryAdapter extends BaseAdapter implements IConfig {

    private LayoutInflater mInflater; // ListLayout loader
    private MyKidApplication m_application;
    private List<MessageLast> items;

    /**
     * Snapshot of the current user taken at construction; it is null if no user was set by then.
     */
    private User m_user;

    public DiscoverMessesHistoryAdapter(MyKidApplication application, List<MessageLast> items) {
        // The inflater is built from the application context, not from an activity context.
        this.mInflater = LayoutInflater.from(application);
        this.m_application = application;
        this.items = items;

        m_user = m_application.getUser_2();

    }

    public List<MessageLast> getItems() {
        return items;
    }

    public void setItems(List<MessageLast> items) {
        this.items = items;
    }

    public void addItem(MessageLast messLast) {
        this.items.add(messLast);
    }

    public void clearItems() {
        this.items.clear();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still expect a non-null list.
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

        ViewHolder holder = null;
        // A new row inflates the layout and caches its views in a ViewHolder, and a recycled row
        // takes the holder back from its tag.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.activity_discover_mess_item, parent, false);

            holder.iv_icon = (PorterShapeImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_mess = (TextView) convertView.findViewById(R.id.tv_mess);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        MessageLast mess = items.get(position);

        ContactItem contact = null;
        if (m_user != null) {
            // With no stored user, contact stays null and the row falls back to the default icon
            // and the name "无名".
            contact = m_application.getContactItem(m_user.getUserId(), m_user.getLastGroupId(), mess.getUserId(), true);
        }

        String icon;
        if (contact != null && !StringUtil.isNullOrEmpty(contact.getUserLogoURL())) {
            icon = m_application.getFileURL(contact.getUserLogoURL());
        } else {
            icon = "drawable://2130837756";
        }
        ToolImage.getInstance(parent.getContext()).displayImage(icon, holder.iv_icon);

        // The badge appears only for a positive count; for example, 3 unread shows "3", while 0
        // hides the badge.
        if (mess.getUnreadNum() > 0) {
            holder.tv_tip.setText("" + mess.getUnreadNum());
            holder.tv_tip.setVisibility(View.VISIBLE);
        } else {
            holder.tv_tip.setVisibility(View.GONE);
        }

        holder.tv_name.setText(contact != null ? contact.getUserDisplay() : "无名");
        holder.tv_time.setText(DateUtil.formateDate(mess.getTime(), "MM-dd HH:mm"));

        // Only type 1 shows the message data; any other type shows the "[语音]" label instead.
        if (mess.getType() == 1) {
            holder.tv_mess.setText(mess.getData());
        } else {
            holder.tv_mess.setText("[语音]");
        }

        // Save message as tag
        convertView.setTag(R.id.tv_mess, mess);

        return convertView;
    }

    class ViewHolder {

        public PorterShapeImageView iv_icon;
        public TextView tv_name;
        public TextView tv_tip;
        public TextView tv_time;
        public TextView tv_mess;

    }

}
