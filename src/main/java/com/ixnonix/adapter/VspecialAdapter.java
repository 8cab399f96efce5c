/*
 * Shows a list of VspecialBean entries as rows of picture, title and summary text, loading each
 * picture asynchronously from a URL built by the application. The list passed in is held by
 * reference and can be swapped with setmList or emptied with RemoveAll. getCount treats a null
 * list as empty, but the other members do not. The constructor's context must be an Activity whose
 * application is a MyKidApplication.
 */
package com.ixnonix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.ixnonix.R;
import com.ixnonix.bean.VspecialBean;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

public class VspecialAdapter extends BaseAdapter 
{
	private List<VspecialBean> mList;
	private MyKidApplication m_application;
	Context mParent; 
	public VspecialAdapter(List<VspecialBean> mList, Context mParent) {
		this.mList = mList;
		this.mParent = mParent;
	}

	public List<VspecialBean> getmList() {
		return mList;
	}

	public void setmList(List<VspecialBean> mList) {
		this.mList = mList;
	}

	@Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

	@Override
    public VspecialBean getItem(int position) {
        return mList.get(position);
    }
    
	@Override
    public long getItemId(int position) {
        return position;
    }
	
	public void RemoveAll() { 
    	mList.clear();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // holderView starts null, so every call inflates a new coursewaritem row and the incoming
        // convertView is not reused.
        HolderView holderView = null;
        if (holderView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursewaritem, null);
            holderView.courPic = (ImageView) convertView.findViewById(R.id.courPic);
            holderView.courNum = (TextView) convertView.findViewById(R.id.courNum);
            holderView.courTitle = (TextView) convertView.findViewById(R.id.courTitle);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        VspecialBean mBean = getItem(position);
        // courNum gets the summary and courTitle gets the sname.
        holderView.courNum.setText(mBean.getSummary());
        holderView.courTitle.setText(mBean.getSname());
        m_application =(MyKidApplication)((Activity) mParent).getApplication();
        // UrlImageViewHelper shows huiwan1 as the default drawable while the image at this URL
        // loads; 9 is passed through to getHuiFileURL unchanged.
        UrlImageViewHelper.setUrlDrawable(holderView.courPic, m_application.getHuiFileURL(mBean.getPicture(),9),R.drawable.huiwan1);
        return convertView;
    }

    class HolderView {
    	private ImageView courPic;
    	private TextView courTitle;
    	private TextView courNum;
    }
}
