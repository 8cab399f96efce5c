/*
 * Reaches the head-picture chooser from the profile's personal info screen. Picking from the
 * gallery feeds a photo back as the pick result, cropping it uploads the file and updates the
 * user, and the app's user then has the new icon. A second test checks that the camera screen's
 * button starts a sound through a MediaPlayer.
 */
package com.lanratra.android.family.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.ixnonix.R;
import com.ixnonix.actvity.personalset.PersonalMessageActivity;
import com.ixnonix.ring.RingTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class ProfileChangeLogoDialogActivityTest extends RingTest {

	@Test
	public void changesTheHeadPictureToACutPhotoFromTheGallery() throws Exception {
		signIn("parent");
		String path = photo("me.jpg", 1000);
		PersonalMessageActivity personal = fromProfile("个人信息", PersonalMessageActivity.class);
		personal.findViewById(R.id.rl_headpic).performClick();
		ProfileChangeLogoDialogActivity choose = follow(personal, ProfileChangeLogoDialogActivity.class);
		choose.findViewById(R.id.bt_mhp_choosephotos).performClick();
		Intent pick = nextStarted(choose);
		// Choosing photos starts a system pick, so the test answers it with the photo's media URI.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(mediaUri(path)));

		ProfileCutPicturesActivity cut = follow(choose, ProfileCutPicturesActivity.class);
		ImageView square = (ImageView) cut.findViewById(R.id.img_cutpictures);
		assertNotNull(square.getDrawable());
		// The cut picture is square: its width and height are equal.
		assertEquals(12, square.getDrawable().getIntrinsicWidth());
		assertEquals(12, square.getDrawable().getIntrinsicHeight());
		cut.findViewById(R.id.main_title_bar_right_txt).performClick();
		awaitToast("头像修改成功");
		// The upload marks the file with filetype 1.
		assertEquals("1", api.getRequests("file").get(0).query.get("filetype"));
		// The user update sends an empty nickname with the file name the upload returned as the
		// icon.
		assertEquals("{\"nickname\":\"\",\"iconfile\":\"20150101120000001.jpg\"}", api.getRequests("account/users/10001").get(0).body);
		assertEquals("20150101120000001.jpg", app.getUser_2().getUserLogoURL());
	}

	@Test
	public void playsTheDuckSoundOnTheCamerasButton() throws Exception {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every MediaPlayer the app creates has its shadow collected, so the player the button
		// starts can be checked.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// the host decodes no sound: any source it is given plays
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		signIn("parent");
		PersonalMessageActivity personal = fromProfile("个人信息", PersonalMessageActivity.class);
		personal.findViewById(R.id.rl_headpic).performClick();
		ProfileChangeLogoDialogActivity choose = follow(personal, ProfileChangeLogoDialogActivity.class);
		choose.findViewById(R.id.bt_mhp_takingpictures).performClick();
		ProfileCameraActivity camera = follow(choose, ProfileCameraActivity.class);
		click(camera, R.id.camera_duck);
		// The first player created is the one the button started.
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}
}
