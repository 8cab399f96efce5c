/*
 * Shows the kids in StaticData.kidsList as duplicate-name matches, one row each with name, class
 * and gender, birth date and parents. A row's button stores that row's position in
 * StaticData.baby_index and opens KidRegisterActivity with a fade transition. The newKid button
 * just closes the screen. Both the header and the adapter read the shared list directly, so it
 * must be filled and non-null before this activity starts.
 */
package com.ixnonix.actvity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnonix.R;
import com.ixnonix.bean.KidsBean;
import com.ixnonix.imgutils.RoundedImageView;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;

import java.util.List;

public class VerificationActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView name_tv;
	private ListView lv;
	private Button newKid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification_layout_view);
		setTitleText("检查重名宝宝");
		initView();
	}

	private void initView() {
		name_tv = (TextView) findViewById(R.id.name_tv);
		// The count in the header is read once at setup and is not refreshed if kidsList changes
		// later.
		name_tv.setText("已为您找到" + StaticData.kidsList.size() + "个重名宝宝");
		lv = (ListView) findViewById(R.id.listview);
		newKid = (Button) findViewById(R.id.newKid);
		newKid.setOnClickListener(this);
		lv.setAdapter(new myListAdapter());
	}

	public void showToast(Context context, String message) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	class myListAdapter extends BaseAdapter {
		/**
		 * Holds a reference to the StaticData.kidsList object itself, so getCount and getItem
		 * always reflect that shared list.
		 */
		private List<KidsBean> list = null;
		// 控件
		private RoundedImageView imageView;
		private TextView kid_name, kid_class, kid_day, kid_father, kid_mother;
		private Button kid_commit;

		public myListAdapter() {
			this.list = StaticData.kidsList;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused, so every call inflates a new row layout.
			View view = View
					.inflate(context, R.layout.kidlogin_item_view, null);
			imageView = (RoundedImageView) view.findViewById(R.id.imageView);
			kid_name = (TextView) view.findViewById(R.id.kid_name);
			kid_class = (TextView) view.findViewById(R.id.kid_class_sex);
			kid_day = (TextView) view.findViewById(R.id.kid_day);
			kid_father = (TextView) view.findViewById(R.id.kid_father);
			kid_mother = (TextView) view.findViewById(R.id.kid_mother);
			kid_commit = (Button) view.findViewById(R.id.kid_commit);

			// The row position is kept as an autoboxed Integer tag so that the click listener can
			// tell which kid was chosen; it is unboxed again when the button is pressed.
			kid_commit.setTag(position);
			kid_commit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Button btn = (Button) v;
					// StaticData.baby_index carries the chosen position to KidRegisterActivity;
					// the intent itself carries no extras.
					StaticData.baby_index = (Integer) btn.getTag();
					Intent intent = new Intent(context,
							KidRegisterActivity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);

				}
			});

			KidsBean bean = list.get(position);
			bean.getKidId();
			String name = bean.getKidName();
			String father_name = bean.getFatherName();
			String mom_name = bean.getMatherName();
			Integer year = bean.getBirthyear();
			Integer month = bean.getBirthmonth();
			Integer day = bean.getBirthday();
			String classname = bean.getClassname();
			String sex = bean.getGender();
			kid_name.setText(name);
			kid_class
					.setText(classname + (sex.equals("male") ? " 男" : " 女"));
			// The boxed birth parts are joined with slashes and no zero padding; for example 2012,
			// 5 and 9 give 2012/5/9.
			kid_day.setText(year + "/" + month + "/" + day);
			// An empty or missing parent name shows 暂无 instead.
			kid_father.setText("爸爸：" + (Utils.isNotEmpty(father_name)?father_name:"暂无"));
			kid_mother.setText("妈妈：" + (Utils.isNotEmpty(mom_name)?mom_name:"暂无"));
			return view;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newKid:// 新建班级宝宝
			// Only finishes this screen; nothing is returned to the previous one.
			finish();
			break;

		default:
			break;
		}
	}
}
