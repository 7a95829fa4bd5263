package com.ixtatra.meimeng.utils.api;

import com.ixtatra.meimeng.mv.bean.AddMVBean;
import com.ixtatra.meimeng.mv.bean.MVBean;
import com.ixtatra.meimeng.mv.bean.MVMusicBean;
import com.ixtatra.meimeng.mv.bean.MyMVBean;
import com.ixtatra.meimeng.mv.bean.MyMvInfoBean;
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
import java.util.Map;

public interface IRemote {
    UserData getUserInfo(Map<String, Object> params) throws Exception;

    /**
     * 单独设置设备信息
     * @param params
     * @return
     * @throws Exception
     */
    UserData setDeviceInfo(Map<String, Object> params) throws Exception;

    /**
     * 获取展示区列表
     * @throws Exception
     */
    ShowHomeList getShowList(String type,Map<String, Object> params) throws Exception;

    /**
     * 安全退出
     * @return UnLoginBean
     * @throws Exception
     */
    UnLoginBean unLogin() throws Exception;

    /**
     * 保存用户信息
     * @param params
     * @return
     * @throws Exception
     */
    SaveInfoBean saveUserInfo(Map<String, Object> params)throws Exception;

    /**
     * 保存用户信息 带输入框的
     * @param params
     * @return
     * @throws Exception
     */
    SaveInfoBean saveUserInfo2(Map<String, Object> params)throws Exception;

    /**
     * 修改邮箱和手机号
     * @param params
     * @return
     * @throws Exception
     */
    ModifyAccountBean modifyAccount(Map<String, Object> params)throws Exception;

    /**
     * 获取用户的忒币记录
     * @return
     * @throws Exception
     */
    ScoreListBean getScoreList()throws Exception;

    /**
     * 根据用户Id获取用户的mv信息
     * @param params
     * @return
     * @throws Exception
     */
    MyMvInfoBean getMvInfo(Map<String, Object> params)throws Exception;

    /**
     * 删除创建的Show名
     * @param id
     * @return
     * @throws Exception
     */
    DeleteWeddingBean delShow(String id)throws Exception;

    /**
     * 删除视频(模板) Urls[59]
     * @param vid
     * @return
     * @throws Exception
     */
    DeleteWeddingBean delMV(String vid)throws Exception;

    /**
     * 修改用户创建的show名
     * @param id
     * @param name
     * @param type
     * @return
     * @throws Exception
     */
    DeleteWeddingBean modifyCreateCardName(String id,String name,String type)throws Exception;

    /**
     * 修改用户添加的show名
     * @param id
     * @param name
     * @return
     * @throws Exception
     */
    DeleteWeddingBean modifyShowCardName(String id,String name)throws Exception;

    /**
     * 获取物品单价
     * @param id
     * @return
     * @throws Exception
     */
    MyselfBean getMyselfData(String id,Map<String, Object> params)throws Exception;

    /**
     * 支付之后立即请求
     * @return
     * @throws Exception
     */
    SynchronizedBean getSynResult(Map<String, Object> params)throws Exception;

    /**
     * 获取mv
     * @return
     * @throws Exception
     */
    MVBean getMVList(Map<String, Object> params)throws Exception;

    /**
     * 添加MV
     * @param params
     * @return
     * @throws Exception
     */
    AddMVBean addMv(Map<String, Object> params)throws Exception;

    /**
     * 获取所有mv模板
     * @return
     * @throws Exception
     */
    TempletListBean getTempletList(String id, String pagerNum)throws Exception;

    /**
     * 加载单个模板
     * @param id templet_id
     * @return
     * @throws Exception
     */
    TempletBean getTempletInfo(String id)throws Exception;

    /**
     * 获取所有的mv中模板的形式
     * @return
     * @throws Exception
     */
    ModelTypeBean getModelType()throws Exception;

    /**
     * 加载一个模板的内容
     * @param params
     * @return
     * @throws Exception
     */
    TempletBean getTempletBean(Map<String, Object> params)throws Exception;

    /**
     * 监测微信支付后同步请求的状态
     * @param params
     * @return
     * @throws Exception
     */
    SynchronizedBean getSynMVResult(Map<String, Object> params)throws Exception;

    /**
     * 加载用户的mv
     * @param id
     * @return
     * @throws Exception
     */
    MyMVBean getMyMVData(String id,Map<String, Object> params)throws Exception;

    /**
     * 获取MV的分享信息
     * @param id
     * @return
     * @throws Exception
     */
    AddMVBean getMVShareInfo(String id)throws Exception;

    /**
     * 将MV添加到喜帖
     * @param params
     * @return
     * @throws Exception
     */
    MVAddToXitie addMvToXitie(Map<String, Object> params, boolean difference_Id)throws Exception;

    /**
     * 上传录制的视频 (Urls[61], multipart "file[]"; the recorder sends its music track the same way)
     */
    SaveFileBean upLoadVideo(File file)throws Exception;

    /**
     * 获取更多音乐
     * @param params
     * @return
     * @throws Exception
     */
    MVMusicBean getMoreMusic(Map<String, Object> params)throws Exception;

    /**
     * 获取验证码
     * @return
     * @throws Exception
     */
    SendMsgResultBean sendMessage(String mobile)throws Exception;

