/*
 * Turns each call of the IRemote contract into an HTTP POST and a typed result. Nearly every
 * method builds or receives a parameter map and hands it to ConnectionUtil.post, with an endpoint
 * taken from Constants.Urls or passed in by the caller. It then parses the returned text with
 * fastjson into the bean type the interface promises. A parse failure is printed and becomes a
 * null return, while anything thrown by the request itself escapes through the throws clause, so
 * callers must handle both a null result and an exception. The class holds no fields but its
 * static shared instance, which getInstance hands out.
 */
package com.ixtatra.meimeng.utils.imp;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

import com.alibaba.fastjson.JSON;
import com.ixtatra.meimeng.mv.bean.AddMVBean;
import com.ixtatra.meimeng.mv.bean.MVBean;
import com.ixtatra.meimeng.mv.bean.MVMusicBean;
import com.ixtatra.meimeng.mv.bean.MyMVBean;
import com.ixtatra.meimeng.mv.bean.MyMvInfoBean;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.show.bean.BannerListBean;
import com.ixtatra.meimeng.show.bean.DeleteTalkInfo;
import com.ixtatra.meimeng.show.bean.GetMoreXitieBean;
import com.ixtatra.meimeng.show.bean.MyselfBean;
import com.ixtatra.meimeng.show.bean.ShowHomeList;
import com.ixtatra.meimeng.show.bean.ShowTalikingList;
import com.ixtatra.meimeng.show.bean.TalkingInfo;
import com.ixtatra.meimeng.show.bean.UserloveInfo;
import com.ixtatra.meimeng.show.bean.XitieAllInfo;
import com.ixtatra.meimeng.usercenter.bean.AppUpdateBean;
import com.ixtatra.meimeng.usercenter.bean.FindPwdUserInfoBean;
import com.ixtatra.meimeng.usercenter.bean.LoginRegistInfoBean;
import com.ixtatra.meimeng.usercenter.bean.ModifyAccountBean;
import com.ixtatra.meimeng.usercenter.bean.SaveFileBean;
import com.ixtatra.meimeng.usercenter.bean.SaveInfoBean;
import com.ixtatra.meimeng.usercenter.bean.ScoreListBean;
import com.ixtatra.meimeng.usercenter.bean.SendMsgResultBean;
import com.ixtatra.meimeng.usercenter.bean.UnLoginBean;
import com.ixtatra.meimeng.usercenter.bean.UserData;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.api.IRemote;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.weddinginvitation.bean.DeleteWeddingBean;
import com.ixtatra.meimeng.weddinginvitation.bean.EditAndAddXitieBean;
import com.ixtatra.meimeng.weddinginvitation.bean.GuestListBean;
import com.ixtatra.meimeng.weddinginvitation.bean.MVAddToXitie;
import com.ixtatra.meimeng.weddinginvitation.bean.ModelTypeBean;
import com.ixtatra.meimeng.weddinginvitation.bean.MusicBean;
import com.ixtatra.meimeng.weddinginvitation.bean.ShareResultBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SynchronizedBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletListBean;
import com.ixtatra.meimeng.weddinginvitation.bean.WishsBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 远程服务器接口实现类
 * 
 */
public class RemoteImpl implements IRemote {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and never builds a
	 * second object; together with the private constructor, this is the only instance this code
	 * creates.
	 */
	private static IRemote remote = new RemoteImpl();

	/**
	 * Private so that other classes must go through getInstance and share the single instance.
	 */
	private RemoteImpl() {
	}

	/**
	 * Declared to return IRemote rather than RemoteImpl, so callers depend only on the interface.
	 */
	public static IRemote getInstance() {
		return remote;
	}

