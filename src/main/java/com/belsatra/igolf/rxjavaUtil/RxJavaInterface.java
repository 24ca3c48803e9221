/*
 * Declares the app's HTTP API as a Retrofit service interface whose methods return RxJava
 * Observables, so each call becomes a stream a caller subscribes to. The methods fall into two
 * families. One family uses REST-style paths and wraps results in Response, so callers can read
 * the status and headers. The other family sends every request to the single relative path
 * send_message, and the caller's msg_handler and opt_type values pick the server action. Some
 * paths are absolute URLs and others are relative to the base URL of the Retrofit instance that
 * builds this interface.
 */
package com.belsatra.igolf.rxjavaUtil;

import com.belsatra.igolf.Bean.ActivityBean;
import com.belsatra.igolf.Bean.AdvertisingBean;
import com.belsatra.igolf.Bean.ArrangeDetailBean;
import com.belsatra.igolf.Bean.ArticleDetailBean;
import com.belsatra.igolf.Bean.AuditBean;
import com.belsatra.igolf.Bean.BallDetailBean;
import com.belsatra.igolf.Bean.BaseTrainBean;
import com.belsatra.igolf.Bean.CheckFavourBean;
import com.belsatra.igolf.Bean.CheckPraiseBean;
import com.belsatra.igolf.Bean.CheckinsBean;
import com.belsatra.igolf.Bean.CityIdBean;
import com.belsatra.igolf.Bean.CoachBean;
import com.belsatra.igolf.Bean.CoachCourseBean;
import com.belsatra.igolf.Bean.CoachDetailBean;
import com.belsatra.igolf.Bean.CollectionBean;
import com.belsatra.igolf.Bean.CommentItemBean;
import com.belsatra.igolf.Bean.CommentSnsBean;
import com.belsatra.igolf.Bean.CourseBean;
import com.belsatra.igolf.Bean.CourseDeataiBean;
import com.belsatra.igolf.Bean.CourseDetailBean;
import com.belsatra.igolf.Bean.CoursesOrderBean;
import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.Bean.FollowsBean;
import com.belsatra.igolf.Bean.FriendDataBean;
import com.belsatra.igolf.Bean.GuideBean;
import com.belsatra.igolf.Bean.HeaderBean;
import com.belsatra.igolf.Bean.InterestedBean;
import com.belsatra.igolf.Bean.IsFoucsBean;
import com.belsatra.igolf.Bean.LocalIndexBean;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.Bean.MeetUpIndexBean;
import com.belsatra.igolf.Bean.MeetUpModelsBean;
import com.belsatra.igolf.Bean.MineIndexBean;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Bean.MyFriendsBean;
import com.belsatra.igolf.Bean.MySelfAttributeBean;
import com.belsatra.igolf.Bean.MySelfBean;
import com.belsatra.igolf.Bean.MySelfInfoBean;
import com.belsatra.igolf.Bean.MySwinCountBean;
import com.belsatra.igolf.Bean.MyTicketBean;
import com.belsatra.igolf.Bean.MyVideoListBean;
import com.belsatra.igolf.Bean.NearPeopleBean;
import com.belsatra.igolf.Bean.NearResvervationInfoBean;
import com.belsatra.igolf.Bean.OpenfireBean;
import com.belsatra.igolf.Bean.PcVideoBean;
import com.belsatra.igolf.Bean.PictureBean;
import com.belsatra.igolf.Bean.PopularTopBean;
import com.belsatra.igolf.Bean.PraiseListBean;
import com.belsatra.igolf.Bean.RankBean;
import com.belsatra.igolf.Bean.RecommendDynamicBean;
import com.belsatra.igolf.Bean.ScanBean;
import com.belsatra.igolf.Bean.SelectIndexBean;
import com.belsatra.igolf.Bean.SquareBean;
import com.belsatra.igolf.Bean.StadiumBean;
import com.belsatra.igolf.Bean.StartUpBean;
import com.belsatra.igolf.Bean.StrategyIndexBean;
import com.belsatra.igolf.Bean.SwingRankBean;
import com.belsatra.igolf.Bean.TrainIndexBean;
import com.belsatra.igolf.Bean.TrainerRecommendBean;
import com.belsatra.igolf.Bean.TrainingSectionBean;
import com.belsatra.igolf.Bean.UpdateHeaderBean;
import com.belsatra.igolf.Bean.UserInfoBean;
import com.belsatra.igolf.Bean.VenuesBean;
import com.belsatra.igolf.Bean.WXPayMentBean;
import com.belsatra.igolf.PersonDataBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit fills in this interface through a dynamic proxy. Each Observable is cold: nothing is
 * sent until subscription, and subscribing twice sends the request twice. For methods returning
 * Response<T>, a non-2xx status still arrives through onNext, so callers must check isSuccessful()
 * before reading body(), which may be null. For methods returning the bean directly, a non-2xx
 * status arrives as an HttpException in onError. Network and parse failures reach onError in both
 * cases. Methods whose annotation holds a full URL ignore the base URL, while relative paths such
 * as "mine/info" are resolved against it.
 */
public interface RxJavaInterface {

    //    合作伙伴广告
    @GET("send_message")
    Observable<AdvertisingBean> getAdvertisingList(@Query("msg_handler") String msgHandler,
                                                   @Query("opt_type") String opteType);

