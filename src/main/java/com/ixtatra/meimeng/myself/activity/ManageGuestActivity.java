/*
 * Shows one card's guests and wishes, starting both loads in background tasks when created. Guests
 * are kept in the guests list and mirrored into a plain string adapter by showGuests; wishes
 * become Item rows in the wishes list that ListAdapter draws. A long press asks for confirmation
 * and deletes the guest on the server, and only a success status removes it locally.
 */
package com.ixtatra.meimeng.myself.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.myselfconcat.Item;
import com.ixtatra.meimeng.myselfconcat.ListAdapter;
import com.ixtatra.meimeng.myselfconcat.SwipeMenuListView;
import com.ixtatra.meimeng.usercenter.bean.LoginRegistInfoBean;
import com.ixtatra.meimeng.usercenter.ui.Dialog;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.bean.GuestItemBean;
import com.ixtatra.meimeng.weddinginvitation.bean.GuestListBean;
import com.ixtatra.meimeng.weddinginvitation.bean.WishsBean;
import com.ixtatra.meimeng.weddinginvitation.bean.WishsItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One card's guests (Urls[33]; a long press deletes one, Urls[41]) and their wishes (Urls[55]) in
 * myselfconcat's expandable list, whose "删除祝福" button deletes a wish (Urls[51]). Extras "tid"
 * and "titletext".
 */
public class ManageGuestActivity extends Activity {

	/**
	 * Card id from the "tid" extra, sent with every request here.
	 */
	private String tid;
	/**
	 * Kept in the same order as the guestAdapter rows, so a row position indexes straight into
	 * this list.
	 */
	private final List<GuestItemBean> guests = new ArrayList<GuestItemBean>();
	private ArrayAdapter<String> guestAdapter;
	private final List<Item> wishes = new ArrayList<Item>();
	/**
	 * One list handed to both the swipe list and its adapter, so both work on the same click
	 * state.
	 */
	private final List<Integer> clickList = new ArrayList<Integer>();
	private ListAdapter wishAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manage_guest);
		SysApplication.getInstance().addActivity(this);
		tid = getIntent().getStringExtra("tid");
		((TextView) findViewById(R.id.manage_title)).setText(getIntent().getStringExtra("titletext"));
		ListView guestList = (ListView) findViewById(R.id.manage_guests);
		// Starts empty; rows appear only after loadGuests answers.
		guestAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		guestList.setAdapter(guestAdapter);
		guestList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				Dialog.showSelectDialogSingle(ManageGuestActivity.this, "确定要删除这位宾客？", new Dialog.DialogClickListener() {
					@Override
					public void confirm() {
						// position comes from the pressed row, which showGuests built in guests
						// order.
						removeGuest(guests.get(position));
					}

					@Override
					public void cancel() {
					}
				});
				return true;
			}
		});
		SwipeMenuListView wishList = (SwipeMenuListView) findViewById(R.id.manage_list);
		wishList.setClickList(clickList);
		wishAdapter = new ListAdapter(wishes, this, wishList, clickList);
		wishList.setAdapter(wishAdapter);
		wishList.setEmptyView(findViewById(R.id.manage_empty));
		loadGuests();
		loadWishes();
	}

	private void loadGuests() {
		new MyAsyncTask<GuestListBean>(false, this) {
			@Override
			public GuestListBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getGuestInfo(tid);
			}

			@Override
			public void after(GuestListBean result) {
				// Clearing first makes a reload replace rather than append; a null json leaves the
				// list empty.
				guests.clear();
				if (result.getJson() != null) {
					guests.addAll(result.getJson());
				}
				showGuests();
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	private void showGuests() {
		guestAdapter.clear();
		for (GuestItemBean g : guests) {
			// One line per guest: name, head count followed by 人, phone and content, separated by
			// two spaces; a null part prints as "null".
			guestAdapter.add(g.getName() + "  " + g.getNum() + "人  " + g.getPhone() + "  " + g.getContent());
		}
	}

	private void removeGuest(final GuestItemBean guest) {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("tid", tid);
		params.put("gid", guest.getGid());
		new MyAsyncTask<LoginRegistInfoBean>(true, this) {
			@Override
			public LoginRegistInfoBean before(Void... p) throws Exception {
				return RemoteImpl.getInstance().removeGuestManager(params);
			}

			@Override
			public void after(LoginRegistInfoBean result) {
				// Only status "1" counts as deleted; any other answer leaves the guest shown.
				if (result.getJson() != null && "1".equals(result.getJson().getStatus())) {
					// Removes by object rather than by position, then rebuilds the rows so list
					// and rows stay in step.
					guests.remove(guest);
					showGuests();
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	/** All pages of wishes, under a title row with their count. */
	private void loadWishes() {
		new MyAsyncTask<List<WishsItemBean>>(true, this) {
			@Override
			public List<WishsItemBean> before(Void... params) throws Exception {
				List<WishsItemBean> all = new ArrayList<WishsItemBean>();
				// Pages start at 1 and are fetched one after another in this background call until
				// one comes back null or empty.
				for (int page = 1;; page++) {
					WishsBean result = RemoteImpl.getInstance().getWishsList(tid, page);
					if (result == null || result.getJson() == null || result.getJson().getList() == null
							|| result.getJson().getList().isEmpty()) {
						return all;
					}
					// With pages of 10, 10 and 3 wishes followed by an empty page, four requests
					// are made and 23 wishes returned.
					all.addAll(result.getJson().getList());
				}
			}

			@Override
			public void after(List<WishsItemBean> result) {
				wishes.clear();
				// The title row is added only when at least one wish came back, so an empty result
				// leaves wishes empty.
				if (!result.isEmpty()) {
					Item title = new Item();
					title.setTitle(true);
					// The count excludes the title row itself: 23 wishes give 宾客祝福（23） above 23
					// wish rows.
					title.setContent("宾客祝福（" + result.size() + "）");
					wishes.add(title);
				}
				for (WishsItemBean w : result) {
					Item item = new Item();
					item.setTid(w.getTid());
					item.setWid(w.getWid());
					// content holds the sender's nickname, otherString the time and innerContent
					// the wish text; tid and wid identify the wish.
					item.setContent(w.getNickname());
					item.setOtherString(w.getTimeline());
					item.setInnerContent(w.getContent());
					wishes.add(item);
				}
				// wishAdapter was built over this same list, so notifying is enough for it to show
				// the change.
				wishAdapter.notifyDataSetChanged();
			}

			@Override
			public void exception() {
			}
		}.execute();
	}
}