	/**
	 * Posts the caller's map unchanged to the endpoint at index 0 and reads the reply as UserData;
	 * a body that cannot be parsed yields null instead of an exception.
	 */
	@Override
	public UserData sendSharSuccess(Map<String, Object> params) throws Exception {
		// The request sits outside the try block, so a failure while posting reaches the caller as
		// an exception; only the parse step below is guarded. Every method here follows this
		// split.
		String postResult = ConnectionUtil.post(Constants.Urls[0], params);
		UserData backInfo = null;
		try {
			backInfo = JSON.parseObject(postResult, UserData.class);
		} catch (Exception e) {
			e.printStackTrace();
			backInfo = null;
		}
		return backInfo;
	}

	/**
	 * The endpoint comes from the caller, so one method serves any URL whose reply has the
	 * LoginRegistInfoBean shape. The URL is logged before the request and the raw reply before
	 * parsing, both at info level.
	 */
	@Override
	public LoginRegistInfoBean getLoginAndRegistInfo(String url, Map<String, Object> params) throws Exception {
		LogUtil.i("========Login===url===============" + url);
		String postResult = ConnectionUtil.post(url, params);
		LoginRegistInfoBean backInfo = null;
		try {
			LogUtil.i("===========LoginAndRegistInfo===============" + postResult);
			backInfo = JSON.parseObject(postResult, LoginRegistInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			backInfo = null;
		}
		return backInfo;
	}

	/**
	 * Builds a fresh one-entry map, so the server receives the number under the key "phone" and
	 * nothing else.
	 */
	@Override
	public SendMsgResultBean sendMessage(String telPhone) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", telPhone);
		String postResult = ConnectionUtil.post(Constants.Urls[1], params);
		// Logs the raw reply at error level before parsing, so the server's text is visible even
		// when it fails to parse and null is returned.
		LogUtil.e("=====sendMessage=======" + postResult);
		SendMsgResultBean resultBean = null;
		try {
			resultBean = JSON.parseObject(postResult, SendMsgResultBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			resultBean = null;
		}
		return resultBean;
	}

	/**
	 * This method, resetPwd and validPassword differ only in endpoint index (7, 3 and 10) and log
	 * tag; all three decode into FindPwdUserInfoBean, so callers read the same fields from each.
	 */
	@Override
	public FindPwdUserInfoBean findPassword(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[7], param);
		LogUtil.e("======findPassword======" + postResult);
		FindPwdUserInfoBean findPwdUserInfoBean = null;
		try {
			findPwdUserInfoBean = JSON.parseObject(postResult, FindPwdUserInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			findPwdUserInfoBean = null;
		}
		return findPwdUserInfoBean;
	}

	/**
	 * Same shape as findPassword but posts to index 3; the caller's map is passed through without
	 * added keys.
	 */
	@Override
	public FindPwdUserInfoBean resetPwd(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[3], param);
		LogUtil.e("======resetPwd======" + postResult);
		FindPwdUserInfoBean resetPwdBean = null;
		try {
			resetPwdBean = JSON.parseObject(postResult, FindPwdUserInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			resetPwdBean = null;
		}
		return resetPwdBean;
	}

	/**
	 * Posts to index 10 and, like the two methods above, logs the raw reply before decoding it.
	 */
	@Override
	public FindPwdUserInfoBean validPassword(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[10], param);
		LogUtil.e("======validPassword======" + postResult);
		FindPwdUserInfoBean validPwdBean = null;
		try {
			validPwdBean = JSON.parseObject(postResult, FindPwdUserInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			validPwdBean = null;
		}
		return validPwdBean;
	}

	/**
	 * The URL is chosen by the caller, not read from Constants.Urls, so whatever endpoint is
	 * passed must return text shaped like TalkingInfo or the result is null.
	 */
	@Override
	public TalkingInfo sengTalking(String url, Map<String, Object> params) throws Exception {
		String postResult = ConnectionUtil.post(url, params);
		TalkingInfo backInfo = null;
		try {
			backInfo = JSON.parseObject(postResult, TalkingInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			backInfo = null;
		}
		return backInfo;
	}

	/**
	 * Also takes its URL from the caller; the raw reply is logged at error level before it is
	 * decoded into DeleteTalkInfo.
	 */
	@Override
	public DeleteTalkInfo deleteTalkingItem(String url, Map<String, Object> params) throws Exception {
		String postResult = ConnectionUtil.post(url, params);
		LogUtil.e("================json==================" + postResult);
		DeleteTalkInfo backInfo = null;
		try {
			backInfo = JSON.parseObject(postResult, DeleteTalkInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			backInfo = null;
		}
		return backInfo;
	}

	/**
	 * Caller-supplied URL and map; the reply is decoded into ShowTalikingList, or null if it does
	 * not parse.
	 */
	@Override
	public ShowTalikingList getTalkingShowList(String url, Map<String, Object> params) throws Exception {
		String postResult = ConnectionUtil.post(url, params);
		ShowTalikingList backInfo = null;
		try {
			backInfo = JSON.parseObject(postResult, ShowTalikingList.class);
		} catch (Exception e) {
			e.printStackTrace();
			backInfo = null;
		}
		return backInfo;
	}

	/**
	 * Same caller-supplied pattern, decoding into ShowHomeList.
	 */
	@Override
	public ShowHomeList getShowList(String url, Map<String, Object> params) throws Exception {
		String postResult = ConnectionUtil.post(url, params);
		ShowHomeList backInfo = null;
		try {
			backInfo = JSON.parseObject(postResult, ShowHomeList.class);
		} catch (Exception e) {
			e.printStackTrace();
			backInfo = null;
		}
		return backInfo;
	}

	/**
	 * Same caller-supplied pattern, decoding into MyselfBean.
	 */
	@Override
	public MyselfBean getMyselfData(String url, Map<String, Object> params) throws Exception {
		String postResult = ConnectionUtil.post(url, params);
		MyselfBean backInfo = null;
		try {
			backInfo = JSON.parseObject(postResult, MyselfBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			backInfo = null;
		}
		return backInfo;
	}

	/**
	 * This method and saveUserInfo2 are identical except for the endpoint index (5 here, 52
	 * there); both return SaveInfoBean.
	 */
	@Override
	public SaveInfoBean saveUserInfo(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[5], param);
		SaveInfoBean saveInfoBean = null;
		try {
			saveInfoBean = JSON.parseObject(postResult, SaveInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			saveInfoBean = null;
		}
		return saveInfoBean;
	}

	/**
	 * Posts to index 52; apart from that it matches saveUserInfo line for line.
	 */
	@Override
	public SaveInfoBean saveUserInfo2(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[52], param);
		SaveInfoBean saveInfoBean = null;
		try {
			saveInfoBean = JSON.parseObject(postResult, SaveInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			saveInfoBean = null;
		}
		return saveInfoBean;
	}

	/**
	 * Reads the current user's data from index 4 into UserData, the same bean sendSharSuccess and
	 * setDeviceInfo decode into.
	 */
	@Override
	public UserData getUserInfo(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[4], param);
		UserData userData = null;
		try {
			userData = JSON.parseObject(postResult, UserData.class);
		} catch (Exception e) {
			e.printStackTrace();
			userData = null;
		}
		return userData;
	}

	/**
	 * Passes null instead of a map, so no parameters are supplied; how a null map is sent is left
	 * to ConnectionUtil.post. updateApp, getModelType and getScoreList do the same.
	 */
	@Override
	public UnLoginBean unLogin() throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[8], null);
		UnLoginBean unLoginBean = null;
		try {
			unLoginBean = JSON.parseObject(postResult, UnLoginBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			unLoginBean = null;
		}

		return unLoginBean;
	}

	/**
	 * Takes no input and posts a null map to index 9; the reply decodes into AppUpdateBean, or
	 * null if it does not parse.
	 */
	@Override
	public AppUpdateBean updateApp() throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[9], null);
		AppUpdateBean appUpdateBean = null;
		try {
			appUpdateBean = JSON.parseObject(postResult, AppUpdateBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			appUpdateBean = null;
		}
		return appUpdateBean;
	}

	/**
	 * Posts the caller's map to index 6 and decodes the reply into ModifyAccountBean.
	 */
	@Override
	public ModifyAccountBean modifyAccount(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[6], param);
		ModifyAccountBean modifyAccount = null;
		try {
			modifyAccount = JSON.parseObject(postResult, ModifyAccountBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			modifyAccount = null;
		}
		return modifyAccount;
	}

	/**
	 * Unlike its neighbours this method has no try block, so a reply that fails to parse throws to
	 * the caller instead of becoming null. An empty reply skips parsing: "" leaves xitieAllInfo
	 * null and null is returned.
	 */
	@Override
	public XitieAllInfo getAllXitiInfo(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[18], param);
		XitieAllInfo xitieAllInfo = null;
		// Comparing from the literal side means a null postResult does not throw here; it fails
		// the check and is handed to the parser.
		if (!"".equals(postResult)) {
			xitieAllInfo = JSON.parseObject(postResult, XitieAllInfo.class);
		}
		return xitieAllInfo;
	}