    //    获取新功能引导
    @GET("http://webapi.backend.example/api/common/push")
    Observable<Response<List<GuideBean>>> getNewFuntion();

    //    登陆APP
    @POST("http://webapi.backend.example/api/signin")
    Observable<Response<String>> postLogionApp(
            @Query("username") String loginId,
            @Query("password") String loginPass,
            @Query("registrationId") String registrationId,
            @Query("lat") double lat, @Query("lng") double lng);

    //    微信登陆APP
    @POST("http://webapi.backend.example/api/signinByWX")
    Observable<Response<String>> postLogionAppByWX(@Query("unionId") String unionId,
                                                   @Query("appOpenId") String appOpenId,
                                                   @Query("accessToken") String accessToken,
                                                   @Query("registrationId") String registrationId,
                                                   @Query("lat") double lat,
                                                   @Query("lng") double lng,
                                                   @Query("plat") String platform);

    //    获取手机验证码
    @POST("http://webapi.backend.example/api/verf")
    Observable<Response<String>> getMobileVerf(@Query("mobile") String mobile);

    //    手机号用验证码登陆
    @POST("http://webapi.backend.example/api/signinByPhone")
    Observable<Response<String>> signinByPhone(@Query("mobile") String mobile,
                                               @Query("code") String verfCode,
                                               @Query("registrationId") String registrationId,
                                               @Query("lat") double lat,
                                               @Query("lng") double lng,
                                               @Query("plat") String platform);

    //    绑定手机号
    @POST("http://webapi.backend.example/api/mine/bindMobile")
    Observable<Response<String>> bindMobile(@Query("mobile") String mobile,
                                            @Query("code") String code);

    //    查询手机号是否已绑定
    @GET("mine/bindMobile")
    Observable<Response<String>> isBindMobile(@Query("mobile") String mobile);

    //    校验手机号和验证码
    @GET("http://webapi.backend.example/api/check")
    Observable<Response<String>> getIsCheck(@Query("mobile") String mobile,
                                            @Query("code") String code);

    //    获取黑名单
    @GET("http://webapi.backend.example/api/mine/black")
    Observable<Response<String>> getPullblack();

    //    拉黑用户
    @PUT("http://webapi.backend.example/api/mine/black")
    Observable<Response<String>> setPullblack(@Query("userId") String userId);

    //    提交信息
    @POST("http://webapi.backend.example/api/mine/upload")
    Observable<Response<String>> setUpload(@Body RequestBody body);

    //    修改我的档案
    @PUT("mine/attribute")
    Observable<Response<String>> modifyAttribute(@Query("attributeName") String attributeName,
                                                 @Query("attributeValue") String attributeValue);

    //    修改头像
    @PUT("mine/avatar")
    Observable<Response<String>> modifyAttribute(@Body RequestBody body);

    //    获取个人信息
    @GET("mine/info")
    Observable<Response<MySelfInfoBean>> getMySelfInfo();

    //    获取我的首页信息
    @GET("mine/index")
    Observable<Response<MineIndexBean>> getMySelfIndex();

    //    获取我的排名
    @GET("mine/rank")
    Observable<Response<String>> getMyRank(@Query("week") String week);

    //    获取我的动态
    @GET("mine/activitys")
    Observable<Response<List<DynamicBean>>> getMineDynamicList(@Query("offset") int offest, @Query("limit") int limit);

    //    我的关注列表
    @GET("mine/follow")
    Observable<Response<List<FollowsBean>>> getMyFollowList();

    //    我的粉丝列表
    @GET("mine/follower")
    Observable<Response<List<FollowsBean>>> getMyFollowerList();

    //    获取我的档案信息
    @GET("mine/attribute")
    Observable<Response<MySelfAttributeBean>> getMySelfAttribute();

    //    获取我的课程订单
    @GET("mine/coursesOrder")
    Observable<Response<List<CoursesOrderBean>>> getCoursesOrderList();

    //    获取终端连接信息
    @GET("http://webapi.backend.example/api/mine/terminal")
    Observable<Response<String>> getTerminal();

    //    退出终端连接
    @GET("http://webapi.backend.example/api/mine/terminal/logout")
    Observable<Response<String>> getTerminalOut();

    //    移动端退出登陆
    @GET("mine/terminal/logout")
    Observable<Response<String>> logoutPc();

    //    移动端扫描后传给后台
    @GET("mine/terminal/login")
    Observable<Response<String>> loginPc(@Query("url") String url);

    //    是否扫码登陆
    @GET("mine/terminal")
    Observable<Response<String>> isLoginPc();

    //    收藏动态
    @PUT("activitys/favorite/{Id}")
    Observable<Response<String>> collectDynamic(@Path("Id") int Id);

    //    获取我的收藏
    @GET("activitys/favorites")
    Observable<Response<List<DynamicBean>>> getCollectDynamicList(@Query("offset") int offest, @Query("limit") int limit);

    //    获取我的关注的动态
    @GET("activitys/following")
    Observable<Response<List<DynamicBean>>> getAttentionDynamicList(@Query("offset") int offest, @Query("limit") int limit);

    //    发布动态
    @POST("http://webapi.backend.example/api/activitys/create")
    Observable<Response<DynamicBean>> sendDynamic(@Query("text") String text, @Body RequestBody body);

