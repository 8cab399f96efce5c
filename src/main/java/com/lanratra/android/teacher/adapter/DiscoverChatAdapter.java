/*
 * Renders a chat conversation in a ListView, one row per MessageItem: incoming messages use the
 * left layout and outgoing ones the right layout. Rows appear in reverse list order, so position 0
 * shows the last element of items. The owner tracks outgoing delivery by putting event ids into
 * messesSend and messesFail, and an outgoing row shows its progress bar or failure icon while its
 * id is in the matching list. Tapping the failure icon asks for confirmation and then posts the
 * message to the supplied Handler with what = 1; the handler does the actual resend.
 */
package com.lanratra.android.teacher.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.imagemask.PorterShapeImageView;

import com.ixnonix.R;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.ContactItem;
import com.lanratra.android.common.persist.MessageItem;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.DateUtil;
import com.lanratra.android.teacher.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoverChatAdapter extends BaseAdapter implements MyKidConfig, IConfig {
    
    private final static Logger logger = LoggerFactory.getLogger(DiscoverChatAdapter.class);

    private LayoutInflater mInflater; // ListLayout loader
    
    private Context context;
    private MyKidApplication m_application;
    /**
     * Receives resend requests from the failure-icon dialog; it must handle what = 1 with a
     * MessageItem in obj.
     */
    private Handler handler;
    
    private List<MessageItem> items;
    /**
     * Event ids of outgoing messages that are still being sent. The owner adds and removes ids
     * here and then calls notifyDataSetChanged to refresh the spinners.
     */
    private List<String> messesSend = new ArrayList<String>();
    /**
     * Event ids of outgoing messages that failed, each shown with a tappable failure icon.
     */
    private List<String> messesFail = new ArrayList<String>();

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    
    public DiscoverChatAdapter(Context context, MyKidApplication application, Handler handler, List<MessageItem> items) {
        this.mInflater = LayoutInflater.from(context);
        
        this.context = context;
        this.m_application = application;
        this.handler = handler;
        this.items = items;
        
        this.imageLoader = ImageLoader.getInstance();
        // The same placeholder is used while loading, for an empty URI and on failure. Avatars are
        // cached in memory and on disk so repeated rows do not fetch them again.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_logon_userlogo) // resource or drawable
                .showImageForEmptyUri(R.drawable.ic_logon_userlogo) // resource or drawable
                .showImageOnFail(R.drawable.ic_logon_userlogo) // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true).build();
        
    }

    public List<MessageItem> getItems() {
        return items;
    }

    public void setItems(List<MessageItem> items) {
        this.items = items;
    }

    /**
     * Because getView reverses the order, an appended item appears at position 0, not at the
     * bottom.
     */
    public void addItems(MessageItem item) {
        this.items.add(item);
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

    public List<String> getMessesSend() {
        return messesSend;
    }

    public void setMessesSend(List<String> messesSend) {
        this.messesSend = messesSend;
    }

    public List<String> getMessesFail() {
        return messesFail;
    }

    public void setMessesFail(List<String> messesFail) {
        this.messesFail = messesFail;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final int currPos = position;
        // Maps positions from the end of the list: with 5 items, position 0 reads index 4 and
        // position 4 reads index 0.
        final MessageItem mess = items.get(items.size() - position - 1);
        boolean isComMsg = mess.isComed();

        // A fresh view is inflated on every call and convertView is ignored, so a left row is
        // never recycled for a right message or the other way round.
        if (isComMsg) {
            convertView = mInflater.inflate(R.layout.activity_chat_item_left, parent, false);
        } else {
            convertView = mInflater.inflate(R.layout.activity_chat_item_right, parent, false);
        }
        
        TextView tv_sendtime = (TextView) convertView.findViewById(R.id.tv_sendtime);
        PorterShapeImageView iv_icon = (PorterShapeImageView) convertView.findViewById(R.id.iv_icon);
        TextView tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_content);
        ProgressBar pb_send = (ProgressBar) convertView.findViewById(R.id.pb_send);
        ImageView iv_fail = (ImageView) convertView.findViewById(R.id.iv_fail);

        iv_fail.setTag(mess);
        iv_fail.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // currPos is used only in this log line.
                logger.info("重发消息:" + currPos);
                
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle("消息重发");
                builder.setMessage("消息发送失败,重发该条消息?");
                
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                        dialog.dismiss();
                        
                    }
                });
                
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                        // Message.obtain reuses a pooled Message. The pair what = 1 and obj = the
                        // failed MessageItem is the resend request the handler has to recognise.
                        Message msg = Message.obtain();
                        
                        msg.obj = mess;
                        msg.what = 1;
                        handler.sendMessage(msg);
                        
                        dialog.dismiss();
                    }
                });
                
                builder.create().show();
            }
        });
        
        // Looks up the sender among the current user's contacts in that user's last group. With no
        // current user, otherUser stays null and the default avatar is used.
        User currentUser = m_application.getUser_2();
        ContactItem otherUser = null;
        if (currentUser != null) {
            otherUser = m_application.getContactItem(currentUser.getUserId(), currentUser.getLastGroupId(), mess.getUserId(), true);
        }

        String holderIcon;
        // The user's own avatar goes through the two-argument getFileURL with 1, while the other
        // party's uses the one-argument form.
        if (currentUser != null && !StringUtil.isNullOrEmpty(currentUser.getUserLogoURL())) {
            holderIcon = m_application.getFileURL(currentUser.getUserLogoURL(), 1);
        } else {
            holderIcon = "drawable://2130837756";
        }

        String otherIcon;
        if (otherUser != null && !StringUtil.isNullOrEmpty(otherUser.getUserLogoURL())) {
            otherIcon = m_application.getFileURL(otherUser.getUserLogoURL());
        } else {
            otherIcon = "drawable://2130837756";
        }

        // Incoming rows show the sender's avatar and outgoing rows show the current user's.
        if (isComMsg) {
            this.imageLoader.displayImage(otherIcon, iv_icon, this.options);
        } else {
            this.imageLoader.displayImage(holderIcon, iv_icon, this.options);
        }

        if (isComMsg) {
            // Type 2 messages show the extra value followed by two apostrophes, at 15sp and with
            // an icon. For incoming rows the icon sits before the text and the text is padded with
            // two leading tabs; for outgoing rows the icon follows the text and the tabs trail it.
            if (mess.getType() == 2) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_discover_chat_right);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_chatcontent.setCompoundDrawables(drawable, null, null, null);
                tv_chatcontent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv_chatcontent.setText("\t\t" + mess.getExtra() + "''");
            } else {
                // Other types show the message data as plain text with no icon.
                tv_chatcontent.setCompoundDrawables(null, null, null, null);
                tv_chatcontent.setText(mess.getData());
            }
        } else {
            // Only outgoing rows read the delivery state. A message whose event id is in both
            // lists shows the spinner and the failure icon together.
            pb_send.setVisibility(messesSend.contains(mess.getEventId()) ? View.VISIBLE : View.GONE);
            iv_fail.setVisibility(messesFail.contains(mess.getEventId()) ? View.VISIBLE : View.GONE);
            
            if (mess.getType() == 2) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_discover_chat_left);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_chatcontent.setCompoundDrawables(null, null, drawable, null);
                tv_chatcontent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv_chatcontent.setText(mess.getExtra() + "''\t\t");
            } else {
                tv_chatcontent.setCompoundDrawables(null, null, null, null);
                tv_chatcontent.setText(mess.getData());
            }
        }

        // The send time is shown as month-day hour:minute.
        tv_sendtime.setText(DateUtil.formateDate(mess.getTime(), "MM-dd HH:mm"));

        return convertView;

    }

    public interface IMsgViewType {
        
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
        
    }

}