	/**
	 * Posts to index 19 and decodes into GetMoreXitieBean; any paging values must already be in
	 * the caller's map, since none are added here.
	 */
	@Override
	public GetMoreXitieBean getMoreXitie(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[19], param);
		GetMoreXitieBean getMoreXitieBean = null;
		try {
			getMoreXitieBean = JSON.parseObject(postResult, GetMoreXitieBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			getMoreXitieBean = null;
		}
		return getMoreXitieBean;
	}

	/**
	 * Add, edit and remove all decode into EditAndAddXitieBean and differ only in endpoint (20, 21
	 * and 22), so the caller's map alone says which record is affected.
	 */
	@Override
	public EditAndAddXitieBean addXitie(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[20], param);
		EditAndAddXitieBean addXitieBean = null;
		try {
			addXitieBean = JSON.parseObject(postResult, EditAndAddXitieBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			addXitieBean = null;
		}
		return addXitieBean;
	}

	/**
	 * Posts to index 21 with the caller's map; shares its result type with addXitie and
	 * removeXitie.
	 */
	@Override
	public EditAndAddXitieBean editXitie(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[21], param);
		EditAndAddXitieBean editXitieBean = null;
		try {
			editXitieBean = JSON.parseObject(postResult, EditAndAddXitieBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			editXitieBean = null;
		}
		return editXitieBean;
	}