    //    发布移动端录制的动态
    @POST("http://webapi.backend.example/api/activitys/create")
    Observable<Response<DynamicBean>> sendPcVideoToApp(@Query("text") String text, @Query("terminalId") int terminalId, @Body RequestBody body);

    //    发布移动端拍摄的动态
    @POST("http://webapi.backend.example/api/activitys/publish")
    Observable<Response<DynamicBean>> sendPcVideoToApp(@Query("text") String text, @Query("videoId") int videoId);

    //    获取某个用户的动态
    @GET("activitys/activity/user_{userId}")
    Observable<Response<List<DynamicBean>>> getUserDynamicById(@Path("userId") String userId, @Query("offset") int offest,
                                                               @Query("limit") int limit);

    //    获取用户信息
    @GET("users/user/{userId}")
    Observable<Response<UserInfoBean>> getUserInfoById(@Path("userId") String userId);

    //    关注用户
    @GET("users/following/{userId}")
    Observable<Response<String>> attentionUser(@Path("userId") int userId);

    //    附近推荐
    @GET("activitys/recommend")
    Observable<Response<RecommendDynamicBean>> getRecommendData(@Query("lat") double lat, @Query("lng") double lng);

    //    附近推荐组建-推荐用户列表
    @GET("http://webapi.backend.example/api/activitys/recommendUser")
    Observable<Response<List<RecommendDynamicBean.UserModelList>>> getRecommendUser(@Query("lat") double lat, @Query("lng") double lng);

    //    推荐列表
    @GET("activitys/activity")
    Observable<Response<List<DynamicBean>>> getRecommendList(@Query("offset") int offest, @Query("limit") int limit);

    //    搜索
    @GET("http://webapi.backend.example/api/activitys/activity/search")
    Observable<Response<List<DynamicBean>>> getSearchs(@Query("keyWord") String text, @Query("offset") int offest, @Query("limit") int limit);

    //    动态评论
    @POST("http://webapi.backend.example/api/activitys/comment/create")
    Observable<Response<CommentItemBean>> sendComment(@Query("activityId") int activityId,
                                                      @Query("commentText") String commentText);


    //    获取动态详情
    @GET("activitys/activity/{Id}")
    Observable<Response<DynamicBean>> getDynamicDetail(@Path("Id") String Id);

    //    删除我的动态
    @DELETE("activitys/remove/{Id}")
    Observable<Response<String>> delectMyDynamic(@Path("Id") int Id);

    //    获取PC视频
    @GET("mine/videos")
    Observable<Response<List<PcVideoBean>>> getPcVideoList();

    //    删除PC视频
    @DELETE("mine/video/{Id}")
    Observable<Response<String>> delectPcVideo(@Path("Id") int Id);


    //    反馈建议
    @POST("http://webapi.backend.example/api/mine/advise")
    Observable<Response<String>> getAdvise(@Query("advise") String advise);

    //    注销
    @GET("send_message")
    Observable<LoginBean> LoginOut(@Query("msg_handler") String msgHandler,
                                   @Query("opt_type") String opteType);

    //    添加邀请码
    @POST("mine/invit")
    Observable<Response<String>> getInvit(@Query("mobile") String mobile);

    //    微信支付
    @POST("http://webapi.backend.example/api/pay/wxPay")
    Observable<Response<WXPayMentBean>> wxPayCourse(@Query("id") String id,
                                                    @Query("ip") String ip);

    //    支付宝支付
    @POST("http://webapi.backend.example/api/pay/aliPay")
    Observable<Response<String>> aliPayCourse(@Query("id") String id);

    //    获取启动信息
    @GET("http://webapi.backend.example/api/common/startup")
    Observable<Response<StartUpBean>> getStartUp();

    //    获取本地首页
    @GET("city/index")
    Observable<Response<LocalIndexBean>> getLocalIndex(@Query("lat") double lat, @Query("lng") double lng);

    //    获取指定城市的动态样例
    @GET("city/activitys")
    Observable<Response<List<LocalIndexBean.ActivityModelList>>> getLocalDynamicMore(@Query("cityCode") String cityCode, @Query("offset") int offest,
                                                                                     @Query("limit") int limit);

    //    获取国内城市所有打卡点信息
    @GET("city/checkins")
    Observable<Response<List<CheckinsBean>>> getCheckinsList(@Query("cityCode") String cityCode,@Query("minLat") double minLat, @Query("maxLat") double maxLat,
                                                             @Query("minLng") double minLng,@Query("maxLng") double maxLng);

    //    获取排行榜
    @GET("mine/rankList")
    Observable<Response<RankBean>> getAllRankList(@Query("week") String week, @Query("offset") int offest,
                                                  @Query("limit") int limit);


    //    玩家策略-动作lab下的所有子类目
    @GET("articles/strategy/index")
    Observable<Response<StrategyIndexBean>> getStrategyIndex();

    //    玩家策略-有氧激情
    @GET("articles/strategy/interested")
    Observable<Response<List<InterestedBean>>> getStrategyInterestedMore(@Query("offset") int offest,
                                                                         @Query("limit") int limit);

    //    玩家策略-最新
    @GET("articles/strategy/all")
    Observable<Response<List<InterestedBean>>> getStrategyAllMore(@Query("offset") int offest,
                                                                  @Query("limit") int limit);

    //    玩家策略-热门
    @GET("articles/strategy/strategyHot")
    Observable<Response<List<InterestedBean>>> getStrategyHotMore(@Query("offset") int offest,
                                                                  @Query("limit") int limit);

