/*
 * Screen for managing keywords in two grids: an upper one of monitored keywords and a lower pool
 * of the rest. On start it fetches both lists; handleMessage replaces both adapters' contents with
 * the decoded reply. Users can add a keyword through a popup (up to 6 characters, fewer than 20 in
 * all), which then lands in the lower pool. A long press deletes a keyword on the server. Tapping
 * an item moves it between the grids locally only, and "完成" posts the upper grid's ids and, on
 * success, opens PublicMonitoringActivity. Every network reply reaches mHandler as a Message whose
 * what code says which request it answers, and each request URL must be set on BaseConfig before
 * the matching call reads it.
 */
package com.ixnonix.actvity.publicopinionmonitor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ixnonix.R;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 关键字设置
 */
public class PublicMonitoringSetActivity extends BaseActivity  implements android.widget.AdapterView.OnItemClickListener {

	private GridView upGridView;
	/**
	 * Holds the monitored keywords; at save time its items, in grid order, become the id list that
	 * is posted.
	 */
	ChannelDragAdapter upAdapter;
	private GridView downGridView;
	/**
	 * Holds the keywords outside the monitored set; newly added keywords are always appended here.
	 */
	MonitorDownAdapter downAdapter;
	boolean isMove = false;
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	EditText strText;
	/**
	 * Codes in Message.what telling handleMessage which request a reply belongs to; the five
	 * values must stay distinct.
	 */
	final private int MONITOYLIST=0;
	final private int ADDMONITOY=1;
	final private int DELETEMONITOY=2;
	final private int SAVEMONITOY=3;
	final private int DELETEDOWNMONITOY=4;
	private boolean isDbClick=false;
	/**
	 * Set by the long-press listeners just before the delete popup opens: true for the upper grid,
	 * false for the lower one.
	 */
	boolean isUp=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_monitorset, "关键字管理",false);
		SetHeadLeftText("");
		SetHeadRightText("完成");
		SetBackGroundColor(Color.parseColor("#ffffff"));
		m_application = (MyKidApplication) getApplication();
		// Used only for the save call; the list, add and delete requests go through the Volley
		// queue instead.
		m_smartclient = new SmartClient(m_application);
		// Must run after m_application is assigned, because initView reads the user id from it to
		// build the list URL.
		initView();
	}
	/**
	 * 处理网络请求结果
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MONITOYLIST:// 关键字监控列表
				ChannelItem node = new ChannelItem();
				// A missing or undecodable reply is dropped silently, and both grids keep what
				// they showed.
				if (null == msg.obj || !node.DecodeJson((String) msg.obj)) {
					return;
				}
				ConfigControl.setConfigControl(PublicMonitoringSetActivity.this, node.iRet);
				// Both adapters are emptied before refilling, so a repeated query replaces the
				// lists instead of appending.
				upAdapter.RemoveAll();
				upAdapter.AddListInfos(node.upLists);
				upAdapter.notifyDataSetChanged();
				// ll_uplay is hidden whenever the upper list is empty; the same check is repeated
				// after every change to that list.
				if (node.upLists.size() != 0) {
					findViewById(R.id.ll_uplay).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.ll_uplay).setVisibility(View.GONE);
				}
				downAdapter.RemoveAll();
				downAdapter.AddListInfos(node.downLists);
				downAdapter.notifyDataSetChanged();
				break;
			case ADDMONITOY:
				AddMoniyorNode addmoniyor = new AddMoniyorNode();
				// A nonzero miResult means the server refused the add, so nothing is shown and no
				// item is added.
				if (null == msg.obj || !addmoniyor.DecodeJson((String) msg.obj)
						|| addmoniyor.mInfo.miResult!=0) {
					return;
				}
				Toast.makeText(PublicMonitoringSetActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
				// Builds the new pool item from the id, keyword and validity flag returned by the
				// server rather than from the typed text.
				ChannelItemInfoDown downnode=new ChannelItemInfoDown(addmoniyor.mInfo.strid,addmoniyor.mInfo.strkeyword,addmoniyor.mInfo.strisvalid);
				downAdapter.setVisible(false);
				downAdapter.addItem(downnode);
				break;
			case DELETEMONITOY:
				DeleteMoniyorNode deleteMoniyor = new DeleteMoniyorNode();
				if (null == msg.obj || !deleteMoniyor.DecodeJson((String) msg.obj)
						|| deleteMoniyor.mInfo.miResult!=0) {
					return;
				}
				Toast.makeText(PublicMonitoringSetActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
				// arg2 holds the grid position captured at long-press time; setRemove marks it and
				// remove then drops it.
				upAdapter.setRemove(msg.arg2);
				upAdapter.remove();
				if(upAdapter.upList.size() != 0){
					findViewById(R.id.ll_uplay).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.ll_uplay).setVisibility(View.GONE);
				}
				break;
			case SAVEMONITOY:
				// This message is sent only when the save result is 0, so reaching here means the
				// save succeeded.
				Intent intent = new Intent(context, PublicMonitoringActivity.class);
				startActivity(intent);
				finish();
				break;
			case DELETEDOWNMONITOY:
				DeleteMoniyorNode deleteMoniyor2 = new DeleteMoniyorNode();
				if (null == msg.obj || !deleteMoniyor2.DecodeJson((String) msg.obj)
						|| deleteMoniyor2.mInfo.miResult!=0) {
					return;
				}
				Toast.makeText(PublicMonitoringSetActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
				downAdapter.setRemove(msg.arg2);
				downAdapter.remove();
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_left:
				finish();
				break;
			case R.id.tv_right:
				// Gathers the upper grid's ids in order; each strId must parse as a long. For
				// example, items with ids "12" and "7" give [12, 7].
				List<Long> upidkeylist=new ArrayList<Long>();
				for (int i = 0; i < upAdapter.getChannnelLst().size(); i++) {
					upidkeylist.add(Long.parseLong(upAdapter.getItem(i).strId));
				}
				if(upidkeylist.size()!=0){
					// The save URL is set here because SaveQueryMonitor reads it back through the
					// getter.
					BaseConfig.setSaveKeyMonitorURL(m_application.getUserId_2());
					SaveQueryMonitor(context, queue,upidkeylist);
				}else{
					Toast.makeText(PublicMonitoringSetActivity.this,"请添加关键字！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.uv_addmonitor:
				// The limit counts both grids together: 15 upper plus 5 lower makes 20, so the add
				// popup is refused.
				if(upAdapter.upList.size()+downAdapter.downList.size()<20){//监控库数目
					initPopupMenu();
				}else{
					Toast.makeText(PublicMonitoringSetActivity.this,"您已达到添加关键字上限！", Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
		}
	};

	private void initView() {
		findViewById(R.id.tv_left).setOnClickListener(clickListener);
		findViewById(R.id.tv_right).setOnClickListener(clickListener);
		findViewById(R.id.uv_addmonitor).setOnClickListener(clickListener);
		BaseConfig.setMonitorURL(m_application.getUserId_2());
		// The reply is handled only through a message to mHandler, which can run only after
		// initView returns, so the adapters created below exist by then.
		queryMonitor(context, queue);
		upGridView = (GridView) findViewById(R.id.upGridView);
		// A transparent selector suppresses the default highlight on pressed items.
		upGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 设置GRIDVIEW的ITEM的点击监听
		upGridView.setOnItemClickListener(this);
		upAdapter = new ChannelDragAdapter(this);
		upGridView.setAdapter(upAdapter);
		upAdapter.notifyDataSetChanged();

		downGridView = (GridView) findViewById(R.id.downrGridView);
		downGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 设置GRIDVIEW的ITEM的点击监听
		downGridView.setOnItemClickListener(this);
		downAdapter = new MonitorDownAdapter(this);
		downGridView.setAdapter(downAdapter);
		downAdapter.notifyDataSetChanged();
		
		// Returning true consumes the long press, so the grid does not also deliver a normal item
		// click.
		upGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				ChannelItemInfoUp upnode=upAdapter.getItem(position);
				isUp = true;
				initPopupMenuDetele(upnode.strId,position,isUp);
				return true;
			}
		});
		downGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				ChannelItemInfoDown downnode=downAdapter.getItem(position);
				isUp = false;
				initPopupMenuDetele(downnode.strId,position,isUp);
				return true;
			}
		});

	}
	/**
	 * 获取关键字数据
	 * @param context
	 * @param queue
	 */
	public void queryMonitor(Context context, RequestQueue queue) {
		BaseConfig.showDialog(context);
		StringRequest mStringRequest = new StringRequest(
				BaseConfig.getMonitorURL(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Volley", "response -> " + response.toString());
						String strResult = response.toString();
						Message message = new Message();
						message.what = MONITOYLIST;
						message.obj = strResult;
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("Volley", error.getMessage(), error);
						BaseConfig.cancelDialog();
					}
				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization","Token" + m_application.getToken());
				return headers;

			}
		};

		queue.add(mStringRequest);
		queue.start();
	}
	/**
	 * 添加关键字
	 * @param context
	 * @param queue
	 */
	public void addQueryMonitor(final Context context, RequestQueue queue, String keyWorld) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyWorld);
		BaseConfig.showDialog(context);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				BaseConfig.getAddMonitorURL(), new JSONObject(params),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("Volley", "response -> " + response.toString());
						String strResult = response.toString();
						Message message = new Message();
						message.what = ADDMONITOY;
						message.obj = strResult;
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("Volley", error.getMessage(), error);
						BaseConfig.cancelDialog();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token" + m_application.getToken());

				return headers;
			}
		};

		queue.add(request);
	}
	/**
	 * 删除数据
	 * @param context
	 * @param queue
	 */
	public void deleteQueryMonitor(final Context context, RequestQueue queue, final int position,final boolean istrue) {
		Map<String, String> params = new HashMap<String, String>();
		BaseConfig.showDialog(context);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.DELETE,
				BaseConfig.getDeleteMonitorURL(), new JSONObject(params),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("Volley", "response -> " + response.toString());
						String strResult = response.toString();
						Message message = new Message();
						if(istrue){
							message.what = DELETEMONITOY;
						}else{
							message.what = DELETEDOWNMONITOY;
						}
						message.obj = strResult;
						message.arg2=position;
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("Volley", error.getMessage(), error);
						BaseConfig.cancelDialog();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token" + m_application.getToken());

				return headers;
			}
		};

		queue.add(request);
	}
	/**
	 * 保存关键字数据
	 * @param context
	 * @param queue
	 */
	public void SaveQueryMonitor(final Context context, RequestQueue queue,List<Long> upidkeylist) {

		SmartParams params = new SmartParams();
		params.put("keywords",upidkeylist);

		BaseConfig.showDialog(context);
		m_smartclient.post(BaseConfig.getSaveKeyMonitorURL(), params,new SmartCallback<Result>() {

					@Override
					public void onSuccess(int statusCode, Result result) {

						if (result.getResult() == 0) {
							Message message = new Message();
							message.what = SAVEMONITOY;
							mHandler.sendMessage(message);
						} else {
							Toast.makeText(PublicMonitoringSetActivity.this, "失败!", Toast.LENGTH_SHORT).show();
						}
						BaseConfig.cancelDialog();
					}

					@Override
					public void onFailure(int statusCode, String message) {
						BaseConfig.cancelDialog();
						Toast.makeText(PublicMonitoringSetActivity.this, "失败!", Toast.LENGTH_SHORT).show();
					}
				}, Result.class);
	}
	private PopupWindow popupMenu;
	/**
	 * Maximum keyword length enforced while typing; the confirm button checks the same limit of 6
	 * separately.
	 */
	int num=6;
	private void initPopupMenu() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Kept in the field v so that the confirm listener can read the EditText from this layout
		// later.
		v = inflater.inflate(R.layout.activity_ppadd, null);
		RelativeLayout bottomLayout = (RelativeLayout) v.findViewById(R.id.rl_buju);
		// An alpha of 170 out of 255 leaves the popup backdrop partly see-through.
		bottomLayout.getBackground().setAlpha(170);
		strText = (EditText) v.findViewById(R.id.et_addmon);
		strText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;  //监听前的文本
            private int selectionStart;
            private int selectionEnd;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the full current text so that afterTextChanged can compare its length with
				// num.
				temp=s;
		        System.out.println("s="+ s);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
                // 超出长度时删除刚输入的字符
                selectionStart = strText.getSelectionStart();
                selectionEnd = strText.getSelectionEnd();
                // Removes the character just before the cursor once the text passes num. For
                // example, typing "g" after "abcdef" gives 7 characters with the cursor at 7, and
                // delete(6, 7) drops the "g"; the callback that setText triggers then sees 6
                // characters and changes nothing.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    strText.setText(s);
                    strText.setSelection(tempSelection);
                }
			}
        });

		((TextView) v.findViewById(R.id.tv_sure)).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// The input is trimmed first, so text of only spaces counts as
								// empty and is rejected.
								String strTextAdd=((EditText) v.findViewById(R.id.et_addmon)).getText().toString().trim();
								if("".equals(strTextAdd)){
									Toast.makeText(PublicMonitoringSetActivity.this, "请输入关键字！", Toast.LENGTH_SHORT).show();
								}else if (strTextAdd.length()>6) {
									Toast.makeText(PublicMonitoringSetActivity.this, "不得超过6个字符！", Toast.LENGTH_SHORT).show();
								}else{
									// The add URL is built from the user id and the school id just
									// before the request, and the popup closes without waiting for
									// the reply.
									BaseConfig.setAddMonitorURL(m_application.getUserId_2(),StaticData.school_id);
									addQueryMonitor(context, queue, strTextAdd);
									popupMenu.dismiss();
								}
							
							}
						});

		((TextView) v.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						popupMenu.dismiss();
					}
				});

		// The popup is as large as the screen and created focusable, so the EditText can take
		// keyboard input.
		popupMenu = new PopupWindow(v,getApplicationContext().getResources().getDisplayMetrics().widthPixels, getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		// A non-null background is what lets the outside-touch setting dismiss the popup.
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.update();
		popupMenu.showAtLocation(v, Gravity.CENTER, 0, 0);

	}
	View v = null;
	private PopupWindow popupMenudelete;
	/**
	 * 删除提示
	 * @param keyId
	 * @param position
	 * @param istrue
	 */
	private void initPopupMenuDetele(final String keyId, final int position, final boolean istrue) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.activity_ppdelete, null);
		RelativeLayout bottomLayout = (RelativeLayout) v.findViewById(R.id.rl_buju);
		bottomLayout.getBackground().setAlpha(170);
		((TextView) v.findViewById(R.id.tv_sure)).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								BaseConfig.setDeleteMonitorURL(keyId);
								deleteQueryMonitor(context, queue, position,istrue);
								popupMenudelete.dismiss();
							}
						});

		((TextView) v.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						popupMenudelete.dismiss();
					}
				});

		popupMenudelete = new PopupWindow(v,getApplicationContext().getResources().getDisplayMetrics().widthPixels, getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		popupMenudelete.setBackgroundDrawable(new BitmapDrawable());
		popupMenudelete.setFocusable(true);
		popupMenudelete.setOutsideTouchable(true);
		popupMenudelete.update();
		popupMenudelete.showAtLocation(v, Gravity.CENTER, 0, 0);

	}

	/**
	 * A tap in the upper grid first asks for confirmation before moving the item down. A tap in
	 * the lower grid moves the item up at once. Neither path calls the server; the monitored set
	 * is sent only when "完成" saves the upper ids.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
		switch (parent.getId()) {
		case R.id.upGridView:
			initPopupMenuTishi(position,view);
			break;
		case R.id.downrGridView:
			// The snapshot is used only for the null check; nothing else is done with the returned
			// image.
			ImageView moveImageView = getView(view);
			if (moveImageView != null) {
				ChannelItemInfoDown channel = downAdapter.getItem(position);
				// The lower item's id, keyword and validity flag are copied into an upper item,
				// then the original is removed by position.
				ChannelItemInfoUp channe=new ChannelItemInfoUp(channel.strId,channel.strKeyword,channel.strIsvalid);
				upAdapter.setVisible(false);
				upAdapter.addItem(channe);
					downAdapter.setRemove(position);//设置隐藏的地方position
					downAdapter.remove();
					if (upAdapter.upList.size() != 0) {
						findViewById(R.id.ll_uplay).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.ll_uplay).setVisibility(View.GONE);
					}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Renders the view into its drawing cache and copies that bitmap with Bitmap.createBitmap
	 * before caching is turned off again. It then wraps the copy in a new ImageView that is never
	 * attached to a layout.
	 */
	private ImageView getView(View view) {
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView (this);
		iv.setImageBitmap(cache);
		return iv;
	}
	/**
	 * 移出监控库提示
	 * @param position
	 * @param view 
	 */
	private void initPopupMenuTishi(final int position, final View view) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.activity_ppdelete, null);
		RelativeLayout bottomLayout = (RelativeLayout) v.findViewById(R.id.rl_buju);
		bottomLayout.getBackground().setAlpha(170);
		((TextView) v.findViewById(R.id.btv_nan)).setText("关键词已移出监控库，系统将不再监控该词，重新添加也无法检索之前的班级圈哦!");
		((TextView) v.findViewById(R.id.tv_sure)).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// The view here is the clicked button (the parameter shadows the
								// outer view), so the snapshot is taken of the button, not of the
								// grid item.
								ImageView moveImageView = getView(view);
								if (moveImageView != null) {
									ChannelItemInfoUp channel = upAdapter.getItem(position);
									ChannelItemInfoDown channe=new ChannelItemInfoDown(channel.strId,channel.strKeyword,channel.strIsvalid);
									downAdapter.setVisible(false);
									downAdapter.addItem(channe);
										upAdapter.setRemove(position);//设置隐藏的地方position
										upAdapter.remove();
										if (upAdapter.upList.size() != 0) {
											findViewById(R.id.ll_uplay).setVisibility(View.VISIBLE);
										} else {
											findViewById(R.id.ll_uplay).setVisibility(View.GONE);
										}
								}
								// The popup is dismissed whether or not the move took place.
								popupMenudelete.dismiss();
							}
						});

		((TextView) v.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						popupMenudelete.dismiss();
					}
				});

		popupMenudelete = new PopupWindow(v,getApplicationContext().getResources().getDisplayMetrics().widthPixels, getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		popupMenudelete.setBackgroundDrawable(new BitmapDrawable());
		popupMenudelete.setFocusable(true);
		popupMenudelete.setOutsideTouchable(true);
		popupMenudelete.update();
		popupMenudelete.showAtLocation(v, Gravity.CENTER, 0, 0);

	}
}
