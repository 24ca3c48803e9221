/*
 * Holds the string names sent to the server for requests: handler names (`MSG_HANLDER_*`) and
 * operation names (`OPT_TYPE_*`), plus a few fixed request values. Every member is a public static
 * final literal with nothing computed. Several members deliberately share one string, so an equal
 * value does not tell which feature a constant belongs to.
 */
package com.belsatra.igolf.util;

/**
 * @description : 服务器配置参数
 */


public class ServerConst {



    //业务名与业务号的对应

    public static final String BUS_TYPE_VERF_CODE="login";//验证码

    //所有的业务名
    public static final String MSG_HANLDER_ALL_LOGIN="SSOMsgHdr";//用户登录的
    public static final String MSG_HANLDER_ALL_PRIASE="CommonSnsApproveMsgHdr";//点赞的
    public static final String MSG_HANLDER_ALL_FAVOUR="CommonSnsFavourMsgHdr";//收藏的
    public static final String MSG_HANLDER_ALL_COACH="CoachMsgHdr";//教练列表
    public static final String MSG_HANLDER_ALL_COURSE="MediumCourseMsgHdr";//课程列表
    public static final String MSG_HANLDER_ALL_RESERVATION="PlayerArrangeMsgHdr";//预约列表
    public static final String MSG_HANLDER_ALL_ATTENTION="CommonSnsFocusMsgHdr";//关注的

    public static final String MSG_HANLDER_ADVERTISING_LIST="ADMsgHdr";//广告列表

    /**
     * "MediumMsgHdr" is also the value of `MSG_HANLDER_GYMNASIUM_INFO`, so venue list and venue
     * detail use the same handler and differ only by operation name.
     */
    public static final String MSG_HANLDER_VENUES_LIST="MediumMsgHdr";//球场列表

    public static final String MSG_HANLDER_EVENT_INFO="MediumActMsgHdr";//活动

    /**
     * `MSG_HANLDER_USE_TICKET` has this same value; listing and using tickets are told apart only
     * by `OPT_TYPE_MY_TICKETS` (m_show_list) versus `OPT_TYPE_USE_TICKET` (m_exchanged_coupon).
     */
    public static final String MSG_HANLDER_MY_TICKETS="ThumbsForCouponMsgHdr";//我的球券

    public static final String MSG_HANLDER_USE_TICKET="ThumbsForCouponMsgHdr";//使用球券

    /**
     * "PlayerMsgHdr" is shared by five constants: `PERSON_INFO`, `IS_LOGIN`, `BOUND_PHONE`,
     * `MYSELF_INFO` and `SWING_RANK`. Changing this literal in one place does not change the
     * others.
     */
    public static final String MSG_HANLDER_PERSON_INFO="PlayerMsgHdr";//个人信息

    public static final String MSG_HANLDER_IS_LOGIN="PlayerMsgHdr";//免登录获取user信息

    public static final String MSG_HANLDER_MY_VIDEO="CommonSnsCommunityMsgHdr";//我的视频

    public static final String MSG_HANLDER_BOUND_PHONE ="PlayerMsgHdr";//绑定手机号码

    public static final String MSG_HANLDER_GYMNASIUM_INFO ="MediumMsgHdr";//场馆详情

    /**
     * Listing and sending comments share the handler "CommonSnsCommentMsgHdr" and differ by
     * operation: p_show_list versus u_make_comment.
     */
    public static final String MSG_HANLDER_COMMENT_LIST ="CommonSnsCommentMsgHdr";//赞或者评论

    public static final String MSG_HANLDER_SEND_COMMENT ="CommonSnsCommentMsgHdr";//发送评论

    public static final String MSG_HANLDER_LOGINOUT_PC ="WXMsgHdr";//pc登出

    public static final String MSG_HANLDER_MYSELF_INFO ="PlayerMsgHdr";//我的信息

    public static final String MSG_HANLDER_UPDATE_PICTURE ="CommonPictureMsgHdr";//更新照片墙

    public static final String MSG_HANLDER_SWING_RANK ="PlayerMsgHdr";//挥杆排行榜

    public static final String MSG_HANLDER_SWING_COUNT ="PlayerSwingLogMsgHdr";//更新挥杆次数

    public static final String MSG_HANLDER_CHECK_COACH ="OfficialAuditMsgHdr";//认证教练

    public static final String MSG_HANLDER_CITY_ID ="CommonAddCityMsgHdr";//获取城市id

    //所有的业务号
    public static final String OPT_TYPE_MOBILE_LOGIN="loginWithPhone";//手机登录

    /**
     * "p_show_list" is the value of four operations: `COACH_LIST`, `RESERVATION_LIST`,
     * `EVENT_INFO` and `COMMENT_LIST`. Only the handler name distinguishes them.
     */
    public static final String OPT_TYPE_COACH_LIST="p_show_list";//教练列表

    /**
     * "p_show_detail" recurs for coach detail, course detail, `PERSON_INFO` and gymnasium detail.
     */
    public static final String OPT_TYPE_COACH_INFO="p_show_detail";//教练详情

    public static final String OPT_TYPE_COURSE_LIST="p_show_coachcourse";//课程列表