    //    球场会-球场会的所有子类目
    @GET("meetups/index")
    Observable<Response<MeetUpIndexBean>> getMeetUpIndex();

    //    球场会-最新
    @GET("meetups/golfMeetups")
    Observable<Response<List<MeetUpIndexBean.MeetUpModels>>> getMeetUpMore(@Query("offset") int offest, @Query("limit") int limit);

    //    球场会-我赞助的
    @GET("meetups/sponsor")
    Observable<Response<List<MeetUpIndexBean.MeetUpModels>>> getMeetUpSponsor(@Query("offset") int offest, @Query("limit") int limit);

    //    删除我赞助的球场会
    @PUT("meetups/remove/{ballId}")
    Observable<Response<String>> delectMeetUp(@Path("ballId") int ballId);

    //    球场会-我参加的
    @GET("meetups/attend")
    Observable<Response<List<MeetUpIndexBean.MeetUpModels>>> getMeetUpAttend(@Query("offset") int offest, @Query("limit") int limit);

    //    球场会-球场列表
    @GET("meetups/golfCourse")
    Observable<Response<List<StadiumBean>>> getStadiumList();


    //    球场会-参加该球场会
    @PUT("meetups/attend/{ballId}")
    Observable<Response<MeetUpIndexBean.GolfMeetUp>> attendMeetUp(@Path("ballId") int ballId);

    //    球场会-发起球局
    @POST("http://webapi.backend.example/api/meetups/create")
    Observable<Response<String>> postMeetUpInfo(@Query("golfCourseId") int golfCourseId, @Query("meetTime") String meetTime,
                                                @Query("meetDuration") String meetDuration, @Query("fullday") int fullday,
                                                @Query("declaration") String declaration, @Query("paymentMethod") int paymentMethod);

    //    球场会-获取球局详情
    @GET("meetups/golfMeetup/{ballId}")
    Observable<Response<MeetUpModelsBean>> getMeetUpDetail(@Path("ballId") String ballId);

    //    杆弟选课-杆弟的所有子类目
    @GET("trainings/index")
    Observable<Response<TrainIndexBean>> getIndexSection();

    //    杆弟选课-分类详情
    @GET("trainings/sections/section_{sectionId}")
    Observable<Response<List<TrainingSectionBean>>> getImporveSection(@Path("sectionId") String sectionId);

    //    杆弟选课-分类详情
    @GET("trainings/courses/section_{sectionId}")
    Observable<Response<List<BaseTrainBean>>> getBaseSection(@Path("sectionId") String sectionId);

    //    杆弟选课-当前训练计划
    @GET("trainings/courses/{sectionId}")
    Observable<Response<BaseTrainBean>> getCurrentPlan(@Path("sectionId") String sectionId);

    //    杆弟选课-设置当前计划
    @PUT("trainings/current/course_{trainId}")
    Observable<Response<String>> SetUpCurrentPlan(@Path("trainId") int trainId);

    //    杆弟选课-设置训练计划的播放速度
    @PUT("http://webapi.backend.example/api/trainings/play")
    Observable<Response<String>> setPlayVideo(@Query("id") String id,
                                              @Query("speed") String speed);

    //    杆弟选课-终结课
    @PUT("http://webapi.backend.example/api/trainings/stop")
    Observable<Response<String>> getStopUp();

    //    杆弟选课-记录播放数量
    @POST("trainings/play")
    Observable<Response<String>> getPlays(@Query("id") String id);

    //    杆弟选课-记录本地课程播放数量
    @PUT("trainers/view/course_{courseId}")
    Observable<Response<String>> AddViewCount(@Path("courseId") int courseId);

    //    杆弟推荐-左边的达人推荐和右边的选课推荐
    @GET("trainers/index")
    Observable<Response<TrainerRecommendBean>> getTrainerRecommend();

    //    杆弟推荐-左边的达人推荐的子类目
    @GET("trainers/trainerRecommend")
    Observable<Response<List<PopularTopBean>>> getTrainerRecommendMore();

    //    杆弟推荐-热门达人
    @GET("trainers/popularTop")
    Observable<Response<List<PopularTopBean>>> getPopularTopMore();

    //    杆弟推荐-专业纠偏
    @GET("trainers/specialCourses")
    Observable<Response<List<PopularTopBean>>> getSpciyaCourseMore();

    //    杆弟推荐-杆弟选课
    @GET("trainers/specialCourses")
    Observable<Response<List<PopularTopBean>>> getSpecialCoursesMore();

    //    获取达人详情
    @GET("trainers/trainer/{coachId}")
    Observable<Response<CoachDetailBean>> getCoachDeatilInfo(@Path("coachId") String coachId);

    //    获取课程详情
    @GET("trainers/courses/{courseId}")
    Observable<Response<CourseDeataiBean>> getCourseDeatilInfo(@Path("courseId") String courseId);

    //    杆弟首页-选课首页的所有子类目
    @GET("search/choice/index")
    Observable<Response<SelectIndexBean>> getSelectIndex();

    //    杆弟选课-最新推荐
    @GET("search/choiceCourses")
    Observable<Response<List<PopularTopBean>>> getSelectCourseMore();

    //    消息广场-所有子类目
    @GET("http://webapi.backend.example/api/articles/square/index")
    Observable<Response<SquareBean>> SquareIndex();

