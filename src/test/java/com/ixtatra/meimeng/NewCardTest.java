/*
 * Drives the creation of a new card through the app. home registers a fresh user through
 * RemoteImpl and lets the launched app auto-login. templates and preview walk from home's create
 * button to a template, and editor opens the editor with its pages built. The tests change a
 * page's photo, remove and add pages, fill in wedding details through the pickers, choose music,
 * save, preview, share and browse templates. They read saved cards back through RemoteImpl calls
 * to [16] and [18].
 */
package com.ixtatra.meimeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.splash.HDAdvertisement;
import com.ixtatra.meimeng.splash.SplashActivity;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationHome;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingPreviewActivity;

import android.os.Environment;

import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationEdit;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletJsonBean;

import android.widget.EditText;

import com.ixtatra.meimeng.show.bean.MyselfListBean;
import com.ixtatra.meimeng.show.bean.XitieOtherInfo;
import com.ixtatra.meimeng.show.bean.XitiePageInfo;
import com.ixtatra.meimeng.weddinginvitation.fragment.BasicFragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupWindow;

import com.ixtatra.meimeng.weddinginvitation.activity.ChoosePageModelActivity;
import com.ixtatra.meimeng.weddinginvitation.activity.MaxImageViewActivity;

import org.robolectric.shadows.ShadowAlertDialog;

import android.view.MotionEvent;

import com.ixtatra.meimeng.weddinginvitation.activity.CardInfoActivity;
import com.ixtatra.meimeng.weddinginvitation.activity.LocationMapActivity;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveWeddingInfo;
import com.ixtatra.meimeng.weddinginvitation.ui.ScrollerNumberPicker;

import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import android.widget.ListView;

import com.ixtatra.meimeng.mv.activity.WeddingMusicActivity;
import com.ixtatra.meimeng.mv.bean.MVMusicListBean;

import org.litepal.crud.DataSupport;

import android.webkit.WebView;

