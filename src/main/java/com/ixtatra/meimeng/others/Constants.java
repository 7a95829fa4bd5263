/*
 * Static endpoint URLs, key names and process-wide mutable fields, all read and written through
 * direct field access.
 */
package com.ixtatra.meimeng.others;

public class Constants {
	/**
	 * Scheme prefix only, without any host.
	 */
	public static final String HTTP = "http://";
	/**
	 * HTTPPRE feeds the query-string entries of Urls and HTTPPRE2 feeds the path-style ones, so
	 * the two groups can be pointed at different hosts independently.
	 */
	public static final String HTTPPRE = "http://www.wedding-app.example/";
	public static final String HTTPPRE2 = "http://www.wedding-app.example/";
	
	public static final String UID_KEY = "";
	/**
	 * Callers pick endpoints by array index, so inserting or removing an entry shifts every later
	 * index; new endpoints belong at the end. Entries 0 to 70 are HTTPPRE plus query parameters
	 * mdname, action and func. Entries 71 to 73 are HTTPPRE2 plus a path. Entries 31 and 36 are
	 * the same string. The array reference is final, but its elements can still be reassigned at
	 * runtime.
	 */
	public static final String[] Urls = new String[] {
		HTTPPRE + "/?mdname=user&action=index&&func=regist",			//		0	用户注册
		HTTPPRE + "/?mdname=user&action=mesvft",			//				1	发送校检码
		HTTPPRE + "/?mdname=user&action=index&&func=login",			//			2	登陆
		HTTPPRE + "/?mdname=user&action=index&func=alterpwd",			//		3	修改密码
		HTTPPRE + "/?mdname=user&action=index&func=uinfo",			//			4	用户信息
		HTTPPRE + "/?mdname=user&action=index&func=uedit",			//			5	信息修改
		HTTPPRE + "/?mdname=user&action=index&func=editauthnum",	//			6	修改用户相册最大上传数量
		HTTPPRE + "/?mdname=user&action=index&func=findpass",		//			7	找回密码
		HTTPPRE + "/?mdname=user&action=index&&func=loginout",		//			8	用户退出
		HTTPPRE + "/?mdname=app&action=index&&func=upversion",		//			9	版本检测
		HTTPPRE + "/?mdname=user&action=index&func=validatepass",	//			10	用户密码验证
		HTTPPRE + "/?mdname=user&action=index&&func=banduser",		//			11	绑定用户
		HTTPPRE + "/?mdname=user&action=upload&func=upimg",			//		12	用户上传头像
		HTTPPRE + "/?mdname=template&action=index&func=delcomm",	//			13	删除评论
		HTTPPRE + "/?mdname=template&action=index&func=commlist",	//			14	评论列表
		HTTPPRE + "/?mdname=show&action=index&func=showlist",		//			15	自定义制作相册列表
		HTTPPRE + "/?mdname=template&action=index&&func=mylist",	//			16	我的模板
		HTTPPRE + "/?mdname=template&action=index&&func=footlist",	//			17	我的模板的足迹
		HTTPPRE + "/?mdname=template&action=index&&func=info",		//			18	模板信息
		HTTPPRE + "/?mdname=template&action=index&&func=moretemp",	//			19	获取数据列表
		HTTPPRE + "/?mdname=template&action=index&&func=add",		//			20	添加模板
		HTTPPRE + "/?mdname=template&action=index&&func=edit",		//			21	编辑模板
		HTTPPRE + "/?mdname=template&action=index&&func=delete",	//			22	删除模板
		HTTPPRE + "/?mdname=template&action=index&&func=iffav",		//			23	是否已被收藏
		HTTPPRE + "/?mdname=user&action=index&func=movebind",		//			24	根据buid获取相关信息
		HTTPPRE + "/?mdname=template&action=manage&func=musics",	//			25	模板音乐
		HTTPPRE + "/?mdname=template&action=manage&func=tempdown",	//			26	模板下载
		HTTPPRE + "/?mdname=template&action=manage&func=types",		//			27	模板分类列表
		HTTPPRE + "/?mdname=template&action=manage&func=lists",		//			28	模板列表
		HTTPPRE + "/?mdname=template&action=manage&func=typelists",	//		29	分类模板列表
		HTTPPRE + "/?mdname=ads&action=index&func=adslist",			//		30  广告列表
		HTTPPRE + "/?mdname=show&action=index&func=add",			//		31	添加自定义制作相册
		HTTPPRE + "/?mdname=template&action=index&&func=sharetemp",		//	32	模板分享设置
		HTTPPRE + "/?mdname=template&action=guest&&func=guest",		// 		33	客人查询页数据
		HTTPPRE + "/?mdname=template&action=index&&func=delfav",	//			34	删除收藏
		HTTPPRE + "/?mdname=template&action=index&&func=uptemp",	//			35	更新模板
		HTTPPRE + "/?mdname=show&action=index&func=add",			//			36	更新图片(自定义制作相册)
		HTTPPRE + "/?mdname=template&action=index&func=comments",	//			37	评论
		HTTPPRE + "/?mdname=show&action=index&func=upname",			//		38	自定义制作相册多个相册名称更新
		HTTPPRE + "/?mdname=show&action=index&func=del",			//			39	删除自定义制作相册
		HTTPPRE + "/?mdname=template&action=index&func=upname",		//		40	模板名称更新
		HTTPPRE + "/?mdname=template&action=guest&&func=guestdel",	//		41	客人查询页数据删除
		HTTPPRE + "/?mdname=webview&action=showstatic&&func=feedback",	// 	42	意见反馈
		HTTPPRE + "/?mdname=user&action=index&&func=tlogin",		// 		43   用户第三方登录接口
		HTTPPRE + "/?mdname=webview&action=showstatic&&func=help",		//44	帮助
		HTTPPRE + "/?mdname=webview&action=showstatic&&func=aboatmm",	// 	45   关于MM
		HTTPPRE + "/?mdname=webview&action=showstatic&&func=disclaimer",	// 46   免责声明
		HTTPPRE + "/?mdname=webview&action=showstatic&&func=agreement",	// 		47   用户协议
		HTTPPRE + "/?mdname=user&action=point&func=list",                   //      48  积分列表
		HTTPPRE + "/?mdname=webview&action=messages&&func=msgmsg_new",	// 		49	新消息通知
		HTTPPRE + "/?mdname=webview&action=showstatic&func=jfgz",		//50    积分规则
		HTTPPRE + "/?mdname=template&action=guest&&func=wishdel",		// 51	送祝福删除
		HTTPPRE + "/?mdname=user&action=index&func=uperfect",			//	52	完善信息
		HTTPPRE + "/?mdname=template&action=index&func=footdel",		//	53	删除脚印记录
		HTTPPRE + "/?mdname=webview&action=sherview&func=showsher",		//	54	分享可自定义页面
		HTTPPRE + "/?mdname=template&action=guest&&func=wishlist",		//	55	客人查询页面-(祝福查询页面)
		HTTPPRE + "/?mdname=video&action=index&func=mvlist",				//	56	我的模板(视频)列表
		HTTPPRE + "/?mdname=video&action=index&func=mylist",			//	57	我的视频列表
		HTTPPRE + "/?mdname=video&action=index&func=shareinfo",			//	58	我的视频分享接口
		HTTPPRE + "/?mdname=video&action=index&func=del",				//	59	删除视频(模板)
		HTTPPRE + "/?mdname=video&action=index&func=add",				//	60	添加视频
		HTTPPRE + "/?mdname=video&action=upload&func=upvideo",			//	61	上传视频
		HTTPPRE + "/?mdname=video&&action=videomusic&func=getmusic",	//	62	视频音乐(获取)
		HTTPPRE + "/?mdname=video&action=template&func=add",			//	63	添加视频模板(保存音乐和主题)
		HTTPPRE + "/?mdname=video&action=template&func=edit",			//	64	编辑视频模板
		HTTPPRE + "/?mdname=video&action=template&func=info",			//	65	查看视频模板
		HTTPPRE + "/?mdname=video&action=index&func=sharemv",			//	66	视频模板分享
		HTTPPRE + "/?mdname=webview&action=videos&func=shere",			//	67	可自定义的视频查看分享页面
		HTTPPRE + "/?mdname=webview&action=sherview&&func=wishlist",	//	68	客人自定义视频查看查看界面(祝福列表页)
		HTTPPRE + "/?mdname=show&action=index&func=showlist_1",		// 		69	图片模板模板列表
		HTTPPRE + "/?mdname=video&action=index&func=mvlist_1",			//	70	视频模板模板列表
		
		HTTPPRE2 + "webs/adverts/BaseAdvert/baseAds",					// 71	广告列表
		HTTPPRE2 + "apps/workactivity/ActivityDetail/index",					// 72	活动详情
		HTTPPRE2 + "apps/workactivity/ActivityDetail/UpView",					// 73	活动详情浏览
	};
	/**
	 * Key names for user attributes; the string values are what callers store and look up, so
	 * changing a value changes the key while renaming a constant does not.
	 */
	public static final String AUTHNUM = "authnum";
	public static final String UNAME = "uname";
	public static final String LOGINPWD = "loginpwd";
	public static final String SCORE = "score";
	public static final String BIND_COUNT = "bindcount";
	public static final String NICKNAME = "nickname";
	public static final String USER_BG_URL = "bgurl";
	public static final String PHOTO_URL = "photoUrl";
	public static final String TELPHONE = "telphone";
	public static final String ADDRESS = "address";
	public static final String PROVINCE = "province";
	public static final String CITY = "city";
	public static final String COUNTY = "county";
	public static final String COUNTRY = "country";
	public static final String SEX = "sex";
	public static final String SIGN = "sign";
	public static final String WEIXIN = "weixin";
	public static final String QQ = "qq";
	public static final String WEIBO = "weibo";
	/**
	 * BUID and UID_KEY_THREE have the same value, so both address one key.
	 */
	public static final String BUID = "buid";