    //    动态文章详情-获取文章详情
    @GET("articles/article/{articleId}")
    Observable<Response<ArticleDetailBean>> getArticleDetail(@Path("articleId") String articleId);

    //    文章发表评论
    @POST("http://webapi.backend.example/api/articles/comment/create")
    Observable<Response<ArticleDetailBean.CommentListBody>> commentStrategy(@Query("aticleId") String articleId,
                                                                           @Query("commentText") String commentText);

    //    收藏文章
    @PUT("articles/favorite/{Id}")
    Observable<Response<String>> collectArticles(@Path("Id") int Id);


    /**
     * A gateway call that sends a phone number and a busType string, and the server's reply is
     * parsed as a LoginBean. The REST method getMobileVerf also posts a mobile number, but to
     * api/verf. This one goes through send_message instead, so the caller must supply handler and
     * type values the server accepts.
     */
    @GET("send_message")
    Observable<LoginBean> getCodeData(@Query("msg_handler") String msgHandler,
                                      @Query("opt_type") String opteType,
                                      @Query("mobilePhone") String mobilePhone,
                                      @Query("busType") String busType);

    @GET("send_message")
    Observable<LoginBean> getLoginData(@Query("msg_handler") String msgHandler,
                                       @Query("opt_type") String opteType,
                                       @Query("userId") String userName,
                                       @Query("verf") String passWord);

    //    获取某个场馆的信息
    @GET("send_message")
    Observable<BallDetailBean> getVenuesInfo(@Query("msg_handler") String msgHandler,
                                             @Query("opt_type") String opteType,
                                             @Query("mediumId") int mediumId);

    //    获取参加的打位安排
    @GET("send_message")
    Observable<NearResvervationInfoBean> getAttendBallInfo(@Query("msg_handler") String msgHandler,
                                                           @Query("opt_type") String opteType,
                                                           @Query("num") int num,
                                                           @Query("offset") int offset,
                                                           @Query("type") String type);

    //    参加某个打位安排
    @GET("send_message")
    Observable<ArrangeDetailBean> attenBall(@Query("msg_handler") String msgHandler,
                                            @Query("opt_type") String opteType,
                                            @Query("arrangeId") String arrangeId);

    //    获取场馆列表
    @GET("send_message")
    Observable<VenuesBean> getVenuesList(@Query("msg_handler") String msgHandler,
                                         @Query("opt_type") String opteType,
                                         @Query("cityId") String cityId,
                                         @Query("num") int num,
                                         @Query("offset") int offset);

    //    获取某个球场的达人
    @GET("send_message")
    Observable<CoachBean> getCoachList(@Query("msg_handler") String msgHandler,
                                       @Query("opt_type") String opteType,
                                       @Query("mediumId") int mediumId,
                                       @Query("num") int num);

    //    获取发布的打位安排列表
    @GET("send_message")
    Observable<NearResvervationInfoBean> getReleaseBallInfo(@Query("msg_handler") String msgHandler,
                                                            @Query("opt_type") String opteType,
                                                            @Query("num") int num,
                                                            @Query("offset") int offset);

    //    获取打位安排内容
    @GET("send_message")
    Observable<ArrangeDetailBean> getReservationDetalInfo(@Query("msg_handler") String msgHandler,
                                                          @Query("opt_type") String opteType,
                                                          @Query("arrangeId") String num);

    //    发布并保存打位安排
    @GET("send_message")
    Observable<CityIdBean> ReleaseReservationBallInfo(@Query("msg_handler") String msgHandler,
                                                      @Query("opt_type") String opteType,
                                                      @Query("address") String address,
                                                      @Query("orderTime") String orderTime,
                                                      @Query("message") String message,
                                                      @Query("payType") int payType,
                                                      @Query("cityId") Integer cityId);

    //    通过城市名称获取城市ID
    @GET("send_message")
    Observable<CityIdBean> getCityIdByName(@Query("msg_handler") String msgHandler,
                                           @Query("opt_type") String opteType,
                                           @Query("cityName") String cityName);

    /**
     * cityId is a boxed Integer, so passing null makes Retrofit leave the cityId key out of the
     * URL entirely instead of sending "null". The primitive num and offset are always sent, so a
     * caller that forgets to set them still sends 0 for each.
     */
    @GET("send_message")
    Observable<NearResvervationInfoBean> getNearReservationList(@Query("msg_handler") String msgHandler,
                                                                @Query("opt_type") String opteType,
                                                                @Query("cityId") Integer cityId,
                                                                @Query("num") int num,
                                                                @Query("offset") int offset);

    /**
     * The coach id is passed as a String, unlike the int ids used by the REST routes, so its text
     * goes into the URL unchanged. The response is read as a CoachCourseBean.
     */
    @GET("send_message")
    Observable<CoachCourseBean> getCoachInfo(@Query("msg_handler") String msgHandler,
                                             @Query("opt_type") String opteType,
                                             @Query("coachId") String CoachId);

    @GET("send_message")
    Observable<CourseDetailBean> getCourseInfo(@Query("msg_handler") String msgHandler,
                                               @Query("opt_type") String opteType,
                                               @Query("courseId") String CoachId);

