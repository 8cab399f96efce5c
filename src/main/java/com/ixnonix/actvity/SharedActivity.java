/*
 * WeChat share screen. The launching intent supplies type, title, content, picurl and redirecturl,
 * which are kept in fields and passed to SharedUtil when the user taps the friends-circle or
 * friend button. After a share call the activity marks itself to finish, so onResume closes it
 * when control comes back. It also closes at once when both title and redirect URL are missing. As
 * an IWXAPIEventHandler it turns the share response code into a short toast.
 */
package com.ixnonix.actvity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.ixnonix.R;
import com.ixnonix.utils.SharedUtil;
import com.lanratra.android.family.application.MyKidApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class SharedActivity extends Activity implements IWXAPIEventHandler {
	private MyKidApplication m_application;

	public String mstrTitle = "";
	public String mstrContent = "";
	public String mstrPicurl = "";
	public String mstrRedirectUrl = "";
	boolean mbisNeedFinish = false;
	public String mstrType = "";
	/**
	 * Static, so a value set once applies to every later opening of this screen and hides the
	 * collect_shear_bjs button, which the click listener ignores anyway.
	 */
	public static boolean isgroup = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shared);
		m_application = (MyKidApplication) getApplication();
		Bundle mybundle = this.getIntent().getExtras();
		// getExtras returns null when the intent has no extras, so callers must always supply the
		// bundle with a type.
		mstrType = mybundle.getString("type");
		mstrTitle = mybundle.getString("title");
		mstrContent = mybundle.getString("content");
		mstrPicurl = mybundle.getString("picurl");
		mstrRedirectUrl = mybundle.getString("redirecturl");
		
		if(isgroup) {
			findViewById(R.id.collect_shear_bjs).setVisibility(View.GONE);
		}
		
		// 分享内容为空时使用默认文案
		if ("".equals(mstrContent) || mstrContent == null) {
			mstrContent = "宝贝靓照、滋润生活、乐玩活动，不晒怎么麦萌?";
		}

		// For the group type, a non-empty picture path is expanded with
		// m_application.getFileURL(path, 1); an empty or null path becomes "", so SharedUtil never
		// gets null for that type.
		if (mstrType.equals("group")) {
			if (!"".equals(mstrPicurl) && mstrPicurl != null) {
				mstrPicurl = m_application.getFileURL(mstrPicurl, 1);
			} else {
				mstrPicurl = "";
			}
		}

		initView();
	}

	private void initView() {

		findViewById(R.id.collect_shear_bjs).setOnClickListener(clickListener);
		findViewById(R.id.collect_shear_pys).setOnClickListener(clickListener);
		findViewById(R.id.collect_shear_wxs).setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.collect_shear_pys:
				SharedUtil.SharePengYouQuan(mstrRedirectUrl, mstrTitle,
						mstrContent, mstrPicurl, SharedActivity.this);
				// Set after the share call, so the onResume that runs when the user comes back
				// from WeChat closes this screen.
				mbisNeedFinish = true;
				break;
			case R.id.collect_shear_wxs:
				SharedUtil.SharePengYou(mstrRedirectUrl, mstrTitle, mstrContent,
						mstrPicurl, SharedActivity.this);
				mbisNeedFinish = true;
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		if (mbisNeedFinish)
			this.finish();// 微信分享立刻返回时

		// With neither a title nor a redirect URL there is nothing to share, so the screen closes
		// as soon as it resumes.
		if (mstrTitle == null && mstrRedirectUrl == null)
			this.finish();
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 分享回调
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "分享拒绝", Toast.LENGTH_SHORT).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
			break;
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(this, "分享返回", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