	/**
	 * Each binding platform gets its own distinct key.
	 */
	public static final String WEIXI_BUID = "weixinbuid";
	public static final String WEIBO_BUID = "weibobuid";
	public static final String QQ_BUID = "qqbuid";
	
	public static final String BTYPE = "btype";

	public static final String UID_KEY_THREE = "buid";
	/**
	 * SplitString is used when joining values and UnSplitString when splitting them. The pipe is a
	 * regex alternation operator, so String.split needs the escaped form. For example,
	 * "a|b".split(UnSplitString) gives ["a", "b"].
	 */
	public static final String SplitString = "|";
	public static final String UnSplitString = "\\|";
	

	/**
	 * This and the fields below are non-final statics shared across the process; they return to
	 * these initial values when the process restarts.
	 */
	public static String cityResult = "";
	// 用户中心定义的存储UID变量
	public static String UID = "";
	//状态栏和标题栏高度
	public static float stateAndTitleHeight = 0L;
	//键盘变换
	public static String KEYBOARDTYPE = "";
	/**
	 * Has no initializer, so it stays null until something in the package or a subclass assigns
	 * it.
	 */
	protected static String NEW_VERSION;
	/**
	 * Empty until assigned; kept apart from the "sessionID" preference that CookieManager reads
	 * and writes.
	 */
	public static String sessionID = "";
	//声音
	public static String MUSICSIMPLE = "1";
	/**
	 * The music type codes are strings, so compare them with equals, not ==.
	 */
	public static String MUSICSONG = "2";
	public static String MUSICNOTYPE = "-1";
	//字体
	public static final String FONTTEM1 = "Simyou";
	public static final String FONTTEM2 = "Microsoft YaHei";
	public static final String FONTTEM3 = "Simyou";
	//更新标记
	public static boolean isCheckVersion = true;
	//活动 
	public static String EVENT_ID = "Event_Id";
	
}