    /**
     * Lists the courses for one coach, a page at a time. coachId goes out as a string and num and
     * offset as integers. The same CoachId Java name is used here for a value actually sent as
     * coachId.
     */
    @GET("send_message")
    Observable<CourseBean> getCourseList(@Query("msg_handler") String msgHandler,
                                         @Query("opt_type") String opteType,
                                         @Query("coachId") String CoachId,
                                         @Query("num") int num,
                                         @Query("offset") int offset);

    /**
     * This call carries seven query keys. objectTypeId and showType are primitive ints, so they
     * are always sent, with 0 if the caller passes nothing meaningful. Retrofit URL-encodes each
     * value, so an objectId containing characters such as spaces or '&' arrives intact.
     */
    @GET("send_message")
    Observable<CommentSnsBean> getCommentList(@Query("msg_handler") String msgHandler,
                                              @Query("opt_type") String opteType,
                                              @Query("objectId") String objectId,
                                              @Query("objectTypeId") int objectTypeId,
                                              @Query("showType") int showType,
                                              @Query("num") int num,
                                              @Query("offset") int offset);

    /**
     * Despite the name, this is an HTTP GET like every send_message call. It sends the object's
     * type under typeId, while checkPriase, checkFavour and getCommentList use objectTypeId. A
     * caller moving a value between these methods must keep whichever key each method declares.
     */
    @GET("send_message")
    Observable<PraiseListBean> postPraise(@Query("msg_handler") String msgHandler,
                                          @Query("opt_type") String opteType,
                                          @Query("objectId") String objectId,
                                          @Query("typeId") int typeId,
                                          @Query("remark") String remark);

    /**
     * Sends the same objectId and objectTypeId pair as checkFavour, but its result is parsed into
     * a CheckPraiseBean. Both methods share one path, so only the caller's msg_handler and
     * opt_type tell the server which check to run.
     */
    @GET("send_message")
    Observable<CheckPraiseBean> checkPriase(@Query("msg_handler") String msgHandler,
                                            @Query("opt_type") String opteType,
                                            @Query("objectId") String objectId,
                                            @Query("objectTypeId") int objectTypeId);

    /**
     * The comment text travels in the content query parameter of a GET, and Retrofit
     * percent-encodes it. Long text therefore makes the URL long. The reply is parsed into
     * PraiseListBean, the same type postPraise uses, and like postPraise it keys the object type
     * as typeId.
     */
    @GET("send_message")
    Observable<PraiseListBean> sendComents(@Query("msg_handler") String msgHandler,
                                           @Query("opt_type") String opteType,
                                           @Query("objectId") String objectId,
                                           @Query("typeId") int typeId,
                                           @Query("toUserId") String toUserId,
                                           @Query("content") String content);

    /**
     * This absolute URL points to a different host on port 9090, so it bypasses the base URL
     * completely. The action and user values go in the query string and the caller-built
     * RequestBody is posted as the body. The reply is parsed into a PictureBean.
     */
    @POST("http://service.backend.example:9090/plugins/chatlog/file")
    Observable<PictureBean> postChatMessageToServer(@Query("action") String picture,
                                                    @Query("user") String user,
                                                    @Body RequestBody body);

    @POST
    Observable<HeaderBean> postHeadToServer(@Url String headUrl,
                                            @Body RequestBody body);

    /**
     * An absolute URL, so the base URL plays no part. userId and type go in the query string while
     * the report content goes in the body. Retrofit sends the path exactly as annotated, including
     * the double slash after the host.
     */
    @POST("http://webapi.backend.example//MsgHdr/CommonReport/u_add_report")
    Observable<LoginBean> postReportFormToServer(@Query("userId") String userId,
                                                 @Query("type") String type,
                                                 @Body RequestBody body);

    @POST()
    Observable<LoginBean> postFileToServer(@Url String fileUrl,
                                           @Body RequestBody body);

    /**
     * Sends objectId and objectTypeId, the same pair as checkPriase, but the reply is parsed into
     * a CheckFavourBean. Because objectTypeId is an int, a value is always sent.
     */
    @GET("send_message")
    Observable<CheckFavourBean> checkFavour(@Query("msg_handler") String msgHandler,
                                            @Query("opt_type") String opteType,
                                            @Query("objectId") String objectId,
                                            @Query("objectTypeId") int objectTypeId);

    /**
     * The Java parameter is userId, but the wire key is puId, the key also used by
     * cancelAttention, postAttention and getPersonInfoById. The reply type IsFoucsBean is separate
     * from the MsgBean those follow and unfollow calls return.
     */
    @GET("send_message")
    Observable<IsFoucsBean> checkFoucs(@Query("msg_handler") String msgHandler,
                                       @Query("opt_type") String opteType,
                                       @Query("puId") String userId);

    //    获取收藏的策略的内容
    @GET("articles/favorites")
    Observable<Response<List<InterestedBean>>> getCollectArticle(@Query("offset") int offest,
                                                                 @Query("limit") int limit);

    /**
     * 取消收藏
     */
    @GET("send_message")
    Observable<CollectionBean> cancelCollection(@Query("msg_handler") String msgHandler,
                                                @Query("opt_type") String opteType,
                                                @Query("favourId") String favourId);

    /**
     * 收藏
     */
    @GET("send_message")
    Observable<CollectionBean> postCollection(@Query("msg_handler") String msgHandler,
                                              @Query("opt_type") String opteType,
                                              @Query("objectId") String objectId,
                                              @Query("objectTypeId") int objectTypeId,
                                              @Query("portalUserId") String portalUserId);