    public static final String OPT_TYPE_COURSE_INFO="p_show_detail";//课程详情

    public static final String OPT_TYPE_RESERVATION_LIST="p_show_list";//预约教练列表

    public static final String OPT_TYPE_RESERVATION_DETAIL="p_arrange_detail";//预约教练详情

    public static final String OPT_TYPE_CHECK_PRIASE="u_check_approve";//查看是否点赞

    public static final String OPT_TYPE_POST_PRIASE="u_make_approve";//点赞

    public static final String OPT_TYPE_CHECK_FAVOUR="p_check_favour";//查看是否收藏

    public static final String OPT_TYPE_POST_COLLECTTION="u_make_favour";//收藏

    public static final String OPT_TYPE_CANCEL_COLLECTTION="u_delete_favour";//删除收藏

    public static final String OPT_TYPE_NEARPEOPLE_LIST="m_show_nearby";//附近的人列表；

    public static final String OPT_TYPE_VENUES_LIST="p_nearby_medium";//球场列表；

    public static final String OPT_TYPE_EVENT_INFO="p_show_list";//活动；

    /**
     * "m_show_list" is the value of three operations: `ATTEND_BALL`, `RELEASE_BALL` and
     * `MY_TICKETS`.
     */
    public static final String OPT_TYPE_ATTEND_BALL="m_show_list";//约球-我去打球；

    public static final String OPT_TYPE_ATTEN_BALL="m_attend_arrange";//约球-我去打球详情；

    public static final String OPT_TYPE_RELEASE_BALL="m_show_list";//约球-我发起的；

    public static final String OPT_TYPE_MY_TICKETS="m_show_list";//我的球券；

    public static final String OPT_TYPE_POST_RELEASE="m_create_arrange";//约球-发起约球；

    public static final String OPT_TYPE_USE_TICKET="m_exchanged_coupon";//使用球券

    public static final String OPT_TYPE_LOGIN_OUT="logout";//登出

    /**
     * Two operations carry the same Chinese label but different values: m_get_info here and
     * p_show_detail in `OPT_TYPE_PERSON_INFO`.
     */
    public static final String OPT_TYPE_PERSONINFO_XMPP="m_get_info";//获取个人信息

    public static final String OPT_TYPE_PERSON_INFO="p_show_detail";//获取个人信息

    public static final String OPT_TYPE_CITY_ID="p_get_cityId";//获取城市id

    public static final String OPT_TYPE_ADVERTISING_LIST="p_show_adlist";//广告列表

    public static final String OPT_TYPE_UPDATE_INFO="m_update_info";//修改个人信息

    public static final String OPT_TYPE_UPDATE_BG="u_update_backdrop";//修改个人背景墙

    public static final String OPT_TYPE_UPDATE_HEADER="u_update_header";//修改个人头像

    public static final String OPT_TYPE_BOUND_PHONE="m_bound_phone";//绑定手机

    public static final String OPT_TYPE_VERF_CODE="verf";//验证码

    public static final String OPT_TYPE_COMMENT_LIST="p_show_list";//点赞或者评论列表

    public static final String OPT_TYPE_SEND_COMMENT="u_make_comment";//发送评论

    public static final String OPT_TYPE_GYMNASIUM_INFO="p_show_detail";//场馆详情

    public static final String OPT_TYPE_IS_LOGIN="m_is_login";//判断手机与服务器一致性app主页面

    /**
     * Fans and friends both use "u_show_list" and share one value.
     */
    public static final String OPT_TYPE_MY_FANS="u_show_list";//我的粉丝

    public static final String OPT_TYPE_MY_FRIENDS="u_show_list";//我的好友

    public static final String OPT_TYPE_MY_VIDEO="m_show_zone";//视频专区

    public static final String OPT_TYPE_CHECK_FOUCS="u_is_focus";//是否关注

    public static final String OPT_TYPE_CANCEL_ATTENTION="u_delete_focus";//取消关注

    public static final String OPT_TYPE_ADD_ATTENTION="u_make_focus";//关注

    /**
     * A different string from `OPT_TYPE_LOGIN_OUT` ("logout"); by its label it goes with
     * `MSG_HANLDER_LOGINOUT_PC`.
     */
    public static final String OPT_TYPE_LOGINOUT_PC="login_out";//pc登出

    public static final String OPT_TYPE_MYSELF_INFO="m_show_info";//我的信息

    public static final String OPT_TYPE_SWING_RANK="m_friend_rank";//挥杆排名

    public static final String OPT_TYPE_SWING_COUNT="m_swing_count";//挥杆次数更新

    public static final String OPT_TYPE_CHECK_COACH="m_check_audit";//认证教练

    public static final String OPT_TYPE_XMPP_LOGIN="m_get_openfireuser";//获取聊天账号

    //挥杆排行
    public static final String SWING_RANK_ALL="all";//全国或者世界排名


    public static final int OFFSET=0;

    public static final int OBJECTTYPEID=15;//objectTypeId

    public static final String ATTEND_BALL_TYPE="attend";//约球类型

    public static final int MY_VIDEO_STATUS=-1;//我的视频列表
}