import com.ixtatra.meimeng.weddinginvitation.activity.WeddingAllPreviewActivity;
import com.ixtatra.meimeng.weddinginvitation.activity.WishWebActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NewCardTest extends AppTest {
	/**
	 * Seeded from the clock so separate runs use different phone numbers; each home call takes the
	 * next one.
	 */
	private static int phones = (int) (System.nanoTime() % 1000000);

	/** A user registered through the app's RemoteImpl, then the app started: its auto-login signs in. */
	static WeddingInvitationHome home() throws Exception {
		// 138 followed by the counter padded to eight digits, so 42 gives 13800000042.
		String phone = String.format("138%08d", phones++);
		Constants.UID = Constants.sessionID = null; // statics and the LitePal rows outlive a test's app
		org.litepal.crud.DataSupport.deleteAll(com.ixtatra.meimeng.usercenter.bean.SaveSessionID.class);
		org.litepal.crud.DataSupport.deleteAll(com.ixtatra.meimeng.usercenter.bean.UserInfoBean.class);
		// The phone goes to sendMessage before [0] is called with the code smsCode returns for it;
		// [0] must answer status "1".
		RemoteImpl.getInstance().sendMessage(phone);
		Map<String, Object> p = new HashMap<>();
		p.put("telphone", phone);
		p.put("pwd", "secret1");
		p.put("yzm", smsCode(phone));
		assertEquals("1", RemoteImpl.getInstance().getLoginAndRegistInfo(Constants.Urls[0], p).getJson().getStatus());
		// The launched app's auto-login uses the stored phone and password. home is returned only
		// after Constants.UID is set.
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "telphone", phone);
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "loginpwd", "secret1");
		SplashActivity splash = launch(false);
		WeddingInvitationHome home = next(next(splash, HDAdvertisement.class), WeddingInvitationHome.class);
		waitFor("login", () -> Constants.UID != null && !Constants.UID.isEmpty(), 10000);
		return home;
	}

	/** The first view under root showing this text. */
	static View text(View root, String text) {
		// Matches the whole text exactly, not a part of it.
		return first(root, TextView.class, t -> text.equals(t.getText().toString()));
	}

	static void tap(Activity a, String label) throws Exception {
		View[] v = new View[1];
		// Searches the activity's window for up to 5 seconds. performClick must return true,
		// meaning a click listener ran.
		waitFor(label, () -> (v[0] = text(a.getWindow().getDecorView(), label)) != null, 5000);
		assertTrue(label, v[0].performClick());
	}

	/** Home's create button, then the action sheet's first item: the template grid of the first type. */
	static GridView templates(WeddingInvitationHome home) throws Exception {
		tap(home, "创建");
		// The second label is read from the app's own string resource.
		tap(home, home.getString(R.string.invitation_card));
		GridView[] grid = new GridView[1];
		// The grid must exist, have an adapter and hold at least one template before it is
		// returned.
		waitFor("templates", () -> (grid[0] = (GridView) home.findViewById(R.id.grid_view)) != null
				&& grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0, 10000);
		return grid[0];
	}

	static WeddingPreviewActivity preview(GridView grid, WeddingInvitationHome home) throws Exception {
		// Clicks position 0 with an item view built by the adapter.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		return next(home, WeddingPreviewActivity.class);
	}

	/** Home, templates, preview, then the editor of a new card with its pages' views made. */
	static WeddingInvitationEdit editor() throws Exception {
		WeddingInvitationHome home = home();
		WeddingPreviewActivity preview = preview(templates(home), home);
		preview.findViewById(R.id.review_button).performClick();
		WeddingInvitationEdit edit = next(preview, WeddingInvitationEdit.class);
		// The editor counts as ready once page 0's view exists with exactly two text fields.
		waitFor("pages", () -> page(edit, 0).getView() != null && edits(page(edit, 0).getView()).size() == 2, 10000);
		return edit;
	}

	static BasicFragment page(WeddingInvitationEdit edit, int i) {
		// Every entry asked for must be a BasicFragment, or the cast fails.
		return (BasicFragment) edit.list.get(i);
	}

	static List<EditText> edits(View root) {
		return views(root, EditText.class, e -> true);
	}

	/** The card the user saved last, as [16] lists it and [18] returns it. */
	static XitieOtherInfo savedCard() throws Exception {
		Map<String, Object> p = new HashMap<>();
		p.put("page", 1);
		// Takes the first card of page 1 as the newest; an empty list would throw on get(0). The
		// same map, with page still set, then carries the tid to [18].
		List<MyselfListBean> mine = RemoteImpl.getInstance().getMyselfData(Constants.Urls[16], p).getJson();
		p.put("tid", mine.get(0).getTid());
		return RemoteImpl.getInstance().getAllXitiInfo(p).getJson();
	}

	/** A small photo file as a gallery would hand it over. */
	static File photo() throws Exception {
		// The same cache file every time, replaced on each call.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Bitmap b = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/**
	 * Puts a gallery photo into page 1's frame and checks the saved page image. Then it deletes
	 * page 2 and adds a page back through the chooser.
	 */
	@Test
	public void editPhotoAndPages() throws Exception {
		WeddingInvitationEdit edit = editor();
		// a photo into page 1's frame: the frame's button, "from the gallery", the picker's answer, then save
		String savePath = edit.saveTemplateInfoBean.getList().get(0).getSavePath();
		page(edit, 0).getView().findViewById(R.id.wedding_01_add).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		MaxImageViewActivity max = next(edit, MaxImageViewActivity.class);
		// The image screen asks for a picture with ACTION_PICK; the answer fed back is a file Uri
		// for photo().
		Intent pick = shadowOf(max).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(max).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		View save = max.findViewById(R.id.title_lefttext);
		// Save is pressed only after the button has a listener, since an earlier click would run
		// nothing.
		waitFor("the frame and photo shown", save::hasOnClickListeners, 10000);
		save.performClick();
		waitFor("the framed photo", () -> max.isFinishing(), 10000);
		// The framed page image must be written with more than 1000 bytes.
		assertTrue(new File(savePath).length() > 1000);
		// delete page 2, then add a page: the chooser confirmed with nothing picked gives its first page
		edit.wedding_edit_vp.setCurrentItem(1);
		edit.findViewById(R.id.wedding_edit_reduce).performClick();
		// Confirms the delete alert. Idling the looper lets the posted removal run before the size
		// check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, edit.list.size());
		edit.findViewById(R.id.wedding_edit_add).performClick();
		ChoosePageModelActivity chooser = next(edit, ChoosePageModelActivity.class);
		tap(chooser, "确定");
		// Robolectric does not return results between activities by itself, so the chooser's
		// result is delivered to the editor here.
		shadowOf(edit).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals(9, edit.list.size());
		assertEquals("2", edit.saveTemplateInfoBean.getPiclist().get(1).getBj());
	}

	/** Scrolls a picker of the dialog shown last to an item and lets go. */
	static void pick(int picker, int index) {
		// Sets the picker's item, then a touch down and up at the same point, as a finger would
		// give, lets it settle there.
		ScrollerNumberPicker p = (ScrollerNumberPicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(picker);
		p.setDefault(index);
		p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 10, 0));
		p.computeScroll(); // as the next frame would
	}

	/** Today's date and a time through the card info's pickers; true when the screen saved and closed. */
	static boolean saveInfoAt(CardInfoActivity info, int hour, int minute) {
		Calendar now = Calendar.getInstance();
		info.findViewById(R.id.date).performClick();
		// The year index counts from 2014, so 2027 gives 13. Calendar.MONTH is already zero-based,
		// and the day index is the day minus one.
		pick(R.id.year, now.get(Calendar.YEAR) - 2014);
		pick(R.id.month, now.get(Calendar.MONTH));
		pick(R.id.day, now.get(Calendar.DAY_OF_MONTH) - 1);
		// Each picker dialog is cancelled, not confirmed. The looper is idled before saving so
		// posted work finishes first.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		info.findViewById(R.id.time).performClick();
		pick(R.id.hour, hour);
		pick(R.id.minute, minute);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		info.findViewById(R.id.title_lefttext).performClick();
		// Reports whether the save tap closed the screen; a rejected time leaves it open.
		return info.isFinishing();
	}

	/**
	 * Fills in the names and picks an address through the map screen's result. A past time must be
	 * refused with a toast, and 23:59 today must save. The 24-hour pick 23:59 is stored as 下午 with
	 * 11:59, and reopening the screen shows the same text.
	 */
	@Test
	public void enterWeddingDetails() throws Exception {
		WeddingInvitationEdit edit = editor();
		edit.wedding_edit_vp.setCurrentItem(8);
		// Page 8 is the info page, whose view opens the card info screen.
		waitFor("the info page", () -> edit.list.get(8).getView() != null, 5000);
		edit.list.get(8).getView().performClick();
		CardInfoActivity info = next(edit, CardInfoActivity.class);
		((EditText) info.findViewById(R.id.bridegroom_name)).setText("张三");
		((EditText) info.findViewById(R.id.bride_name)).setText("李四");
		info.findViewById(R.id.map_rl).performClick();
		// The map screen is only started, not created; its answer is handed back with a mapAddress
		// extra.
		Intent map = shadowOf(info).getNextStartedActivity();
		assertEquals(LocationMapActivity.class.getName(), map.getComponent().getClassName());
		shadowOf(info).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("mapAddress", "北京市朝阳区幸福路1号"));
		assertFalse("midnight today is past", saveInfoAt(info, 0, 0));
		assertEquals("所选择的时间不能小于当前的时间", ShadowToast.getTextOfLatestToast());
		assertTrue("23:59 today is later", saveInfoAt(info, 23, 59));
		SaveWeddingInfo saved = edit.saveTemplateInfoBean.getInfo();
		assertEquals("张三", saved.getBridegroon());
		assertEquals("李四", saved.getBride());
		assertEquals("北京市朝阳区幸福路1号", saved.getWedding_addr());
		assertEquals("下午   11:59", saved.getWedding_time());
		// reopened, the time picker starts at that afternoon time
		edit.list.get(8).getView().performClick();
		CardInfoActivity again = next(edit, CardInfoActivity.class);
		again.findViewById(R.id.time).performClick();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下午   11:59", ((TextView) again.findViewById(R.id.time)).getText().toString());
	}

	/**
	 * Clears downloaded songs so the count below starts at zero. Downloads the second of [62]'s
	 * three songs, then picks it from my music. The song at index 1 must become tmusic "2" with
	 * upload/music/2.wav.
	 */
	@Test
	public void chooseMusic() throws Exception {
		DataSupport.deleteAll(MVMusicListBean.class);
		WeddingInvitationEdit edit = editor();
		edit.findViewById(R.id.wedding_edit_music).performClick();
		WeddingMusicActivity music = next(edit, WeddingMusicActivity.class);
		ListView list = (ListView) music.findViewById(R.id.mv_mymusic_list);
		music.findViewById(R.id.mv_song).performClick();
		music.findViewById(R.id.mv_more_music).performClick();
		waitFor("songs of [62]", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10000);
		list.getAdapter().getView(1, null, list).findViewById(R.id.progress).performClick();
		// Exactly one stored song row marks the download as done; its local file must have the
		// expected length.
		waitFor("the download", () -> DataSupport.findAll(MVMusicListBean.class).size() == 1, 10000);
		assertEquals(444, new File(DataSupport.findAll(MVMusicListBean.class).get(0).getLocalUrl()).length());
		music.findViewById(R.id.mv_my_music).performClick();
		// Clicks position 0, the one downloaded song.
		list.performItemClick(null, 0, 0);
		((ViewGroup) ((ViewGroup) music.findViewById(R.id.alltitle)).getChildAt(0)).getChildAt(3).performClick();
		assertEquals("2", edit.saveTemplateInfoBean.getInfo().getTmusic());
		assertEquals("upload/music/2.wav", edit.saveTemplateInfoBean.getInfo().getMusic_url());
	}

	/**
	 * Types into page 1's second field and saves. The server card must keep the template's name
	 * and nine pages. Page 1's two texts must be joined by '|', and every page's picture must be
	 * stored under upload/card/.
	 */
	@Test
	public void saveNewCard() throws Exception {
		WeddingInvitationEdit edit = editor();
		edits(page(edit, 0).getView()).get(1).setText("请来喝喜酒");
		// Saving starts home; next follows it before the card is read back.
		edit.findViewById(R.id.title_lefttext).performClick();
		next(edit, WeddingInvitationHome.class);
		XitieOtherInfo card = savedCard();
		assertEquals("浪漫花语", card.getTname());
		assertEquals(9, card.getPiclist().size());
		assertEquals("我们结婚啦|请来喝喜酒", card.getPiclist().get(0).getWords());
		for (XitiePageInfo pg : card.getPiclist())
			assertTrue(pg.getPic(), pg.getPic().startsWith("upload/card/"));
	}

	/** The preview's share button, [32], then an item of the share chooser: its popup. */
	static View sharePopup(WeddingAllPreviewActivity preview, int item) throws Exception {
		// The title bar's left control opens the share chooser dialog; the wait needs the wanted
		// item inside it.
		preview.findViewById(R.id.title_lefttext).performClick();
		waitFor("the share chooser", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(item) != null, 10000);
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Waits until the activity starts another of this class, without creating it. */
	static void started(Activity from, Class<?> expected) throws Exception {
		Intent[] i = new Intent[1];
		// Consumes the next started intent, so each call waits for a new start; the activity is
		// not built.
		waitFor(expected.getSimpleName(), () -> (i[0] = shadowOf(from).getNextStartedActivity()) != null, 15000);
		assertEquals(expected.getName(), i[0].getComponent().getClassName());
	}

	@Test
	public void previewShareAndShowSavedCard() throws Exception {
		// Saves first so the card has a tid, then opens the full preview from the editor, which is
		// still open. The wish page must load with that tid and weight 1. A friend share and a
		// showcase share must each return home, leave the card shown and bring its share count to
		// 2.
		WeddingInvitationEdit edit = editor();
		edit.findViewById(R.id.title_lefttext).performClick();
		started(edit, WeddingInvitationHome.class);
		edit.findViewById(R.id.wedding_edit_see).performClick();
		WeddingAllPreviewActivity preview = next(edit, WeddingAllPreviewActivity.class);
		String tid = edit.saveTemplateInfoBean.getLocalTid();
		preview.findViewById(R.id.wish_btn).performClick();
		WishWebActivity wish = next(preview, WishWebActivity.class);
		assertTrue(shadowOf((WebView) wish.findViewById(R.id.wish_web)).getLastLoadedUrl().contains("&tid=" + tid + "&weight=1"));
		sharePopup(preview, R.id.share2friend).findViewById(R.id.wedding_weixin).performClick();
		started(preview, WeddingInvitationHome.class);
		sharePopup(preview, R.id.share2show).findViewById(R.id.wedding_show).performClick();
		started(preview, WeddingInvitationHome.class);
		assertEquals("已同步至秀场", ShadowToast.getTextOfLatestToast());
		XitieOtherInfo card = savedCard();
		assertEquals("1", card.getIs_show());
		assertEquals("2", card.getShares());
	}

	@Test
	public void browseTemplatesByType() throws Exception {
		WeddingInvitationHome home = home();
		GridView grid = templates(home);
		assertEquals(2, grid.getAdapter().getCount());
		((View) text(home.findViewById(R.id.weddinginvitation_hscroll), "中式").getParent()).performClick();
		waitFor("the second type's templates", () -> grid.getAdapter().getCount() == 1, 10000);
		assertEquals("3", ((TempletJsonBean) grid.getAdapter().getItem(0)).getTempid());
	}

	@Test
	public void previewTemplateAndStartCard() throws Exception {
		WeddingInvitationHome home = home();
		WeddingPreviewActivity preview = preview(templates(home), home);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) preview.findViewById(R.id.viewpager);
		assertEquals(10, pager.getAdapter().getCount());
		preview.findViewById(R.id.review_button).performClick();
		WeddingInvitationEdit edit = next(preview, WeddingInvitationEdit.class);
		assertTrue(preview.isFinishing());
		for (int i = 1; i <= 7; i++)
			assertTrue(new File(Environment.getExternalStorageDirectory(), "meimeng/maxtemplate/langman/langman_" + i + ".png").length() > 1000);
	}
}