    /**
     * Pages through a list with num and offset and returns a MyFriendsBean. getMyFansData returns
     * the same bean type and adds a showMyFocus flag, so code that renders either result can share
     * one adapter.
     */
    @GET("send_message")
    Observable<MyFriendsBean> getMyFirendsData(@Query("msg_handler") String msgHandler,
                                               @Query("opt_type") String opteType,
                                               @Query("num") int num,
                                               @Query("offset") int offset);

    /**
     * 取消关注
     */
    @GET("send_message")
    Observable<MsgBean> cancelAttention(@Query("msg_handler") String msgHandler,
                                        @Query("opt_type") String opteType,
                                        @Query("puId") String objectId);

    /**
     * 关注
     */
    @GET("send_message")
    Observable<MsgBean> postAttention(@Query("msg_handler") String msgHandler,
                                      @Query("opt_type") String opteType,
                                      @Query("puId") String objectId);


    /**
     * Each of the modify methods from here down to modifyUserName changes one profile field
     * through send_message and returns a MsgBean. sex is a primitive int, so some value is always
     * sent. The REST route modifyAttribute(attributeName, attributeValue) updates fields through
     * PUT mine/attribute instead.
     */
    @GET("send_message")
    Observable<MsgBean> modifySex(@Query("msg_handler") String msgHandler,
                                  @Query("opt_type") String opteType,
                                  @Query("sex") int sex);

    /**
     * The text goes into the selfIntro query parameter of a GET, URL-encoded by Retrofit. A null
     * selfIntro makes Retrofit drop the key instead of sending an empty value.
     */
    @GET("send_message")
    Observable<MsgBean> modifyPersonalized(@Query("msg_handler") String msgHandler,
                                           @Query("opt_type") String opteType,
                                           @Query("selfIntro") String selfIntro);

    /**
     * Sends the new address as a single string under the address key. As with the other
     * single-field updates, a null argument leaves the key out of the request.
     */
    @GET("send_message")
    Observable<MsgBean> modifyAddress(@Query("msg_handler") String msgHandler,
                                      @Query("opt_type") String opteType,
                                      @Query("address") String address);

    /**
     * Sends the new value under the website key. Retrofit percent-encodes the value, so characters
     * in it such as ':' or '/' cannot split the query string apart.
     */
    @GET("send_message")
    Observable<MsgBean> modifyWebSite(@Query("msg_handler") String msgHandler,
                                      @Query("opt_type") String opteType,
                                      @Query("website") String website);

    /**
     * Sends the new display name under the name key and returns the same MsgBean shape as the
     * other modify calls. Callers can therefore handle all of their replies the same way.
     */
    @GET("send_message")
    Observable<MsgBean> modifyUserName(@Query("msg_handler") String msgHandler,
                                       @Query("opt_type") String opteType,
                                       @Query("name") String name);

    /**
     * Sends no file bytes; only path, name and size strings travel in the query. size is a String,
     * so callers format the number themselves. Its signature is identical to updateBgIcon, so only
     * the opt_type and msg_handler the caller passes tell the server which image to change.
     */
    @GET("send_message")
    Observable<UpdateHeaderBean> updateHeader(@Query("msg_handler") String msgHandler,
                                              @Query("opt_type") String opteType,
                                              @Query("path") String path,
                                              @Query("name") String name,
                                              @Query("size") String size);

    /**
     * Takes exactly the same parameters as updateHeader and returns the same UpdateHeaderBean.
     * Passing updateHeader's handler values here would make the server treat the call as that
     * update, whatever the method is named.
     */
    @GET("send_message")
    Observable<UpdateHeaderBean> updateBgIcon(@Query("msg_handler") String msgHandler,
                                              @Query("opt_type") String opteType,
                                              @Query("path") String path,
                                              @Query("name") String name,
                                              @Query("size") String size);

    /**
     * Adds the boolean showMyFocus to the same paging pair used by getMyFirendsData. Retrofit
     * writes a boolean query value with String.valueOf, so the server receives the text "true" or
     * "false".
     */
    @GET("send_message")
    Observable<MyFriendsBean> getMyFansData(@Query("msg_handler") String msgHandler,
                                            @Query("opt_type") String opteType,
                                            @Query("num") int num,
                                            @Query("offset") int offset,
                                            @Query("showMyFocus") boolean showMyFocus);

    /**
     * all is sent as a String rather than a boolean. Whatever text the caller passes reaches the
     * server unchanged, and a null drops the key. num and offset page through the ranking and are
     * always sent.
     */
    @GET("send_message")
    Observable<SwingRankBean> getSwingRankInfo(@Query("msg_handler") String msgHandler,
                                               @Query("opt_type") String opteType,
                                               @Query("all") String all,
                                               @Query("num") int num,
                                               @Query("offset") int offset);

    /**
     * Takes only the two routing values, so the server's reply depends on them and on request
     * state such as cookies or headers the HTTP client adds. The reply is parsed as a
     * MySwinCountBean.
     */
    @GET("send_message")
    Observable<MySwinCountBean> getSwiningCount(@Query("msg_handler") String msgHandler,
                                                @Query("opt_type") String opteType);

    //    获取活动信息
    @GET("send_message")
    Observable<ActivityBean> getEventInfo(@Query("msg_handler") String msgHandler,
                                          @Query("opt_type") String opteType);

