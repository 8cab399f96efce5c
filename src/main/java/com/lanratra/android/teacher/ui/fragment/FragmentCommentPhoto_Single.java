/*
 * Shows one photo fetched from the server by the id in the fragment arguments, with the sharer's
 * avatar, name, send time, comment count and a flower count the user can toggle. onCreateView
 * binds the views, reads the id and starts the GET request; the layout stays hidden until showUI
 * fills it from the response. Tapping the flower count calls setFlower or cancelFlower depending
 * on spinfo, and both read and update spinfo under the greatState guard. Flower changes are posted
 * on EventBus, and comment-count events tagged 1092 refresh the comment count.
 */
package com.lanratra.android.teacher.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.imagemask.PorterShapeImageView;
import cc.zuv.android.wspace.widget.multiplelinesgridview.MultipleLinesGridView;
import cc.zuv.android.wspace.widget.ui.extextview.ExpandableTextView;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.event.EnventGroupCommentFlower;
import com.lanratra.android.family.event.EnventSendCommentCount;
import com.lanratra.android.family.persist.GroupFlowers;
import com.lanratra.android.family.persist.GroupSinglePhoto;
import com.lanratra.android.family.persist.GroupSinglePhotoInformation;
import com.lanratra.android.family.ui.fragment.FragmentGroupPublic;
import com.lanratra.android.teacher.util.DateUtil;
import com.lanratra.android.teacher.util.UIProgressUtil;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentCommentPhoto_Single extends Fragment
{
	private static final Logger logger = LoggerFactory.getLogger(FragmentGroupPublic.class);
	private MyKidApplication m_application;
	private SmartClient m_smartclient;

	private LinearLayout ll_grouppublic;
	private PorterShapeImageView img_commentphoto_headportrait;
	private TextView tv_commentphoto_sharesname; // 用户名称
	private TextView tv_commentphoto_sendtime; // 发送时间
	private ExpandableTextView tv_commentphoto_groupInfo; // 活动描述信息
	private TextView tv_commentphoto_greatcout; // 赞数量
	private TextView tv_commentphoto_commentscount; // 评论数

	// 多图呈现
	private MultipleLinesGridView gv_commentphoto_photos;
	// 单图呈现
	private ImageView img_commentphoto_photo;

	/**
	 * Photo data behind every view; replaced by the server response on success and then changed in
	 * place by the flower callbacks, so the click handler always sees the latest flower state.
	 */
	private GroupSinglePhotoInformation spinfo;
	/**
	 * Id read from the "photoid" argument; used in the load URL and in both flower URLs.
	 */
	private long photoid;
	/**
	 * True while a flower POST or DELETE is pending; the click handler ignores taps until a
	 * callback sets it back to false, so a double tap cannot send two requests.
	 */
	private boolean greatState = false;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Registered on attach and unregistered in onDestroy, so onEventMainThread keeps receiving
		// comment counts for the fragment's whole life, even while its view is rebuilt.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootview = inflater.inflate(R.layout.item_grouplayout_grouppublic, container, false);
		this.m_application = (MyKidApplication) getActivity().getApplication();
		this.m_smartclient = new SmartClient(this.m_application);
		// The order matters: the views must be bound before loadData, because its callback calls
		// showUI, and the id must be read before the request URL is built.
		initView(rootview);
		getParentDatats();
		loadData();
		return rootview;
	}

	private void getParentDatats()
	{
		// The fragment must be created with an arguments bundle; if the key is missing,
		// Bundle.getLong returns 0 and that id goes into the URL.
		this.photoid = getArguments().getLong("photoid");
	}

	private void loadData()
	{
		// In debug mode no request is sent, so the layout hidden by initView stays hidden.
		if (!m_application.isDebugMode())
		{
			UIProgressUtil.showProgress(getActivity());
			String url = this.m_application.getApisServerURL() + "/coc/photos/" + photoid;
			// Gives spinfo a non-null value until the response arrives; a failed request leaves
			// this empty object in place.
			this.spinfo = new GroupSinglePhotoInformation();
			this.m_smartclient.get(url, new SmartCallback<GroupSinglePhoto>() {
				@Override
				public void onFailure(int statusCode, String message)
				{
					logger.error("commentphoto failure : " + statusCode + "," + message);
					UIProgressUtil.cancelProgress();
					if (FragmentCommentPhoto_Single.this.getActivity() != null)
						Toast.makeText(FragmentCommentPhoto_Single.this.getActivity(), "照片获取失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, GroupSinglePhoto result)
				{
					// A null activity means the fragment is detached, so the views are not
					// touched; the progress dialog is cancelled in every case.
					if (result.getData() != null && FragmentCommentPhoto_Single.this.getActivity() != null)
					{
						FragmentCommentPhoto_Single.this.spinfo = result.getData();
						showUI();
					}
					UIProgressUtil.cancelProgress();
				}
			}, GroupSinglePhoto.class);
		}
	}

	private void initView(View rootview)
	{
		// 总布局对象
		ll_grouppublic = (LinearLayout) rootview.findViewById(R.id.ll_grouppublic);
		// Kept hidden until showUI has data to show.
		ll_grouppublic.setVisibility(View.GONE);

		img_commentphoto_headportrait = (PorterShapeImageView) rootview.findViewById(R.id.img_headportrait_public);
		tv_commentphoto_sharesname = (TextView) rootview.findViewById(R.id.tv_sharersNmae_public);
		tv_commentphoto_sendtime = (TextView) rootview.findViewById(R.id.tv_sendtime_public);
		tv_commentphoto_groupInfo = (ExpandableTextView) rootview.findViewById(R.id.expand_text_view);
		tv_commentphoto_greatcout = (TextView) rootview.findViewById(R.id.tv_greatcout_public);
		tv_commentphoto_commentscount = (TextView) rootview.findViewById(R.id.tv_commentscount_public);

		gv_commentphoto_photos = (MultipleLinesGridView) rootview.findViewById(R.id.gv_images_public);
		img_commentphoto_photo = (ImageView) rootview.findViewById(R.id.img_commentphoto_photo);

		// The layout also holds a grid for several photos; here only the single ImageView is shown
		// and the description view is hidden.
		gv_commentphoto_photos.setVisibility(View.GONE);
		img_commentphoto_photo.setVisibility(View.VISIBLE);
		tv_commentphoto_groupInfo.setVisibility(View.GONE);
	}

	private void showUI()
	{
		// 显示总布局
		ll_grouppublic.setVisibility(View.VISIBLE);

		String headfile;
		// With no head file, the avatar falls back to a bundled drawable; the server avatar URL is
		// built with the extra argument 1, unlike the photo URL below.
		if (StringUtils.NotEmpty(spinfo.getHeadfile()))
		{
			headfile = this.m_application.getFileURL(spinfo.getHeadfile(), 1);
		}
		else
		{
			headfile = "drawable://2130837756";
		}
		ToolImage.getInstance(getActivity()).displayImage(headfile, img_commentphoto_headportrait);
		tv_commentphoto_sharesname.setText(spinfo.getDisplayname());
		tv_commentphoto_sendtime.setText(DateUtil.getDate(getActivity(), spinfo.getCreatetime()));

		String photoUrl = StringUtils.NotEmpty(spinfo.getFilename()) ? this.m_application.getFileURL(spinfo.getFilename())
				: "drawable://2130837839";
		ToolImage.getInstance(getActivity()).displayImage(photoUrl, img_commentphoto_photo);
		tv_commentphoto_commentscount.setText(String.valueOf(spinfo.getCommentscnt()));
		// The icon is set from the loaded state so it matches the count shown next to it.
		changeFlowerStyle(spinfo.isHasmyflower());
		tv_commentphoto_greatcout.setText(String.valueOf(spinfo.getFlowerscnt()));
		tv_commentphoto_greatcout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The action depends on both fields: flowered with a non-zero flower id cancels
				// it, not flowered with id 0 adds one. Any other pair, such as flowered with id 0,
				// does nothing.
				if (spinfo.isHasmyflower())
				{
					if (spinfo.getMyflowerid() != 0 && greatState == false)
					{
						greatState = true;
						cancelFlower(photoid);
					}
				}
				else
				{
					if (spinfo.getMyflowerid() == 0 && greatState == false)
					{
						greatState = true;
						setFlower(photoid);
					}
				}
			}
		});

	}

	/**
	 * 点赞
	 * 
	 * @param photoid
	 */
	private void setFlower(long photoid)
	{
		// POST creates the flower. On success, the flower id from the response is stored for a
		// later DELETE and the count goes up by one, e.g. 5 to 6. greatState is cleared on both
		// success and failure.
		String url = this.m_application.getApisServerURL() + "/coc/photos/" + photoid + "/flowers";
		this.m_smartclient.post(url, new SmartCallback<GroupFlowers>() {

			@Override
			public void onFailure(int statusCode, String message)
			{
				logger.error("GroupShare failure : " + statusCode + "," + message);
				if (FragmentCommentPhoto_Single.this.getActivity() != null)
					Toast.makeText(FragmentCommentPhoto_Single.this.getActivity(), "点赞失败：" + message, Toast.LENGTH_SHORT).show();
				greatState = false;
			}

			@Override
			public void onSuccess(int statusCode, GroupFlowers result)
			{
				if (result.getData() != null && FragmentCommentPhoto_Single.this.spinfo != null)
				{
					FragmentCommentPhoto_Single.this.spinfo.setHasmyflower(true);
					FragmentCommentPhoto_Single.this.spinfo.setMyflowerid(result.getData().getFlowerid());
					long floweCount = FragmentCommentPhoto_Single.this.spinfo.getFlowerscnt();
					FragmentCommentPhoto_Single.this.tv_commentphoto_greatcout.setText(String.valueOf(floweCount + 1));
					FragmentCommentPhoto_Single.this.spinfo.setFlowerscnt(floweCount + 1);
					changeFlowerStyle(true);
					// Tells other listeners about the change, using the same 1092 tag that
					// onEventMainThread checks.
					EventBus.getDefault().post(new EnventGroupCommentFlower(1092, true));
				}
				greatState = false;
			}
		}, GroupFlowers.class);
	}

	/**
	 * 取消点赞
	 * 
	 * @param topicid
	 */
	private void cancelFlower(long topicid)
	{
		long flowerid = spinfo.getMyflowerid();
		// DELETE addresses the flower by the photoid field and the flower id saved by setFlower or
		// taken from the loaded data.
		String url = this.m_application.getApisServerURL() + "/coc/photos/" + photoid + "/flowers/" + flowerid;
		this.m_smartclient.delete(url, new SmartCallback<Result>() {

			@Override
			public void onFailure(int statusCode, String message)
			{
				logger.error("cancelFlower failure : " + statusCode + "," + message);
				if (FragmentCommentPhoto_Single.this.getActivity() != null)
					Toast.makeText(FragmentCommentPhoto_Single.this.getActivity(), "取消点赞失败：" + message, Toast.LENGTH_SHORT).show();
				greatState = false;
			}

			@Override
			public void onSuccess(int statusCode, Result result)
			{
				if (FragmentCommentPhoto_Single.this.spinfo != null)
				{
					// Reverses setFlower: the count drops by one, e.g. 6 to 5, and the flower id
					// is reset to 0 so the next tap takes the setFlower branch.
					FragmentCommentPhoto_Single.this.spinfo.setHasmyflower(false);
					changeFlowerStyle(false);
					long floweCount = FragmentCommentPhoto_Single.this.spinfo.getFlowerscnt();
					FragmentCommentPhoto_Single.this.tv_commentphoto_greatcout.setText(String.valueOf(floweCount - 1));
					FragmentCommentPhoto_Single.this.spinfo.setFlowerscnt(floweCount - 1);
					FragmentCommentPhoto_Single.this.spinfo.setMyflowerid(0);
					greatState = false;
					EventBus.getDefault().post(new EnventGroupCommentFlower(1092, false));
				}
			}
		}, Result.class);
	}

	/**
	 * 改变赞赏的样式
	 * 
	 * @param flowerState
	 */
	private void changeFlowerStyle(boolean flowerState)
	{
		// Picks the checked or normal icon and places it to the left of the flower count.
		int drawableId = flowerState ? R.drawable.icon_group_flower_checked : R.drawable.icon_group_flower_normal;

		Drawable drawable = tv_commentphoto_greatcout.getResources().getDrawable(drawableId);
		// / 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_commentphoto_greatcout.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * EventBus监听评论数量更新事件
	 * 
	 * @param commentCount
	 */
	public void onEventMainThread(EnventSendCommentCount commentCount)
	{
		// Only events tagged 1092 are applied; the count in the event replaces the shown value
		// instead of adding to it.
		if (commentCount.getObj() == 1092)
		{
			tv_commentphoto_commentscount.setText(String.valueOf(commentCount.getCommentCount()));
		}
	}
}
