/*
 * Crops a local picture to its centred square for a head picture and, on confirm, compresses it to
 * the user's image file and posts an upload request on the EventBus. rend reads the intent extras
 * and decodes the square once into m_square; proc_upload uses that bitmap and the caller's
 * "mylogoid", then closes. A missing path or a failed decode leaves m_square null, shows a toast
 * and makes confirm do nothing.
 */
package com.lanratra.android.family.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixnonix.R;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.event.EventUploadFileReq;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.ui.utility.ImageUtils;
import com.lanratra.android.family.application.MyKidApplication;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cuts the middle square out of a picture ("localimageUrl") for a head picture. Confirming saves
 * it and hands it to the service for upload under the caller's "mylogoid", whose upload result
 * the caller waits for.
 */
public class ProfileCutPicturesActivity extends UBaseActivity {

	private static final Logger logger = LoggerFactory.getLogger(ProfileCutPicturesActivity.class);

	/** Side of the head picture, in pixels. */
	private static final int LOGO_SIZE = 640;

	private MyKidApplication m_application;
	private ImageView img_cutpictures;
	private String mylogoid;
	/**
	 * Null until rend decodes it; stays null on failure.
	 */
	private Bitmap m_square;

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			case R.id.main_title_bar_right_txt:
				proc_upload();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_profilecutpictures);
		m_application = (MyKidApplication) getApplication();
	}

	@Override
	public void find() {
		img_cutpictures = (ImageView) findViewById(R.id.img_cutpictures);
	}

	@Override
	public void bind() {
	}

	@Override
	public void rend() {
		setCenterTitle("裁剪头像");
		setLeftTitle(getString(R.string.cancel), listener);
		setRightTitle(getString(R.string.changepassword_determine), listener);
		mylogoid = getIntent().getStringExtra("mylogoid");
		String localimageUrl = getIntent().getStringExtra("localimageUrl");
		m_square = localimageUrl != null ? cutSquare(localimageUrl) : null;
		if (m_square == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
		} else {
			img_cutpictures.setImageBitmap(m_square);
		}
	}

	@Override
	public void post() {
	}

	@Override
	public void destroy() {
	}

	/**
	 * The middle square of the picture, read no larger than needed for LOGO_SIZE.
	 */
	private Bitmap cutSquare(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while the short side halved once more still reaches LOGO_SIZE: for a
		// 3000x4000 picture, 1500 and 750 pass and 375 fails, so the sample is 4 and the decoded
		// short side is 750.
		while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= LOGO_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// Null when the file can't be decoded, such as a non-image file.
		if (bitmap == null) {
			logger.error("decode failure : " + path);
			return null;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Offsets centre the square: a 750x1000 bitmap gives a side of 750 taken from y 125.
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
	}

	private void proc_upload() {
		User user = m_application.getUser_2();
		if (m_square == null || user == null) {
			return;
		}
		String logopath = m_application.getUserImageFilePath();
		// Only when compress reports success is the upload requested and the screen closed;
		// otherwise the user stays here with a toast.
		if (ImageUtils.compress(m_square, logopath, LOGO_SIZE, LOGO_SIZE, 240 * 1024)) {
			// The upload is left to whatever subscribes to EventUploadFileReq; this screen only
			// posts the user id, mylogoid, the single saved path and the user-logo file type.
			EventBus.getDefault().post(new EventUploadFileReq(user.getUserId(), mylogoid,
					Arrays.asList(logopath), IConfig.FILETYPE_USERLOGO));
			finish();
		} else {
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
		}
	}
}