    /**
     * Sends two int ids, mediumId and id, and both are primitives that are always present. The
     * reply is a plain MsgBean, so callers learn only what that bean reports, not an updated
     * ticket list.
     */
    @GET("send_message")
    Observable<MsgBean> useTicket(@Query("msg_handler") String msgHandler,
                                  @Query("opt_type") String opteType,
                                  @Query("mediumId") int mediumId,
                                  @Query("id") int id);

    /**
     * Adds an int status filter to the usual num and offset paging. All three are primitives, so a
     * status of 0 is sent whenever the caller passes 0, never left out.
     */
    @GET("send_message")
    Observable<MyVideoListBean> getMyVideoData(@Query("msg_handler") String msgHandler,
                                               @Query("opt_type") String opteType,
                                               @Query("num") int num,
                                               @Query("offset") int offset,
                                               @Query("status") int status);

    /**
     * Pages through tickets with num and offset. Its reply type MyTicketBean is separate from the
     * MsgBean returned by useTicket.
     */
    @GET("send_message")
    Observable<MyTicketBean> getMyTickets(@Query("msg_handler") String msgHandler,
                                          @Query("opt_type") String opteType,
                                          @Query("num") int num,
                                          @Query("offset") int offset);

    /**
     * Sends only the routing pair, and the reply is parsed into an AuditBean, so the server must
     * identify the user from request state rather than from any parameter here.
     */
    @GET("send_message")
    Observable<AuditBean> checkIsCoach(@Query("msg_handler") String msgHandler,
                                       @Query("opt_type") String opteType);

    /**
     * A REST route relative to the base URL, unlike the send_message calls around it, so the reply
     * comes wrapped in Response and non-2xx statuses arrive in onNext. lat and lng are primitive
     * doubles, so a caller without a location fix still sends a number, for example 0.0 and 0.0.
     */
    @GET("mine/checkin")
    Observable<Response<String>> checkIn(@Query("lat") double lat,
                                         @Query("lng") double lng);

    /**
     * This overloads the parameterless REST getMySelfInfo(). Java picks between them by argument
     * count: calling with two strings uses send_message and yields a MySelfBean, while calling
     * with none hits mine/info and yields Response<MySelfInfoBean>.
     */
    @GET("send_message")
    Observable<MySelfBean> getMySelfInfo(@Query("msg_handler") String msgHandler,
                                         @Query("opt_type") String opteType);

    /**
     * Only the routing pair is sent, and the reply is parsed as an OpenfireBean. The REST family
     * has no counterpart, so this result comes only through the gateway.
     */
    @GET("send_message")
    Observable<OpenfireBean> isLoginXmpp(@Query("msg_handler") String msgHandler,
                                         @Query("opt_type") String opteType);

    /**
     * Adds a type string to the routing pair and parses the reply as a ScanBean. The REST routes
     * logoutPc and getTerminalOut also end a terminal session, but they return Response<String>
     * and take no type.
     */
    @GET("send_message")
    Observable<ScanBean> loginOutPc(@Query("msg_handler") String msgHandler,
                                    @Query("opt_type") String opteType,
                                    @Query("type") String type);

    /**
     * The token travels in the query string of a GET, Retrofit-encoded. The reply uses the same
     * LoginBean shape as the login calls, so callers can read both with the same code.
     */
    @GET("send_message")
    Observable<LoginBean> isLogin(@Query("msg_handler") String msgHandler,
                                  @Query("opt_type") String opteType,
                                  @Query("token") String token);

    /**
     * Sends the phone number under mobilePhone and the code under verf, the same keys getCodeData
     * and getLoginData use. The REST method bindMobile does a similar job as a POST with mobile
     * and code keys, returning Response<String>.
     */
    @GET("send_message")
    Observable<LoginBean> boundPhone(@Query("msg_handler") String msgHandler,
                                     @Query("opt_type") String opteType,
                                     @Query("mobilePhone") String mobilePhone,
                                     @Query("verf") String verf);

    /**
     * Looks a person up by the username key and parses the reply as a FriendDataBean.
     * getPersonInfoById does the same job by puId and returns a different type.
     */
    @GET("send_message")
    Observable<FriendDataBean> getPersonInfoByXMPPId(@Query("msg_handler") String msgHandler,
                                                     @Query("opt_type") String opteType,
                                                     @Query("username") String username);

    /**
     * PersonDataBean comes from the app's root package, not the Bean package the other types are
     * imported from, so moving or renaming it means updating this import too. The id is sent under
     * puId.
     */
    @GET("send_message")
    Observable<PersonDataBean> getPersonInfoById(@Query("msg_handler") String msgHandler,
                                                 @Query("opt_type") String opteType,
                                                 @Query("puId") String puId);

    /**
     * lat and lng are primitive doubles and are always sent, next to the num and offset paging
     * pair. Unlike the REST getRecommendUser, which also takes coordinates, this reply is a bare
     * NearPeopleBean, so an HTTP error status reaches onError rather than onNext.
     */
    @GET("send_message")
    Observable<NearPeopleBean> getNearPeopleList(@Query("msg_handler") String msgHandler,
                                                 @Query("opt_type") String opteType,
                                                 @Query("lat") double lat,
                                                 @Query("lng") double lng,
                                                 @Query("num") int num,
                                                 @Query("offset") int offset);
}
