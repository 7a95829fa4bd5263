/*
 * Drives the app's MV features end to end under Robolectric: recording a video, then picking its
 * music and words and uploading it. It also covers choosing an MV for an invitation card and
 * playing it, managing downloaded music, and playing, sharing and showcasing a user's MV. Each
 * test gets a fresh user from loggedIn, which registers over HTTP and waits for auto-login to fill
 * Constants.UID; userWithMv then seeds one MV through RemoteImpl's upload and add calls. Screens
 * are reached with next, and results are handed back by hand with result, so an activity must have
 * set its result before result is called for it. Robolectric's shadows for the camera, recorder
 * output, media metadata and media player are primed before the code that reads them runs.
 */
package com.ixtatra.meimeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.graphics.Bitmap;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.VideoView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtatra.meimeng.mv.activity.ChooseMvActivity;
import com.ixtatra.meimeng.mv.activity.EditWordActivity;
import com.ixtatra.meimeng.mv.activity.WeddingMusicActivity;
import com.ixtatra.meimeng.mv.bean.MVMusicListBean;
import com.melnofen.prefectcehuashanchu.ui.SwipeMenuListView;
import com.ixtatra.meimeng.mv.bean.MyMVListBean;
import com.ixtatra.meimeng.mv.activity.MvSelectMusicActivity;
import com.ixtatra.meimeng.mv.ui.record.MediaRecorderActivity;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.splash.HDAdvertisement;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.weddinginvitation.activity.MyMediaPlayerActivity;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingAllPreviewActivity;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationEdit;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationHome;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingPreviewActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class MvTest extends AppTest {

	/**
	 * Added to the clock-based phone number so that registrations in quick succession still
	 * differ.
	 */
	private static int phones = 0;

	// ---------------------------------------------------------------- helpers

	/** Posts a form to the server as the app would (own session), returns the answer's "json". */
	static Object post(String url, String form) throws Exception {
		// Takes a full endpoint URL, here always an entry of Constants.Urls, and sends the form as
		// the POST body.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(form.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			in.transferTo(b);
			// Only the reply's json member is returned, a JSONObject or a JSONArray depending on
			// the endpoint, which callers cast.
			return JSON.parseObject(b.toString("UTF-8")).get("json");
		}
	}

	/** Registers a new user through the server's endpoints and starts the app logged in (auto-login). */
	static WeddingInvitationHome loggedIn() throws Exception {
		// Microseconds from the clock plus the counter, kept to eight digits: if nanoTime / 1000
		// is 5000012345678 and phones is 0, the remainder 12345678 gives 13912345678.
		String phone = "139" + String.format("%08d", (System.nanoTime() / 1000 + phones++) % 100000000L);
		// Asks the server to issue an SMS code, which smsCode reads back for the register call
		// below.
		post(Constants.Urls[1], "phone=" + phone);
		JSONObject reg = (JSONObject) post(Constants.Urls[0],
				"telphone=" + phone + "&pwd=abc123&yzm=" + smsCode(phone));
		assertEquals("1", reg.getString("status"));
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "telphone", phone);
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "loginpwd", "abc123");
		// There is no skip click here, so next waits up to 15 s for the ad to open home on its
		// own.
		HDAdvertisement ad = next(launch(false), HDAdvertisement.class);
		WeddingInvitationHome home = next(ad, WeddingInvitationHome.class);
		// Home can appear before auto-login finishes, and the tests need Constants.UID filled in.
		waitFor("auto-login", () -> Constants.UID != null && !Constants.UID.isEmpty(), 10000);
		return home;
	}

	static TextView text(Activity a, String s) {
		// Matches any TextView with exactly this text, shown or not, and takes the first in layout
		// order.
		List<TextView> l = views(a.getWindow().getDecorView(), TextView.class, t -> s.equals(t.getText().toString()));
		assertTrue("no view with text " + s, !l.isEmpty());
		return l.get(0);
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so the field must be declared
		// there and not in a superclass.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Hands a result back as Android does when the started activity finishes. */
	static void result(Activity to, Activity from) {
		// The finished activity's own intent is passed as the request, which lets the shadow find
		// the request code the caller used to start it; next builds each activity from exactly
		// that intent.
		shadowOf(to).receiveResult(from.getIntent(),
				shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The right image of the app's TitleManager bar ("complete"). */
	static void confirm(Activity a) {
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.alltitle)).getChildAt(0)).getChildAt(3).performClick();
	}

	/** Taps the "mine" tab, then its MV tab (the recorder's "ismv" opens it there too); waits for my MVs ([57]). */
	static ListView myMvs(WeddingInvitationHome home) throws Exception {
		// The mine page's views appear only after the tab switch, so myself_history is clicked
		// only once it exists.
		home.findViewById(R.id.wedding_mine).performClick();
		waitFor("mine", () -> home.findViewById(R.id.myself_history) != null, 5000);
		home.findViewById(R.id.myself_history).performClick();
		ListView[] list = new ListView[1];
		// findViewById is retried inside the lambda because the list may not exist yet; it must
		// then be shown and non-empty.
		waitFor("my MVs", () -> (list[0] = (ListView) home.findViewById(R.id.myself_homelist_history)) != null
				&& list[0].isShown() && list[0].getAdapter().getCount() > 0, 10000);
		// populateItems lays out the rows so that getChildAt(0) returns a real row for the caller.
		shadowOf(list[0]).populateItems();
		return list[0];
	}

	/** A user with one MV on the server, put there through the app's own upload and add calls. */
	static WeddingInvitationHome userWithMv(String detail) throws Exception {
		WeddingInvitationHome home = loggedIn();
		File video = new File(home.getFilesDir(), "seed.mp4");
		// A tiny file named seed.mp4 is written under the app's files directory so there is
		// something to upload.
		Files.write(video.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		Map<String, Object> add = new HashMap<>();
		// The URL the upload returns becomes the MV's url. Both RemoteImpl calls return their
		// answer directly, so the add runs after the upload has finished.
		add.put("url", RemoteImpl.getInstance().upLoadVideo(video).getJson().get(0).getUrl());
		add.put("detail", detail);
		// A non-null json answer is taken to mean the add succeeded.
		assertTrue(RemoteImpl.getInstance().addMv(add).getJson() != null);
		return home;
	}

	/** Home -> create -> "invitation card" -> first template -> its preview -> "start" : the card editor. */
	static WeddingInvitationEdit cardEditor(WeddingInvitationHome home) throws Exception {
		text(home, "创建").performClick();
		// Opens the invitation card entry of the create sheet, then waits for the template grid to
		// fill.
		text(home, home.getString(R.string.invitation_card)).performClick();
		GridView[] grid = new GridView[1];
		waitFor("templates", () -> (grid[0] = (GridView) home.findViewById(R.id.grid_view)) != null
				&& grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0, 10000);
		shadowOf(grid[0]).populateItems();
		// The first template is clicked after populateItems, so that its row view exists.
		grid[0].performItemClick(grid[0].getChildAt(0), 0, 0);
		WeddingPreviewActivity preview = next(home, WeddingPreviewActivity.class);
		// The start button is clicked only once it is shown.
		waitFor("preview", () -> preview.findViewById(R.id.review_button).isShown(), 10000);
		preview.findViewById(R.id.review_button).performClick();
		return next(preview, WeddingInvitationEdit.class);
	}

	static WeddingMusicActivity openMusic(WeddingInvitationEdit edit) throws Exception {
		// The card editor's music entry. In chooseACardsMusicDownloadAndDeleteATrack, the picker's
		// confirm changes the card's music with no result call.
		edit.findViewById(R.id.wedding_edit_music).performClick();
		return next(edit, WeddingMusicActivity.class);
	}

	static String toast() {
		// The text of the latest toast; the failure and share tests poll it inside waitFor.
		return ShadowToast.getTextOfLatestToast();
	}


	/**
	 * Home -> create -> "视频MV": records on the device's back camera, stops (the recorder's file is
	 * written here when asked, as Robolectric writes none); the music picker comes next.
	 */
	static MediaRecorderActivity record(WeddingInvitationHome home, boolean fileWritten) throws Exception {
		// Permissions are granted first so the recorder can use the camera and microphone without
		// asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Camera 0 is registered as back-facing and given a QUALITY_HIGH profile, so the recorder
		// finds a back camera and settings for it.
		ShadowCamera.addCameraInfo(0, back);
		// Its camcorder profile (duration, quality, format, codecs, rates, size).
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
				ShadowCamcorderProfile.createProfile(10, 1, 2, 2, 2000000, 30, 640, 480, 3, 96000, 2, 44100));
		text(home, "创建").performClick();
		text(home, "视频MV").performClick();
		MediaRecorderActivity rec = next(home, MediaRecorderActivity.class);
		SurfaceView surface = (SurfaceView) rec.findViewById(R.id.record_surface);
		// The surface callbacks are fired by hand, so the recorder's work on surface creation has
		// run before the record button is pressed.
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(surface.getHolder());
		rec.findViewById(R.id.record_btn).performClick();
		// The first press starts recording; the private recorder field is then read to prove it
		// and to get its output path.
		MediaRecorder recorder = (MediaRecorder) field(rec, "recorder");
		assertTrue("recording", recorder != null);
		if (fileWritten) {
			// The file is written at the recorder's own output path before the second press stops
			// recording.
			String path = shadowOf(recorder).getOutputPath();
			Files.write(Paths.get(path), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
			// What the device's decoder would read from it: a 10 s, 320x240 video and its middle frame.
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
			// 5000000 is in microseconds: 5 s, half of the 10000 ms duration.
			ShadowMediaMetadataRetriever.addFrame(path, 5000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		}
		// The second press stops recording, and the caller then waits for the music picker to
		// start.
		rec.findViewById(R.id.record_btn).performClick();
		return rec;
	}

	/** Hands the picker's answer back to the recorder, types the words and confirms them. */
	static void words(MediaRecorderActivity rec, MvSelectMusicActivity music, String text) throws Exception {
		// The picker's result goes back to the recorder first, and the word editor is the next
		// activity the recorder starts.
		result(rec, music);
		EditWordActivity words = next(rec, EditWordActivity.class);
		ListView lines = (ListView) words.findViewById(R.id.mv_edit_list);
		// The rows are laid out so that the first line's EditText can be typed into.
		shadowOf(lines).populateItems();
		((EditText) lines.getChildAt(0).findViewById(R.id.edit_word)).setText(text);
		confirm(words);
		// After the words are handed back, the tests wait for the upload's outcome.
		result(rec, words);
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void recordAVideoInvitationUploadsItToMyMvs() throws Exception {
		WeddingInvitationHome home = loggedIn();
		MediaRecorderActivity rec = record(home, true);
		MvSelectMusicActivity music = next(rec, MvSelectMusicActivity.class);
		// The recorder opens the picker with isTenVideo set.
		assertTrue(music.getIntent().getBooleanExtra("isTenVideo", false));
		// A 10 s track from the more list ([62], typelenght 10), downloaded, then picked in my music.
		music.findViewById(R.id.mv_more_music).performClick();
		SwipeMenuListView list = (SwipeMenuListView) music.findViewById(R.id.mv_mymusic_list);
		waitFor("more music", () -> list.getAdapter().getCount() > 0, 10000);
		shadowOf(list).populateItems();
		// The row's progress view starts the download; a stored MVMusicListBean with typelenght 10
		// shows that it has completed.
		list.getChildAt(0).findViewById(R.id.progress).performClick();
		waitFor("download", () -> DataSupport.where("typelenght = ?", "10").find(MVMusicListBean.class).size() == 1, 10000);
		music.findViewById(R.id.mv_my_music).performClick();
		// Switching to my music replaces the list's rows, so they are laid out again before the
		// pick.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		confirm(music);
		// The chosen track is handed back as its local file path in the MUSICURL extra.
		assertEquals(DataSupport.where("typelenght = ?", "10").find(MVMusicListBean.class).get(0).getLocalUrl(),
				shadowOf(music).getResultIntent().getStringExtra(MvSelectMusicActivity.MUSICURL));

		words(rec, music, "我们结婚啦");
		// The recorder finishes once the upload with its words has gone through, and the new MV
		// then leads the user's list.
		waitFor("upload", rec::isFinishing, 15000);
		MyMVListBean mv = (MyMVListBean) myMvs(home).getAdapter().getItem(0);
		assertEquals("我们结婚啦", mv.getDetail());
		// The video and its .jpg thumbnail both come back as server paths under upload/video/.
		assertTrue(mv.getUrl(), mv.getUrl().startsWith("upload/video/"));
		assertTrue(mv.getThumb(), mv.getThumb().startsWith("upload/video/") && mv.getThumb().endsWith(".jpg"));
	}

	// ---------------------------------------------------------------- rules and error paths

	@Test
	public void aRecordingThatLeftNoFileIsNotAdded() throws Exception {
		WeddingInvitationHome home = loggedIn();
		// No file is written, yet confirming without music, followed by the words, still leads to
		// an upload attempt.
		MediaRecorderActivity rec = record(home, false);
		MvSelectMusicActivity music = next(rec, MvSelectMusicActivity.class);
		confirm(music);
		words(rec, music, "没有文件");
		// The failure shows only as a toast, and the recorder stays open.
		waitFor("the failure", () -> "上传失败".equals(toast()), 10000);
		assertTrue(!rec.isFinishing());
		// Asks the server's list of this user's MVs ([57]) directly, and it must be empty. The
		// query value comes from the UID: UID 5 gives 5 * 7 + 345 = 380.
		assertEquals(0, ((JSONArray) post(Constants.Urls[57], "page=1&ixtatra_meimeng_mms=" + (Integer.parseInt(Constants.UID) * 7 + 345))).size());
	}

	@Test
	public void aTapInTheMoreListKeepsNoMusicPickedInMyMusic() throws Exception {
		// Starts with no stored music, so the count reaching 1 can only come from this download.
		DataSupport.deleteAll(MVMusicListBean.class);
		MvSelectMusicActivity music = next(record(loggedIn(), true), MvSelectMusicActivity.class);
		music.findViewById(R.id.mv_more_music).performClick();
		SwipeMenuListView list = (SwipeMenuListView) music.findViewById(R.id.mv_mymusic_list);
		waitFor("more music", () -> list.getAdapter().getCount() > 0, 10000);
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.progress).performClick();
		waitFor("download", () -> DataSupport.findAll(MVMusicListBean.class).size() == 1, 10000);
		music.findViewById(R.id.mv_my_music).performClick();
		// No music is chosen, then a row is tapped in the more list. Back in my music nothing is
		// selected, so confirm returns no MUSICURL.
		music.findViewById(R.id.mv_no_music).performClick();
		music.findViewById(R.id.mv_more_music).performClick();
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		music.findViewById(R.id.mv_my_music).performClick();
		confirm(music);
		assertNull(shadowOf(music).getResultIntent().getStringExtra(MvSelectMusicActivity.MUSICURL));
		// Clears the stored music again so that later tests start without it.
		DataSupport.deleteAll(MVMusicListBean.class);
	}

	@Test
	public void chooseAnMvForACard() throws Exception {
		WeddingInvitationEdit edit = cardEditor(userWithMv("选我"));
		// Page 7 of the card editor holds the MV button; waiting for it to be shown gives the page
		// time to lay out.
		edit.wedding_edit_vp.setCurrentItem(7, false);
		waitFor("the MV page", () -> edit.findViewById(R.id.mv_img_btn) != null && edit.findViewById(R.id.mv_img_btn).isShown(), 5000);
		edit.findViewById(R.id.mv_img_btn).performClick();
		ChooseMvActivity choose = next(edit, ChooseMvActivity.class);
		ListView list = (ListView) choose.findViewById(R.id.mv_choose_list);
		waitFor("my MVs", () -> list.getAdapter().getCount() > 0, 10000);
		shadowOf(list).populateItems();
		MyMVListBean mv = (MyMVListBean) list.getAdapter().getItem(0);
		// A row, then "no MV", then the same row again: the row is what the card gets.
		list.performItemClick(list.getChildAt(0), 0, 0);
		choose.findViewById(R.id.no_mv_layout).performClick();
		list.performItemClick(list.getChildAt(0), 0, 0);
		confirm(choose);
		// Confirm closes the chooser and writes the pick into the editor's vid and mvUrl fields,
		// the URL passed through ConnectionUtil.addPath.
		assertTrue(choose.isFinishing());
		assertEquals(mv.getVid(), edit.vid);
		assertEquals(ConnectionUtil.addPath(mv.getUrl()), edit.mvUrl);

		// The card's preview shows the MV page; its play button opens the player on the MV.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(edit.mvUrl), new ShadowMediaPlayer.MediaInfo(10000, 0));
		// The media info registered above gives the MV URL a 10000 ms duration with no preparation
		// delay, so the player can prepare it.
		edit.findViewById(R.id.wedding_edit_see).performClick();
		WeddingAllPreviewActivity preview = next(edit, WeddingAllPreviewActivity.class);
		ViewPager pages = (ViewPager) preview.findViewById(R.id.allwedding_view);
		View[] play = new View[1];
		// Pages are tried one by one until a visible MV button turns up. The looper is idled after
		// each page change so the page's views are in place before the search.
		for (int i = 0; play[0] == null && i < pages.getAdapter().getCount(); i++) {
			pages.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			List<View> b = views(pages, View.class, v -> v.getId() == R.id.mv_img_btn && v.isShown());
			play[0] = b.isEmpty() ? null : b.get(0);
		}
		play[0].performClick();
		MyMediaPlayerActivity player = next(preview, MyMediaPlayerActivity.class);
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.surface);
		// As in record, the surface callbacks are fired by hand so that the player's surface setup
		// runs.
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(surface.getHolder());
		shadowOf(Looper.getMainLooper()).idle();
		// Idling the looper lets the player's queued work run, after which it must be playing.
		assertTrue(player.mediaPlayer.isPlaying());
	}

	@Test
	public void chooseACardsMusicDownloadAndDeleteATrack() throws Exception {
		WeddingInvitationEdit edit = cardEditor(loggedIn());
		WeddingMusicActivity music = openMusic(edit);
		music.findViewById(R.id.mv_more_music).performClick();
		SwipeMenuListView list = (SwipeMenuListView) music.findViewById(R.id.mv_mymusic_list);
		waitFor("more music ([62])", () -> list.getAdapter().getCount() > 0, 10000);
		shadowOf(list).populateItems();
		// The first more-music track is kept so its mid can find the downloaded copy.
		MVMusicListBean track = (MVMusicListBean) list.getAdapter().getItem(0);
		list.getChildAt(0).findViewById(R.id.progress).performClick();
		waitFor("download", () -> DataSupport.where("mid = ?", track.getMid()).find(MVMusicListBean.class).size() == 1, 10000);
		String local = DataSupport.where("mid = ?", track.getMid()).find(MVMusicListBean.class).get(0).getLocalUrl();
		// The downloaded file must be longer than 100 bytes, so the server's data actually reached
		// it.
		assertTrue(new File(local).length() > 100);

		music.findViewById(R.id.mv_my_music).performClick();
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		confirm(music);
		// Picking a row in my music and confirming sets the card's music to the track's mid.
		assertEquals(track.getMid(), edit.saveTemplateInfoBean.getInfo().getTmusic());

		// Confirming without a pick keeps the card's music.
		confirm(openMusic(edit));
		assertEquals(track.getMid(), edit.saveTemplateInfoBean.getInfo().getTmusic());

		// The swipe menu's delete, confirmed, removes the track and its file.
		music = openMusic(edit);
		// A new picker instance, so its list is looked up again rather than reusing list.
		SwipeMenuListView mine = (SwipeMenuListView) music.findViewById(R.id.mv_mymusic_list);
		shadowOf(mine).populateItems();
		((ViewGroup) ((ViewGroup) mine.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The swipe row's second child holds the menu, whose first item is delete. After the
		// dialog's positive button, the looper is idled so the removal is applied before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, mine.getAdapter().getCount());
		assertEquals(0, DataSupport.where("mid = ?", track.getMid()).find(MVMusicListBean.class).size());
		// Deleting removes the adapter row, the database row and the downloaded file.
		assertTrue(!new File(local).exists());
	}

	@Test
	public void myMvPlaysInItsRow() throws Exception {
		ListView mine = myMvs(userWithMv("婚礼MV"));
		// Row 0 holds the one MV userWithMv added for this user.
		View row = mine.getChildAt(0);
		VideoView video = (VideoView) row.findViewById(R.id.myself_mv_video);
		// Tapping the thumbnail shows the row's VideoView, points it at the MV URL and starts it;
		// tapping the video then pauses it.
		row.findViewById(R.id.myself_mv_thumb).performClick();
		MyMVListBean mv = (MyMVListBean) mine.getAdapter().getItem(0);
		assertTrue(video.isShown());
		assertEquals(ConnectionUtil.addPath(mv.getUrl()), shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		video.performClick();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
	}

	@Test
	public void myMvIsSharedAndPutOnTheShowcase() throws Exception {
		WeddingInvitationHome home = userWithMv("分享我的MV");
		ListView mine = myMvs(home);
		MyMVListBean mv = (MyMVListBean) mine.getAdapter().getItem(0);
		mine.getChildAt(0).findViewById(R.id.myself_mv_more).performClick();
		// The more button opens a PopupWindow, reached through the application shadow's latest
		// popup.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.mv_share_wechat).performClick();
		waitFor("shared", () -> "分享成功".equals(toast()), 10000);
		// The ShareSDK log entry for the share must carry the MV's vid.
		assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.contains("vid=" + mv.getVid()));

		mine.getChildAt(0).findViewById(R.id.myself_mv_more).performClick();
		// The more button is tapped again and the newest popup is used.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mv_shareto_meimeng).performClick();
		waitFor("on the showcase", () -> "已秀出".equals(toast()), 10000);
		// The showcase list ([70]) is read straight from the server, and the shared MV must come
		// first.
		JSONArray showcase = (JSONArray) post(Constants.Urls[70], "page=1&rand=1&vsnum=3.7");
		assertEquals(mv.getVid(), showcase.getJSONObject(0).getString("vid"));
	}
}