	/**
	 * Posts to index 22; the result reuses EditAndAddXitieBean even though nothing is added or
	 * edited.
	 */
	@Override
	public EditAndAddXitieBean removeXitie(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[22], param);
		EditAndAddXitieBean removeXitieBean = null;
		try {
			removeXitieBean = JSON.parseObject(postResult, EditAndAddXitieBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			removeXitieBean = null;
		}
		return removeXitieBean;
	}

	/**
	 * Posts the caller's map to index 23 and decodes into UserloveInfo, the same type cancelLove
	 * and toLove return.
	 */
	@Override
	public UserloveInfo getUselove(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[23], param);
		UserloveInfo userloveInfo = null;
		try {
			userloveInfo = JSON.parseObject(postResult, UserloveInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			userloveInfo = null;
		}
		return userloveInfo;
	}

	/**
	 * Bind and unbind both decode into LoginRegistInfoBean, the login reply type; they differ only
	 * in endpoint (11 and 24).
	 */
	@Override
	public LoginRegistInfoBean bindAccount(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[11], param);
		LoginRegistInfoBean bindAccountBean = null;
		try {
			bindAccountBean = JSON.parseObject(postResult, LoginRegistInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			bindAccountBean = null;
		}
		return bindAccountBean;
	}

	/**
	 * Posts to index 24 with the caller's map unchanged.
	 */
	@Override
	public LoginRegistInfoBean unBindAccount(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[24], param);
		LoginRegistInfoBean unbindAccountInfo = null;
		try {
			unbindAccountInfo = JSON.parseObject(postResult, LoginRegistInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			unbindAccountInfo = null;
		}

		return unbindAccountInfo;
	}

