/*
 * Lets a signed-in user write a post with a title, body text and chosen pictures, then sends it to
 * the server as one multipart POST. Each onResume rebuilds the grid from the pictures held by the
 * application and appends an empty path as the last cell. Tapping that last position opens the
 * camera/album picker, while any other cell saves the typed text to SharedPreferences and opens
 * the image browser. The header's right button gathers the non-empty paths into upfiles and checks
 * that title and text are filled in. uploadFile then runs the request on a worker thread, and
 * checkUploadFile reports the result on the UI thread and closes the screen.
 */
package com.ixnonix.actvity.CheapBuy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.ixnonix.R;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.ProgressDialogUtil;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.adapter.ClassRingPostingAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.ui.activity.ClassRingCameraAlbumActivity;
import com.lanratra.android.family.ui.activity.ClassRingImageBrowserActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 発佈晒娃
 */
public class AddBaskBabyActivity extends BaseActivity implements View.OnClickListener {

	// 输入法
	private InputMethodManager imm;
	// 宝贝标题
	private EditText add_edit_title;
	// 宝贝描述
	private EditText add_edit_text;
	// 上传图片
	private GridView add_edit_pic;

	private ClassRingPostingAdapter adapter;
	// 存放图片的集合
	private ArrayList<String> imageList;
	/**
	 * Written into ClassRingCameraAlbumActivity.BABYFLAGTYPE just before the picker is started.
	 */
	private final int TYPEBABY_TWO=2;
	private ProgressDialogUtil progressDialogUtil;
	private SharedPreferences sp;
	private User m_user;
	/**
	 * Keyed by bare file name and rebuilt on every publish tap, so two selected paths that end in
	 * the same name leave one entry, the later one.
	 */
	private Map<String, File> upfiles = new HashMap<String, File>();
	private final int SFlag = 1;
	private MyKidApplication m_application;
	
	@Override
	protected void onResume() {
		super.onResume();
		m_application = (MyKidApplication) getApplication();
		m_user = m_application.getUser_2();
		// Clearing before refilling keeps the grid from doubling its entries each time the screen
		// comes back from the picker.
		this.adapter.getImagelist().clear();
		if(!m_application.getSysImgsChoosed().isEmpty()){
			for (String str : m_application.getSysImgsChoosed()) {
				adapter.getImagelist().add(str);
			}
		}
		// The empty path is the trailing add cell; fileMapToPhotos drops it before upload, so it
		// is never sent.
		this.adapter.getImagelist().add("");
		this.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
	}