    /**
     * 注册方法
     * @param action
     * @param params
     * @return
     * @throws Exception
     */
    LoginRegistInfoBean getLoginAndRegistInfo(String action,Map<String, Object>params)throws Exception;

    /**
     * 找回密码
     * @param params
     * @return
     * @throws Exception
     */
    FindPwdUserInfoBean findPassword(Map<String, Object>params)throws Exception;

    /**
     * 找回密码第一步验证用户信息
     * @param params
     * @return
     * @throws Exception
     */
    FindPwdUserInfoBean validPassword(Map<String, Object>params)throws Exception;

    /**
     * 找回密码时提交新密码
     * @param params
     * @return
     * @throws Exception
     */
    FindPwdUserInfoBean resetPwd(Map<String, Object>params)throws Exception;

    /**
     * 根据微信Id获取用户信息
     * @param params
     * @return
     * @throws Exception
     */
    UserloveInfo getUselove(Map<String, Object>params)throws Exception;

    /**
     * 根据用户ID(已登录用户)和目标显示ID偶像好评
     * @param id
     * @return
     * @throws Exception
     */
    UserloveInfo toLove(String id,String lovejson)throws Exception;

    /**
     * 根据用户ID(已登录用户)和目标显示ID取消好评
     * @param id
     * @return
     * @throws Exception
     */
    UserloveInfo cancelLove(String id)throws Exception;

    /**
     * 获取更多喜帖
     * @param params
     * @return
     * @throws Exception
     */
    GetMoreXitieBean getMoreXitie(Map<String, Object> params)throws Exception;

    /**
     * 删除喜帖
     * @param params
     * @return
     * @throws Exception
     */
    EditAndAddXitieBean removeXitie(Map<String, Object> params)throws Exception;

    /**
     * 修改喜帖选中状态
     * @param params
     * @return
     * @throws Exception
     */
    EditAndAddXitieBean editXitie(Map<String, Object> params)throws Exception;

    /**
     * 根据展示ID(抓包主页喜帖列表接口)
     * @param id
     * @return
     * @throws Exception
     */
    GuestListBean getGuestInfo(String id)throws Exception;


    /**
     * 根据展示ID(抓包主页喜帖列表接口)获取留言信息
     * @param id
     * @param pager
     * @return
     * @throws Exception
     */
    WishsBean getWishsList(String id,int pager)throws Exception;

    /**
     * 根据展示ID(抓包主页喜帖列表接口)移除嘉宾
     * @param params
     * @return
     * @throws Exception
     */
    LoginRegistInfoBean removeGuestManager(Map<String, Object> params)throws Exception;

    /**
     * 获取Banner信息
     * @return
     * @throws Exception
     */
    BannerListBean getBannerInfo(String type,String pagNum)throws Exception;

    /**
     * 获取Banner信息
     * @return
     * @throws Exception
     */
    BannerListBean getBannerInfoFirst(String type,String pagNum)throws Exception;

    /**
     * 上传抓拍的视频
     * @param file
     * @return
     * @throws Exception
     */
    SaveFileBean saveFile(File file)throws Exception;

    /**
     * 获取所有Xitieid的信息
     * @param params
     * @return
     * @throws Exception
     */
    XitieAllInfo getAllXitiInfo(Map<String, Object> params)throws Exception;

    /**
     * 获取分享后的分数
     * @param params
     * @return
     * @throws Exception
     */
    UserData sendSharSuccess(Map<String, Object> params)throws Exception;

    /**
     * 获取音乐列表
     * @param musicId
     * @return
     * @throws Exception
     */
    MusicBean loadMusic(int musicId)throws Exception;

    /**
     * 发送聊天内容
     * @param params
     * @param type
     * @return
     * @throws Exception
     */
    TalkingInfo sengTalking(String type,Map<String, Object> params)throws Exception;

    /**
     * 获取聊天
     * @param show_id
     * @param params
     * @return
     * @throws Exception
     */
    ShowTalikingList getTalkingShowList(String show_id,Map<String, Object> params)throws Exception;

    /**
     * 删除聊天中的某一项
     * @param masg_id
     * @param params
     * @return
     * @throws Exception
     */
    DeleteTalkInfo deleteTalkingItem(String masg_id,Map<String, Object> params)throws Exception;

    /**
     * 绑定手机号和邮箱
     * @param params
     * @return
     * @throws Exception
     */
    LoginRegistInfoBean bindAccount(Map<String, Object> params) throws Exception;

    /**
     * 解绑供微信 手机号的方式
     * @param params
     * @return
     * @throws Exception
     */
    LoginRegistInfoBean unBindAccount(Map<String, Object> params) throws Exception;


    /**
     * 移除嘉宾留言
     * @param params
     * @return
     * @throws Exception
     */
    LoginRegistInfoBean removeGuesWishtManager(Map<String, Object> params) throws Exception;

    /**
     * 获取分享信息
     */
    ShareResultBean getShareInfo(String type,boolean isMyWjshow) throws Exception;

    /**
     * 获取APP升级信息
     * @return
     * @throws Exception
     */
    AppUpdateBean updateApp() throws Exception;

    /**
     * 添加喜帖
     * @return
     * @throws Exception
     */
    EditAndAddXitieBean addXitie(Map<String, Object> params) throws Exception;
}