	/**
	 * Concatenating with "" turns the int page into text, e.g. page 2 is sent as "2"; getWishsList
	 * instead stores the int itself as an Integer.
	 */
	@Override
	public MusicBean loadMusic(int page) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("page", page + "");
		String postResult = ConnectionUtil.post(Constants.Urls[25], param);
		MusicBean musicBean = null;
		try {
			musicBean = JSON.parseObject(postResult, MusicBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			musicBean = null;
		}
		return musicBean;
	}

	/**
	 * No parameters are sent; the reply decodes into ModelTypeBean.
	 */
	@Override
	public ModelTypeBean getModelType() throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[27], null);
		ModelTypeBean modelTypeBean = null;
		try {
			modelTypeBean = JSON.parseObject(postResult, ModelTypeBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			modelTypeBean = null;
		}
		return modelTypeBean;
	}

	/**
	 * Both arguments already arrive as strings and go in under "page" and "type"; the typeId
	 * argument is sent under the key "type".
	 */
	@Override
	public TempletListBean getTempletList(String page, String typeId) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("page", page);
		param.put("type", typeId);
		String postResult = ConnectionUtil.post(Constants.Urls[29], param);
		TempletListBean templetListBean = null;
		try {
			templetListBean = JSON.parseObject(postResult, TempletListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			templetListBean = null;
		}

		return templetListBean;
	}

	/**
	 * Shares endpoint 26 with getTempletInfo; here the caller supplies the whole map, while
	 * getTempletInfo builds one holding only "tempid".
	 */
	@Override
	public TempletBean getTempletBean(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[26], param);
		TempletBean templetBean = null;
		try {
			templetBean = JSON.parseObject(postResult, TempletBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			templetBean = null;
		}
		return templetBean;
	}

	/**
	 * Wraps a single template id in a fresh map under "tempid" and posts to the same endpoint as
	 * getTempletBean, so both decode the same TempletBean shape.
	 */
	@Override
	public TempletBean getTempletInfo(String tempId) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tempid", tempId);
		String postResult = ConnectionUtil.post(Constants.Urls[26], param);
		TempletBean templetBean = null;
		try {
			templetBean = JSON.parseObject(postResult, TempletBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			templetBean = null;
		}
		return templetBean;
	}

	/**
	 * The File object itself goes into the map under "file"; how it is encoded on the wire is up
	 * to ConnectionUtil.post. upLoadVideo instead builds its multipart body directly.
	 */
	@Override
	public SaveFileBean saveFile(File file) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("file", file);
		String postResult = ConnectionUtil.post(Constants.Urls[12], param);
		SaveFileBean saveFileBean = null;
		try {
			saveFileBean = JSON.parseObject(postResult, SaveFileBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			saveFileBean = null;
		}
		return saveFileBean;
	}

	/**
	 * The flag picks the endpoint: true posts to index 54, false to index 32; both send the id
	 * under "tid" and decode into ShareResultBean.
	 */
	@Override
	public ShareResultBean getShareInfo(String modelId, boolean isShowShare) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tid", modelId);
		// This starting value never reaches the parser, since one of the two branches below always
		// replaces it.
		String postResult = "";
		if (isShowShare) {
			postResult = ConnectionUtil.post(Constants.Urls[54], param);
		} else {
			postResult = ConnectionUtil.post(Constants.Urls[32], param);
		}

		ShareResultBean shareResultBean = null;
		try {
			shareResultBean = JSON.parseObject(postResult, ShareResultBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			shareResultBean = null;
		}

		return shareResultBean;
	}

	/**
	 * Sends the id under "tid" to index 33 and decodes the guest list into GuestListBean.
	 */
	@Override
	public GuestListBean getGuestInfo(String tid) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tid", tid);
		String postResult = ConnectionUtil.post(Constants.Urls[33], param);
		GuestListBean guestListBean = null;
		try {
			guestListBean = JSON.parseObject(postResult, GuestListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			guestListBean = null;
		}

		return guestListBean;
	}

	/**
	 * Posts only "tid" to index 34; toLove uses index 35 and adds a second key.
	 */
	@Override
	public UserloveInfo cancelLove(String tid) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tid", tid);
		String postResult = ConnectionUtil.post(Constants.Urls[34], param);
		UserloveInfo userloveInfo = null;
		try {
			userloveInfo = JSON.parseObject(postResult, UserloveInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			userloveInfo = null;
		}

		return userloveInfo;
	}

	/**
	 * The favours argument goes out under the key "field", not "favours", so the server sees "tid"
	 * and "field".
	 */
	@Override
	public UserloveInfo toLove(String tid, String favours) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tid", tid);
		param.put("field", favours);
		String postResult = ConnectionUtil.post(Constants.Urls[35], param);
		UserloveInfo userloveInfo = null;
		try {
			userloveInfo = JSON.parseObject(postResult, UserloveInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			userloveInfo = null;
		}
		return userloveInfo;
	}

	/**
	 * Sends "posid" and "resolution" to index 30. getBannerInfoFirst builds the same map for the
	 * same endpoint, so the two return the same reply for equal arguments.
	 */
	@Override
	public BannerListBean getBannerInfo(String posid, String resolution) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("posid", posid);
		param.put("resolution", resolution);
		String postResult = ConnectionUtil.post(Constants.Urls[30], param);
		BannerListBean bannerListBean = null;
		try {
			bannerListBean = JSON.parseObject(postResult, BannerListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			bannerListBean = null;
		}
		return bannerListBean;
	}

	/**
	 * Line for line the same as getBannerInfo, with the same endpoint, keys and result type.
	 */
	@Override
	public BannerListBean getBannerInfoFirst(String posid, String resolution) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("posid", posid);
		param.put("resolution", resolution);
		String postResult = ConnectionUtil.post(Constants.Urls[30], param);
		BannerListBean bannerListBean = null;
		try {
			bannerListBean = JSON.parseObject(postResult, BannerListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			bannerListBean = null;
		}
		return bannerListBean;
	}

	/**
	 * This method and getSynMVResult share the result type SynchronizedBean and differ only in
	 * endpoint (36 here, 66 there).
	 */
	@Override
	public SynchronizedBean getSynResult(Map<String, Object> params) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[36], params);
		SynchronizedBean synchronized1 = null;
		try {
			synchronized1 = JSON.parseObject(postResult, SynchronizedBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			synchronized1 = null;
		}

		return synchronized1;
	}

	/**
	 * Posts to index 66; otherwise identical to getSynResult.
	 */
	@Override
	public SynchronizedBean getSynMVResult(Map<String, Object> params) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[66], params);
		SynchronizedBean synchronized1 = null;
		try {
			synchronized1 = JSON.parseObject(postResult, SynchronizedBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			synchronized1 = null;
		}

		return synchronized1;
	}

	/**
	 * Sends the id under "tid" to index 39; delMV sends "vid" to index 59, and both decode into
	 * DeleteWeddingBean.
	 */
	@Override
	public DeleteWeddingBean delShow(String tid) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tid", tid);
		String postResult = ConnectionUtil.post(Constants.Urls[39], param);
		DeleteWeddingBean deleteWeddingBean = null;
		try {
			deleteWeddingBean = JSON.parseObject(postResult, DeleteWeddingBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			deleteWeddingBean = null;
		}
		return deleteWeddingBean;
	}

	/**
	 * Uses the key "vid" rather than "tid", so the id names an MV record rather than a card.
	 */
	@Override
	public DeleteWeddingBean delMV(String vid) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("vid", vid);
		String postResult = ConnectionUtil.post(Constants.Urls[59], param);
		DeleteWeddingBean deleteWeddingBean = null;
		try {
			deleteWeddingBean = JSON.parseObject(postResult, DeleteWeddingBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			deleteWeddingBean = null;
		}
		return deleteWeddingBean;
	}

	/**
	 * Builds a three-key map ("tid", "tname", "uid") and posts it to index 40; the reply reuses
	 * DeleteWeddingBean as its result type.
	 */
	@Override
	public DeleteWeddingBean modifyCreateCardName(String tid, String tName, String uid) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tid", tid);
		param.put("tname", tName);
		param.put("uid", uid);
		String postResult = ConnectionUtil.post(Constants.Urls[40], param);
		DeleteWeddingBean deleteWeddingBean = null;
		try {
			deleteWeddingBean = JSON.parseObject(postResult, DeleteWeddingBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			deleteWeddingBean = null;
		}
		return deleteWeddingBean;
	}

	/**
	 * The tid argument is sent under "sid" and tName under "showname", so the keys differ from
	 * modifyCreateCardName even though the parameters look alike.
	 */
	@Override
	public DeleteWeddingBean modifyShowCardName(String tid, String tName) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sid", tid);
		param.put("showname", tName);
		String postResult = ConnectionUtil.post(Constants.Urls[38], param);
		DeleteWeddingBean deleteWeddingBean = null;
		try {
			deleteWeddingBean = JSON.parseObject(postResult, DeleteWeddingBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			deleteWeddingBean = null;
		}
		return deleteWeddingBean;
	}

	/**
	 * Passes the caller's map to index 41 and decodes into LoginRegistInfoBean, the same type
	 * removeGuesWishtManager returns.
	 */
	@Override
	public LoginRegistInfoBean removeGuestManager(Map<String, Object> params) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[41], params);
		LoginRegistInfoBean removeGuestManager = null;
		try {
			removeGuestManager = JSON.parseObject(postResult, LoginRegistInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			removeGuestManager = null;
		}

		return removeGuestManager;
	}

	/**
	 * Posts a null map to index 48 and decodes the reply into ScoreListBean.
	 */
	@Override
	public ScoreListBean getScoreList() throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[48], null);
		ScoreListBean scoreListBean = null;
		try {
			scoreListBean = JSON.parseObject(postResult, ScoreListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			scoreListBean = null;
		}

		return scoreListBean;
	}

	/**
	 * Same shape as removeGuestManager but posts to index 51.
	 */
	@Override
	public LoginRegistInfoBean removeGuesWishtManager(Map<String, Object> params) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[51], params);
		LoginRegistInfoBean removeGuestManager = null;
		try {
			removeGuestManager = JSON.parseObject(postResult, LoginRegistInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			removeGuestManager = null;
		}

		return removeGuestManager;
	}

	/**
	 * The page is stored as a boxed Integer, not text, so its conversion is left to
	 * ConnectionUtil.post; "tid" names the record whose wishes are listed.
	 */
	@Override
	public WishsBean getWishsList(String tid, int page) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tid", tid);
		param.put("page", page);
		String postResult = ConnectionUtil.post(Constants.Urls[55], param);
		WishsBean wishs = null;
		try {
			wishs = JSON.parseObject(postResult, WishsBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			wishs = null;
		}

		return wishs;
	}

	/**
	 * Posts to a fixed address written inline instead of an entry of Constants.Urls, so changing
	 * that table does not move this request.
	 */
	@Override
	public UserData setDeviceInfo(Map<String, Object> params) throws Exception {
		String postResult = ConnectionUtil.post("http://www.wedding-app.example/?mdname=after&&action=down&func=downcount",
				params);
		UserData backInfo = null;
		try {
			backInfo = JSON.parseObject(postResult, UserData.class);
		} catch (Exception e) {
			e.printStackTrace();
			backInfo = null;
		}
		return backInfo;
	}

	/**
	 * Posts the caller's map to index 70 and decodes the MV list into MVBean.
	 */
	@Override
	public MVBean getMVList(Map<String, Object> myParams) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[70], myParams);
		MVBean mVBean = null;
		try {
			mVBean = JSON.parseObject(postResult, MVBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			mVBean = null;
		}

		return mVBean;
	}

	/**
	 * The URL comes from the caller, like getShowList; the reply decodes into MyMVBean.
	 */
	@Override
	public MyMVBean getMyMVData(String url, Map<String, Object> myParams) throws Exception {
		String postResult = ConnectionUtil.post(url, myParams);
		MyMVBean myMVBean = null;
		try {
			myMVBean = JSON.parseObject(postResult, MyMVBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			myMVBean = null;
		}

		return myMVBean;
	}

	/**
	 * Wraps the MV id under "vid" and posts it to index 58; the reply shares its type, AddMVBean,
	 * with addMv.
	 */
	@Override
	public AddMVBean getMVShareInfo(String mvId) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("vid", mvId);
		String postResult = ConnectionUtil.post(Constants.Urls[58], param);
		AddMVBean addMVBean = null;
		try {
			addMVBean = JSON.parseObject(postResult, AddMVBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			addMVBean = null;
		}

		return addMVBean;
	}

	/**
	 * Posts the caller's map to index 60; the result type is the same AddMVBean that
	 * getMVShareInfo returns.
	 */
	@Override
	public AddMVBean addMv(Map<String, Object> params) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[60], params);
		AddMVBean addMVBean = null;
		try {
			addMVBean = JSON.parseObject(postResult, AddMVBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			addMVBean = null;
		}

		return addMVBean;
	}

	/**
	 * Skips ConnectionUtil.post and builds the request itself: a multipart body with a single part
	 * named "file[]" holding the file, plus a session cookie. It then sends the request through
	 * ConnectionUtil.execute.
	 */
	@Override
	public SaveFileBean upLoadVideo(File file) throws Exception {
		HttpPost post = new HttpPost(Constants.Urls[61]);
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("file[]", new FileBody(file));
		post.setEntity(entity);
		// Constants.sessionID is read at call time, so it must already be set when this runs; if
		// it is null, concatenation sends the literal text "PHPSESSID=null".
		post.addHeader("Cookie", "PHPSESSID=" + Constants.sessionID);
		String postResult = ConnectionUtil.execute(post);
		SaveFileBean saveFileBean = null;
		// The catch below does not reset the bean, but none is needed: when parsing throws, the
		// assignment never happens and saveFileBean is still null.
		try {
			saveFileBean = JSON.parseObject(postResult, SaveFileBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return saveFileBean;
	}

	/**
	 * Posts the caller's map to index 62 and decodes into MVMusicBean, not the MusicBean that
	 * loadMusic returns.
	 */
	@Override
	public MVMusicBean getMoreMusic(Map<String, Object> param) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[62], param);
		MVMusicBean mvMusicBean = null;
		try {
			mvMusicBean = JSON.parseObject(postResult, MVMusicBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			mvMusicBean = null;
		}

		return mvMusicBean;
	}

	/**
	 * The flag picks the endpoint: true posts to index 63, false to index 64; both use the
	 * caller's map and decode into MVAddToXitie.
	 */
	@Override
	public MVAddToXitie addMvToXitie(Map<String, Object> param, boolean isAdd) throws Exception {
		String postResult = "";
		if (isAdd) {
			postResult = ConnectionUtil.post(Constants.Urls[63], param);
		} else {
			postResult = ConnectionUtil.post(Constants.Urls[64], param);
		}
		MVAddToXitie Onxitie = null;
		try {
			Onxitie = JSON.parseObject(postResult, MVAddToXitie.class);
		} catch (Exception e) {
			e.printStackTrace();
			Onxitie = null;
		}

		return Onxitie;
	}

	/**
	 * Posts the caller's map to index 65 and decodes the single-MV reply into MyMvInfoBean.
	 */
	@Override
	public MyMvInfoBean getMvInfo(Map<String, Object> myParams) throws Exception {
		String postResult = ConnectionUtil.post(Constants.Urls[65], myParams);
		MyMvInfoBean myMVBean = null;
		try {
			myMVBean = JSON.parseObject(postResult, MyMvInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			myMVBean = null;
		}

		return myMVBean;
	}

}
