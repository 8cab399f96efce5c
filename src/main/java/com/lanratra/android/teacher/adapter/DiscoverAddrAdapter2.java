/*
 * Feeds an ExpandableListView of contacts: clazzList supplies one header per group, and
 * contactsList supplies the children of the group at the same index. Both lists must therefore
 * stay equal in length and order. Group 0 is always drawn as the teachers header, and every later
 * group as a parents header for its class. Each child row shows a contact's avatar and name and,
 * unless from is 1, its phone plus call, message and album buttons. Those buttons share one
 * Listener, which reads the ContactItem stored in the tapped button's tag and starts the matching
 * activity.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.imagemask.PorterShapeImageView;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.Clazz;
import com.lanratra.android.common.persist.ContactItem;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.ui.activity.DiscoverCallDialogConfirmActivity;
import com.lanratra.android.teacher.ui.activity.DiscoverChatActivity;
import com.lanratra.android.teacher.ui.activity.ProfileMyPhotoAlbumActivity;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoverAddrAdapter2 extends BaseExpandableListAdapter implements IConfig {

    private final static Logger logger = LoggerFactory.getLogger(DiscoverAddrAdapter2.class);

    private LayoutInflater mInflater; // ListLayout loader

    private Context context;
    private MyKidApplication m_application;

    /**
     * Display mode for child rows: 1 hides the phone number and all three action buttons, and any
     * other value shows them. A change is seen only when rows are bound again, so call
     * notifyDataSetChanged after setFrom.
     */
    private int from;
    private List<Clazz> clazzList; // 列表数据,适配器组数据列表
    /**
     * Indexed by group position in parallel with clazzList; getChildrenCount and the header's
     * member count both read the size of the inner list at that index.
     */
    private List<List<ContactItem>> contactsList; // 孩子,适配器组子数据列表

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public List<Clazz> getClazzList() {
        return clazzList;
    }

    public void setClazzList(List<Clazz> clazzList) {
        this.clazzList = clazzList;
    }

    /**
     * addClazz and addContacts append independently, so call them in pairs to keep the children of
     * group n at index n of contactsList.
     */
    public void addClazz(Clazz clazz) {
        clazzList.add(clazz);
    }

    public void clearClazz() {
        clazzList.clear();
    }

    public void addContacts(List<ContactItem> contacts) {
        contactsList.add(contacts);
    }

    /**
     * Clears only the children lists; pair it with clearClazz, or getChildrenCount will fail for
     * groups that still exist in clazzList.
     */
    public void clearContacts() {
        contactsList.clear();
    }

    /**
     * Keeps the passed lists by reference, so the add and clear methods change the caller's lists
     * too, and the caller must call notifyDataSetChanged after any change.
     */
    public DiscoverAddrAdapter2(Context context, MyKidApplication application, List<Clazz> clazzList, List<List<ContactItem>> contactsList,
            int from) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 此句必须要
        this.context = context;
        this.m_application = application;

        this.from = from;
        
        this.clazzList = clazzList; // 列表数据,适配器组数据列表
        this.contactsList = contactsList; // 孩子,适配器组子数据列表

    }

    /** 子项 */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // 返回指定的子分组中，此项(childPosition)的子内容
        return contactsList.get(groupPosition).get(childPosition);
    }

    /**
     * Child ids are plain positions, so the same id repeats in every group; with hasStableIds
     * returning true, the list ties an id to a row slot, not to a contact.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // 返回指定的子分组中，此项(childPosition)的子 项的物理ID，为childPosition
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // 这个函数是返回子项摸某个显示的view（界面），就是图形界面
        // groupPosition分组的位置,childPosition子条目位置
        // convertView,复用对象,parent，返回的view的“上级”

        ChildHolder holder = null;
        // The layout is inflated and its views looked up only for a new row; a recycled row brings
        // its ChildHolder back through the view tag.
        if (convertView == null) {
            // 初始化控件，加载布局，要用到的对象有参数parent获得的父类和LayoutInflater
            holder = new ChildHolder();
            convertView = mInflater.inflate(R.layout.activity_discover_address_child_item, parent, false);

            holder.iv_icon = (PorterShapeImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photos);
            holder.iv_mess = (ImageView) convertView.findViewById(R.id.iv_mess);
            holder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);

            convertView.setTag(holder);

        }

        holder = (ChildHolder) convertView.getTag();

        // A null contact skips all binding, so a recycled row keeps whatever it showed last.
        ContactItem contact = contactsList.get(groupPosition).get(childPosition);
        if (contact != null) {
            String icon;
            // Uses the contact's server logo when one is set, otherwise a fixed drawable URI as a
            // placeholder.
            if (!StringUtil.isNullOrEmpty(contact.getUserLogoURL())) {
                icon = m_application.getFileURL(contact.getUserLogoURL(), 1);
            } else {
                icon = "drawable://2130837756";
            }
            ToolImage.getInstance(parent.getContext()).displayImage(icon, holder.iv_icon);

            holder.tv_name.setText(contact.getUserDisplay());

            // The contact goes into each button's tag so the one shared listener can tell which
            // contact was tapped. Tags are set on every bind because a recycled row may now show a
            // different contact.
            holder.iv_call.setOnClickListener(listener);
            holder.iv_call.setTag(contact);

            holder.iv_photo.setOnClickListener(listener);
            holder.iv_photo.setTag(contact);

            holder.iv_mess.setOnClickListener(listener);
            holder.iv_mess.setTag(contact);

            // 是否要显示phone
            if (from == 1) {
                holder.tv_phone.setVisibility(View.GONE);
                holder.iv_photo.setVisibility(View.GONE);
                holder.iv_call.setVisibility(View.GONE);
                holder.iv_mess.setVisibility(View.GONE);
            } else {
                holder.tv_phone.setVisibility(View.VISIBLE);
                holder.tv_phone.setText(contact.getUserMobile());

                holder.iv_call.setVisibility(View.VISIBLE);
                holder.iv_photo.setVisibility(View.VISIBLE);
                holder.iv_mess.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * List.get throws IndexOutOfBoundsException if contactsList has fewer entries than clazzList.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // 获得某个父项的子项数目
        return contactsList.get(groupPosition).size();
    }

    /** 父项 */
    @Override
    public Object getGroup(int groupPosition) {
        // 获得某个父项
        return clazzList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // 获得父项的数目
        return clazzList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions as well, in line with hasStableIds.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = mInflater.inflate(R.layout.activity_discover_address_group_item, parent, false);

            holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.tv_clazz = (TextView) convertView.findViewById(R.id.tv_clazz);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

            convertView.setTag(holder);
        }

        holder = (GroupHolder) convertView.getTag();

        // The first group is always labelled as the teachers group, and its clazzList entry is not
        // read. It shows neither an arrow nor a count.
        if (groupPosition == 0) { // 老师
            convertView.setBackgroundColor(this.context.getResources().getColor(R.color.group_public_fragement_bg));
            holder.iv_arrow.setVisibility(View.GONE);
            holder.tv_clazz.setText("老师");
            holder.tv_num.setVisibility(View.GONE);
        } else {
            // Background, arrow and count are reset on every bind because a recycled header may
            // come from group 0, where they were changed.
            convertView.setBackgroundColor(this.context.getResources().getColor(R.color.white));
            holder.iv_arrow.setVisibility(View.VISIBLE);
            // The arrow image follows the expansion state the list passes in, so it flips when the
            // group is opened or closed.
            if (isExpanded) {
                holder.iv_arrow.setImageResource(R.drawable.icon_discover_addr_arrow_expand);
            } else {
                holder.iv_arrow.setImageResource(R.drawable.icon_discover_addr_arrow_normal);
            }
            
            holder.tv_clazz.setText("家长：" + clazzList.get(groupPosition).getClassName());
            holder.tv_num.setVisibility(View.VISIBLE);
            // For example, a group with 12 contacts shows "12人".
            holder.tv_num.setText(contactsList.get(groupPosition).size() + "人");
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Returning true lets taps on child rows reach the list's child click listener, in addition to
     * the buttons inside each row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 子项是否可选中，如果需要设置子项的点击事件，需要返回true
        return true;
    }

    private class GroupHolder {

        public ImageView iv_arrow;
        public TextView tv_clazz; // 班级
        public TextView tv_num; // 家长

    }

    private class ChildHolder {

        public PorterShapeImageView iv_icon;
        public TextView tv_name;
        public TextView tv_phone;
        public ImageView iv_photo;
        public ImageView iv_mess;
        public ImageView iv_call;

    }

    /**
     * One listener instance serves every button of every child row; it tells them apart by view id
     * and tag.
     */
    private Listener listener = new Listener();

    class Listener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The tag is null only if the button was never bound to a contact.
            Object obj = v.getTag();
            if (obj == null) {
                Toast.makeText(context, "没有获取到相应的联系人", Toast.LENGTH_SHORT).show();
            } else {
                ContactItem contact = (ContactItem) obj;

                // Dispatches on the clicked view's id. iv_photos is the album button that
                // ChildHolder keeps as iv_photo.
                switch (v.getId()) {
                case R.id.iv_call: // 拨打电话

                    logger.info("给用户" + contact.getUserMobile() + "拨打电话");

                    // Calling goes through a confirmation activity that receives the mobile number
                    // as "phoneNum"; nothing is dialled here.
                    Intent intent_call = new Intent(context, DiscoverCallDialogConfirmActivity.class);
                    intent_call.putExtra("phoneNum", contact.getUserMobile());
                    context.startActivity(intent_call);

                    break;

                case R.id.iv_mess: // 聊天

                    logger.info("给用户" + contact.getUserDisplay() + "发送消息");

                    Intent intent_chat = new Intent(context, DiscoverChatActivity.class);
                    // The chat is opened with the contact's own id, name and group id.
                    intent_chat.putExtra("otherID", contact.getUserId());
                    intent_chat.putExtra("otherName", contact.getUserDisplay());
                    intent_chat.putExtra("groupId", contact.getGroupId());
                    context.startActivity(intent_chat);

                    break;

                case R.id.iv_photos: // 相册

                    logger.info("查看用户" + contact.getUserDisplay() + "的相册");
                    
                    Intent intent_pohoto = new Intent(context, ProfileMyPhotoAlbumActivity.class);
                    intent_pohoto.putExtra("userid", contact.getUserId());
                    // The album is opened with the current user's last group id, not the contact's
                    // group id, together with the contact's id, logo and name.
                    intent_pohoto.putExtra("groupid", m_application.getUser_2().getLastGroupId());
                    intent_pohoto.putExtra("userlogo", contact.getUserLogoURL());
                    intent_pohoto.putExtra("displayname", contact.getUserDisplay());
                    context.startActivity(intent_pohoto);

                    break;

                default:
                    break;
                }

            }

        }

    }

}
