/*
 * List adapter that shows each Map<String,String> as a row with name, ID number, a gender icon and
 * a state label. getView reads the keys name, gender, idNumber and state, and maps the codes to
 * icons and text. setMaps only swaps the list reference.
 */
package com.ixnonix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;

import java.util.List;
import java.util.Map;

/**
 * 教育卡adapter
 * 
 */
public class EduCardAdapter extends BaseAdapter {
	private List<Map<String, String>> maps;
	
	public List<Map<String, String>> getMaps() {
		return maps;
	}

	public void setMaps(List<Map<String, String>> maps) {
		this.maps = maps;
	}

	public EduCardAdapter(List<Map<String, String>> maps) {
		this.maps = maps;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never calls getItem for it.
		return maps == null ? 0 : maps.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return maps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (null == holderView) {
			holderView = new HolderView();
			// A row is inflated on each call, and its holder is stored as the tag and read back
			// below.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.educard_item, null);
			holderView.txt_name=(TextView) convertView.findViewById(R.id.txt_name);
			holderView.img_gender=(ImageView) convertView.findViewById(R.id.img_gender);
			holderView.txt_idNumber=(TextView) convertView.findViewById(R.id.txt_idNumber);
			holderView.txt_sates=(TextView) convertView.findViewById(R.id.txt_sates);
			convertView.setTag(holderView);
		} 
		holderView = (HolderView) convertView.getTag();
		Map<String,String> map = getItem(position);
		String name = map.get("name");
		String gender = map.get("gender");
		String idNumber = map.get("idNumber");
		String state = map.get("state");
		holderView.txt_name.setText(name);
		holderView.txt_idNumber.setText(idNumber);
		// Gender "0" shows edu_nan; any other value, null included, shows edu_nv.
		if("0".equals(gender)){
			holderView.img_gender.setImageResource(R.drawable.edu_nan);
		}else{
			holderView.img_gender.setImageResource(R.drawable.edu_nv);
		}
		// State "1" shows 正常 and "2" shows 审核未通过; anything else, such as "0" or a missing key,
		// shows 审核中.
		if("1".equals(state)){
			holderView.txt_sates.setText("正常");
		}else if("2".equals(state)){
			holderView.txt_sates.setText("审核未通过");
		}else{
			holderView.txt_sates.setText("审核中");
		}
		return convertView;
	}

	/**
	 * Holds the row's four child views, found once per inflated row.
	 */
	class HolderView {
		private TextView txt_name,txt_sates;
		private ImageView img_gender;
		private TextView txt_idNumber;
	}
}