	private void initView() {
		// Same "SP" file that savaData writes the draft title and text into.
		sp=getSharedPreferences("SP", MODE_PRIVATE);
		imageList=new ArrayList<String>();
		adapter=new ClassRingPostingAdapter(context, imageList);
		SetBodyView(R.layout.activity_add_baskbaby, "", false);

		SetHeadLeftText("");
		SetHeadRight(R.drawable.fabu_n);
		SetOnClickHeadLeft(this);
		SetOnClickHeadRight(this);
		add_edit_title = (EditText) findViewById(R.id.add_edit_title);
		add_edit_text = (EditText) findViewById(R.id.add_edit_text);
		add_edit_pic = (GridView) findViewById(R.id.add_edit_pic);
		add_edit_pic.setAdapter(adapter);
		add_edit_pic.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Stores the trimmed title and body under strTitle and strContent; commit writes synchronously
	 * before the image browser is opened.
	 */
	private void savaData(){
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("strTitle",add_edit_title.getText().toString().trim());
		editor.putString("strContent", add_edit_text.getText().toString().trim());
		editor.commit();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_right:
			imm.hideSoftInputFromWindow(add_edit_title.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(add_edit_text.getWindowToken(), 0);
			List<String> m_imageList = fileMapToPhotos(imageList);
			// Cleared first so files from an earlier failed attempt are not sent again; a path
			// such as /x/y/a.jpg becomes the key a.jpg.
			upfiles.clear();
			for(String filePath:m_imageList){
				String fileNme=filePath.substring(filePath.lastIndexOf("/")+1);
				upfiles.put(fileNme, new File(filePath));
			}
			
			// The title is checked before the body, so if both are blank only the title message
			// shows, and text made only of spaces counts as blank because of trim().
			if(!add_edit_title.getText().equals("") &&! add_edit_title.getText().toString().trim().equals("")){
				if(!add_edit_text.getText().equals("") &&!add_edit_text.getText().toString().trim().equals("")){
					uploadFile();
				}else{
					Toast.makeText(this, "来说点什么吧！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "标题不能为空！", Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}
	
	/**
	 * 上传文件,并判断是否上传成功,
	 */
	
	public void uploadFile() {
		// Created once on first publish and reused on later attempts.
		if (progressDialogUtil == null) {
			progressDialogUtil = new ProgressDialogUtil(this, "", "正在发布...", false);
		}
		progressDialogUtil.showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// A fresh random boundary per request separates the parts of the body.
					String BOUNDARY = UUID.randomUUID().toString(); // 分界线的
					String PREFIX = "--";
					String LINEND = "\r\n";
					String MULTIPART_FROM_DATA = "multipart/form-data";
					String CHARSET = "UTF-8";
					// With no user the thread stops here; the finally block still closes the
					// progress dialog.
					if(m_user==null){
						showDialog("请先登录");
						return;
					}
					long uid = m_user.getUserId();
					String uname = m_user.getUserRealName()==null?"":m_user.getUserRealName();
					String uhead = m_user.getUserLogoURL()==null?"":m_user.getUserLogoURL();
					
					// Title, body and name go in the query string, so they are URL-encoded as
					// UTF-8; a space, for example, becomes "+".
					String title = URLEncoder.encode(add_edit_title.getText().toString().trim(),"UTF-8");
					String content = URLEncoder.encode(add_edit_text.getText().toString().trim(),"UTF-8");
					uname = URLEncoder.encode(uname, "UTF-8");
					String urlStr = String.format("%s%s?title=%s&content=%s&uid=%s&uname=%s&uhead=%s", StaticData.BASE_URL,
							BaseConfig.SENDBASKBABY_URL,title,content,uid,uname,uhead );
					URL url = new URL(urlStr);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// 设置输出流需要true
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);// 设置不使用缓存
					conn.setRequestMethod("POST");
					conn.setRequestProperty("connection", "keep-alive");
					conn.setRequestProperty("Charsert", "UTF-8");// 设置编码格式
					conn.setRequestProperty( "Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);// 设置文件类型
					// The body holds one part per file, named "file", with the map key as
					// filename: boundary line, headers, blank line, raw bytes, CRLF. A final
					// "--boundary--" line closes it.
					DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
					if (upfiles != null) {
						for (Map.Entry<String, File> file : upfiles.entrySet()) {
							StringBuilder sb1 = new StringBuilder();
							sb1.append(PREFIX);
							sb1.append(BOUNDARY);
							sb1.append(LINEND);
							sb1.append("Content-Disposition: form-data; name=\"file\"; "
									+ "filename=\""+ file.getKey() + "\"" + LINEND);
							sb1.append("Content-Type: multipart/form-data; charset="+ CHARSET + LINEND);
							sb1.append(LINEND);
							// getBytes() with no argument uses the platform default charset for
							// the part headers.
							outStream.write(sb1.toString().getBytes());
							InputStream is = new FileInputStream(file.getValue());
							byte[] buffer = new byte[1024];
							int len = 0;
							while ((len = is.read(buffer)) != -1) {
								outStream.write(buffer, 0, len);
							}
							is.close();
							outStream.write(LINEND.getBytes());
						}
					}

					// 发送结束标志
					byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
					outStream.write(end_data);
					outStream.flush();
					// The whole response is read one byte at a time, each byte appended as one
					// char, then handed to checkUploadFile.
					InputStream is = conn.getInputStream();
					StringBuffer b = new StringBuffer();
					for (int ch; (ch = is.read()) != -1;) {
						b.append((char) ch);
					}
					checkUploadFile(b.toString());
					if (outStream != null) {
						outStream.close();
					}
					// 断开连接
					conn.disconnect();

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, such as a missing file or a network error, ends in the same
					// failure message.
					showDialog("发布失败!");
				} finally {
					// Runs on every path, including the early return when no user is signed in.
					progressDialogUtil.closeProgress();
				}
			}
		}).start();
	}

	/**
	 * Success is judged only by ParseJson.isUploadSuccess on the raw response text. Both outcomes
	 * finish the activity, and only success sets BaskBabyActivity.flagRelease to 1.
	 */
	protected void checkUploadFile(final String buf) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ParseJson.isUploadSuccess(buf)) {
					showDialog("发布成功!");
					BaskBabyActivity.flagRelease=1;
					finish();
				} else {
					showDialog("发布失败!");
					finish();
				}
			}
		});
	}

	/**
	 * Posts the toast to the UI thread, so the upload worker can call it directly.
	 */
	private void showDialog(final String mess) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AddBaskBabyActivity.this, mess, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The last position is the empty add cell appended in onResume.
			if (position == imageList.size() - 1) {
				ClassRingCameraAlbumActivity.BABYFLAGTYPE=TYPEBABY_TWO;
				ClassRingCameraAlbumActivity.FLAGPAIZ=1;
				startActivity(new Intent(
						AddBaskBabyActivity.this,
						ClassRingCameraAlbumActivity.class));
			} else {
				// Saves the draft text before leaving for the browser.
				savaData();
				//查看大图
				Intent intent = new Intent();
				// NO_HISTORY drops the browser from the back stack once the user leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtra(
						"position",
						position);
				intent.setClass(context, ClassRingImageBrowserActivity.class);
				startActivity(intent);
				
			}
		}
	};
	/**
	 * 将imageList集合中为null或空的记录剔除掉,最后要上传的就是用户选择的图片集合
	 */
	private List<String> fileMapToPhotos(List<String> imageList) {
		// Keeps only non-null, non-empty paths, in their original order.
		List<String> photos = new ArrayList<String>();
		for (String str : imageList) {
			if (str != null && !"".equals(str)) {
				photos.add(str);
			}
		}
		return photos;
	}
}
