/*
 * Shows one article: the title and article id come from the launching intent, the detail is
 * fetched on an IO thread, and `getInfo` fills the title, time, counts, background image, web view
 * and comment list on the main thread. The comment button swaps the bottom operation bar for a
 * reply bar, and a sent comment triggers a full refetch. The collect button asks the server to
 * flip the favorite state, adjusts the local count and posts an EventBus event. Sharing uses plain
 * text that a background thread parses from the article HTML, fetching each image as it goes. The
 * title bar fades in over the first 150 pixels of app bar collapse.
 */
package com.belsatra.igolf.threeactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.stetho.common.LogUtil;
import com.belsatra.igolf.Bean.ArticleDetailBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.DynamicOperationEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.threeadapter.StrategyCommentViewHolder;
import com.belsatra.igolf.util.AndroidBug5497Workaround;
import com.belsatra.igolf.util.DynamicOperationUtil;
import com.belsatra.igolf.util.ShareUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * State is shared across callbacks: `isCollection` and `favoriteTimes` are set by `getInfo` and
 * then changed by `postCollect`, and `contentString` is written by a worker thread and read by the
 * share click.
 */
public class StrategyDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView articleName;
    private TextView userName, attention;
    private TextView visitCount, commentCount, collectCount, titleCommentCount;
    private TextView content;
    private LinearLayout contentLayout;
    private ImageView collectIcon;
    private ImageView rightIcon;
    private View rightView;
    private RelativeLayout userLayout;
    private CircleImageView userHead;
    private LinearLayout visitLayout, commentLayout, collectLayout, linearLayout;
    /**
     * `isCollection` mirrors the server's favorite flag for this article and is the value
     * `postCollect` is told to flip.
     */
    private boolean isShow = false, isCollection = false;
    private InputMethodManager imm;
    private StrategyCommentViewHolder commentAdapter;
    /**
     * Starts false, so the operation bar shows first; clicks on the comment, cancel and background
     * views change it and then pass it to `isShowReplyLayout`.
     */
    private boolean mShowReplyLayout = false;
    /**
     * This exact list object is given to the adapter in `initView`, so `getInfo` clears and
     * refills it in place instead of assigning a new list, then notifies the adapter.
     */
    private List<ArticleDetailBean.CommentListBody> commentDataList = new ArrayList<ArticleDetailBean.CommentListBody>();
    private LinearLayout operationLayout, replyLayout;
    private EditText sendmessage;
    private TextView send_comments;
    private RecyclerView commentList;

    private WebView webView;

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText(titleString);
    }

    @Override
    protected void initEvent() {

    }

    private ImageView bgIcon;

    @Override
    protected void initView() {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        //标题栏布局
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        // `verticalOffset` grows more negative as the bar collapses, and its absolute value
        // divided by 150 is used as an alpha ratio; for example, an offset of -75 gives 0.5, a
        // half-transparent background and title.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                com.belsatra.igolf.util.LogUtil.i(TAG, "滚动距离：" + Math.abs(verticalOffset * 1.0f) / 150);
                // A ratio below 1 means less than 150 pixels of collapse, so colors are
                // interpolated; at -150 or beyond, the else branch sets fully opaque colors
                // instead.
                if (Math.abs(verticalOffset * 1.0f) / 150 < 1) {
                    com.belsatra.igolf.util.LogUtil.i(TAG, "滚动距离：Math.abs(verticalOffset * 1.0f) / 150 < 1  " + Math.abs(verticalOffset * 1.0f) / 150);
                    //滚动距离小于150时  标题栏背景透明度随滚动距离渐变
                    mainLayout.setBackgroundColor(ViewUtil.changeAlpha(getResources().getColor(R.color.main_black_bg), Math.abs(verticalOffset * 1.0f) / 150));
                    //标题栏字体颜色渐变
                    titleName.setTextColor(ViewUtil.changeAlpha(getResources().getColor(R.color.title_color), Math.abs(verticalOffset * 1.0f) / 150));
                } else {
                    mainLayout.setBackgroundColor(getResources().getColor(R.color.main_black_bg));
                    // `setElevation` exists only from API 21, which is why the listener carries
                    // the NewApi suppression.
                    mainLayout.setElevation(10);
                    titleName.setTextColor(getResources().getColor(R.color.whites));
                }
            }
        });
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));

        rightIcon = (ImageView) findViewById(R.id.right_icon);
        rightIcon.setImageResource(R.mipmap.strategy_share_icon_navbar);
        rightView = findViewById(R.id.right_view);
        rightView.setOnClickListener(this);
        articleName = (TextView) findViewById(R.id.training_name);//标题
        userName = (TextView) findViewById(R.id.write_name);
        attention = (TextView) findViewById(R.id.attention);
        content = (TextView) findViewById(R.id.article_content);//正文
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        linearLayout = (LinearLayout) findViewById(R.id.relativelayout);
        userLayout = (RelativeLayout) findViewById(R.id.user_layout);
        visitLayout = (LinearLayout) findViewById(R.id.visit_layout);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);//评论
        collectLayout = (LinearLayout) findViewById(R.id.collect_layout);//收藏
        operationLayout = (LinearLayout) findViewById(R.id.operation_layout);//操作显示
        replyLayout = (LinearLayout) findViewById(R.id.reply_layout);//回复显示
        bgIcon = (ImageView) findViewById(R.id.bg_img);//背景
        commentList = (RecyclerView) findViewById(R.id.comment_list);//评论列表
        sendmessage = (EditText) findViewById(R.id.et_message);//输入框
        send_comments = (TextView) findViewById(R.id.send_comments);//提交评论
        TextView cancel = (TextView) findViewById(R.id.cancel);//取消评论
        titleCommentCount = (TextView) findViewById(R.id.comment_count2);//评论的条数
        webView = (WebView) findViewById(R.id.webview);//显示正文
        TextViewUtil.changeTextColor(StrategyDetailActivity.this, sendmessage, send_comments, getResources().getColor(R.color.whites),
                getResources().getColor(R.color.color_999999));
        LinearLayoutManager layout = new LinearLayoutManager(this);
        // Auto-measure lets the list size itself to its content; with nested scrolling disabled,
        // it does not hand scroll events to a nested-scrolling parent.
        layout.setAutoMeasureEnabled(true);
        commentList.setLayoutManager(layout);
        commentList.setHasFixedSize(true);
        commentList.setNestedScrollingEnabled(false);
        // The adapter keeps a reference to `commentDataList`, so later in-place changes to that
        // list plus `notifyDataSetChanged` are how new comments reach the screen.
        commentAdapter = new StrategyCommentViewHolder(commentDataList);
        commentList.setAdapter(commentAdapter);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        visitCount = (TextView) findViewById(R.id.visit_count);//浏览的数量
        commentCount = (TextView) findViewById(R.id.comment_count);//评论的数量
        collectCount = (TextView) findViewById(R.id.collect_count);//收藏的数量
        collectIcon = (ImageView) findViewById(R.id.collect_icon);//收藏的图标


        contentLayout.setOnClickListener(this);
        articleName.setText(titleString);
        collectLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        send_comments.setOnClickListener(this);
        bgIcon.setOnClickListener(this);
        cancel.setOnClickListener(this);
        //是不是显示输入框的布局
        isShowReplyLayout(mShowReplyLayout);
    }

    /**
     * Configures `webView` for the article HTML, enabling JavaScript, DOM storage, file access,
     * wide viewport with overview mode, zoom without on-screen controls, a single-column layout
     * and UTF-8 as the default encoding.
     */
    private void setWebViewConfig() {
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // `setMixedContentMode` was added in API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//覆盖的模式加载
        webSettings.setSupportZoom(true);// 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setTextSize(WebSettings.TextSize.LARGER);
        webSettings.setDisplayZoomControls(false); //隐藏缩放控件

        //设置WebView布局方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //支持多窗口
        webSettings.supportMultipleWindows();

        webSettings.setAllowFileAccess(true);//是否能够存取文件

        webSettings.setNeedInitialFocus(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 加载页面图片
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setDomStorageEnabled(true);
    }

    /**
     * 控制显示操作布局还是回复布局
     *
     * @param mShowReplyLayout
     */
    private void isShowReplyLayout(boolean mShowReplyLayout) {
        if (mShowReplyLayout) {
            replyLayout.setVisibility(View.VISIBLE);
            operationLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.GONE);
            operationLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onIntentDate(Intent intent) {
        // Either extra is null when absent; `postCollect` later passes `articleId` to
        // `Integer.parseInt`, which throws for null or non-numeric text.
        titleString = intent.getStringExtra("title");
        articleId = intent.getStringExtra("articleId");
    }

    @Override
    protected void initData() {
        // Also called after a successful comment, so the whole detail, including the comment list
        // and counts, is reloaded from the server.
        getData();
    }

    private String title;

    private void getData() {
        Observable<retrofit2.Response<ArticleDetailBean>> observable = ExampleApplication.rxJavaInterface.getArticleDetail(
                articleId);
        // The request runs on the IO scheduler and the result is delivered on the main thread, so
        // `getInfo` may touch views directly. Because `doNoHasData` is empty, a response with no
        // data leaves the screen unchanged.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<ArticleDetailBean>() {
                    @Override
                    protected void doOnNext(ArticleDetailBean articleDetailBean) {
                        if (articleDetailBean != null) {
                            getInfo(articleDetailBean);
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

    private String contentString;

    /**
     * Reads everything from `getArticle()` without a null check, so it depends on the detail
     * response always carrying an article.
     */
    private void getInfo(ArticleDetailBean articleDetailBean) {
        title = articleDetailBean.getArticle().getTitle();
        articleName.setText(title);
        final String fullText = articleDetailBean.getArticle().getFullText();
        // imgGetter fetches each img tag's picture, so the share text is parsed off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                contentString = Html.fromHtml(fullText, imgGetter, null).toString().trim();
            }
        }).start();
        // The raw HTML is rendered with a null base URL, so relative links and image paths inside
        // the article have no base to resolve against.
        webView.loadDataWithBaseURL(null, articleDetailBean.getArticle().getFullText(), "text/html", "UTF-8", null);//如果是<html>情况的
        published = articleDetailBean.getArticle().getPublished();
        userName.setText(published);//时间
        isCollection = articleDetailBean.isFavirite();//是不是收藏
        DynamicOperationUtil.showCollectIcon2(isCollection, collectIcon);
        favoriteTimes = articleDetailBean.getArticle().getFavoriteTimes();//收藏次数
        collectCount.setText(favoriteTimes + "");

        // A null list shows "0" in both count views but leaves `commentCounts` at whatever it held
        // before.
        if (articleDetailBean.getArticleCommentModelList() != null) {
            commentCounts = articleDetailBean.getArticleCommentModelList().size();//评论个数
            titleCommentCount.setText(commentCounts + "");
            commentCount.setText(commentCounts + "");
        } else {
            titleCommentCount.setText("0");
            commentCount.setText("0");
        }
        visitCount.setText(articleDetailBean.getArticle().getViewTimes() + "");//浏览次数
        //设置背景
        imageUrl = articleDetailBean.getArticle().getImageUrl();
        // If the image fails to load, Picasso shows the `golf2` placeholder instead.
        Picasso.with(this)
                .load(ViewUtil.avatarUrlType(imageUrl))
                .error(R.mipmap.golf2)
                .into(bgIcon);
        //设置评论列表
        if (articleDetailBean.getArticleCommentModelList() != null && articleDetailBean.getArticleCommentModelList().size() > 0) {
            commentDataList.clear();
            commentDataList.addAll(articleDetailBean.getArticleCommentModelList());
            commentAdapter.notifyDataSetChanged();
        }
    }

    private String imageUrl;
    private String published;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.strategy_detail_main_view;
    }

    private int commentCounts;

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.bg_img://点击背景的时候
                // Tapping the background only closes the reply bar and keeps the typed text, while
                // cancel also clears it.
                mShowReplyLayout = false;
                isShowReplyLayout(mShowReplyLayout);
                break;
            case R.id.cancel://取消评论
                mShowReplyLayout = false;
                isShowReplyLayout(mShowReplyLayout);
                sendmessage.setText("");
                break;
            case R.id.collect_layout://收藏
                // The current favorite state is captured here and decides, when the reply arrives,
                // whether the count goes up or down.
                postCollect(isCollection);
                break;
            case R.id.comment_layout://评论
                // Toggles between the operation and reply bars on each tap.
                if (mShowReplyLayout) {
                    mShowReplyLayout = false;
                } else {
                    mShowReplyLayout = true;
                }
                isShowReplyLayout(mShowReplyLayout);
                break;
            case R.id.right_view://分享
                // Passes `contentString`, `title` and `imageUrl`, which are null until `getInfo`
                // and the parsing thread have set them.
                ShareUtil.shareStrategyOrCourse(this, contentString, "strategy", articleId, title, imageUrl);
                break;
            case R.id.send_comments://提交评论
                // The text is trimmed before the check, so input that is only whitespace is
                // rejected with a toast and no request is made.
                if (!TextUtils.isEmpty(sendmessage.getText().toString().trim())) {
                    creatComment(articleId, sendmessage.getText().toString().trim());
                } else {
                    TextViewUtil.MyToaest(StrategyDetailActivity.this, "评论不能为空");
                }
                break;
        }
    }

    /**
     * 提交评论
     *
     * @param comment
     */
    private void creatComment(String articleId, String comment) {
        Observable<Response<ArticleDetailBean.CommentListBody>> observable = ExampleApplication.rxJavaInterface.commentStrategy(
                articleId, comment);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<ArticleDetailBean.CommentListBody>() {
                    @Override
                    protected void doOnNext(ArticleDetailBean.CommentListBody commentListBody) {
                        // The input is cleared only when the server returns a comment body, so
                        // after a failed send the text stays available to retry.
                        if (commentListBody != null) {
                            TextViewUtil.MyToaest(StrategyDetailActivity.this, "评论成功！");
                            initData();
                            sendmessage.setText("");//设置文本为空
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

    private int favoriteTimes;

    /**
     * 收藏
     */
    private void postCollect(final boolean isCollection2) {
        // `Integer.parseInt` runs before subscribing, so a missing or non-numeric `articleId`
        // throws here and no request is sent.
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.collectArticles(
                Integer.parseInt(articleId));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String s) {
                        // Only the exact reply "true" counts as success; any other string shows
                        // the failure toast and leaves state and count unchanged.
                        if (s.equals("true")) {
                            // A true `isCollection2` means the article was already a favorite, so
                            // this reply removes it. For example, a count of 5 becomes 4 and the
                            // "collect.red" event is posted; the else branch adds the favorite,
                            // turning 5 into 6 and posting "collect.add".
                            if (isCollection2) {
                                isCollection = false;
                                favoriteTimes = favoriteTimes - 1;
                                collectCount.setText(favoriteTimes + "");
                                EventBus.getDefault().post(new DynamicOperationEvent("com.belsatra.igolf.strategy.collect.red",
                                        Integer.valueOf(articleId), ""));
                            } else {
                                isCollection = true;
                                favoriteTimes = favoriteTimes + 1;
                                collectCount.setText(favoriteTimes + "");
                                EventBus.getDefault().post(new DynamicOperationEvent("com.belsatra.igolf.strategy.collect.add",
                                        Integer.valueOf(articleId), ""));
                            }
                            // The icon is refreshed after either branch so it matches the new
                            // `isCollection`.
                            DynamicOperationUtil.showCollectIcon2(isCollection, collectIcon);
                        } else {
                            TextViewUtil.MyToaest(StrategyDetailActivity.this, "操作失败！");
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        // A reply without data is treated as a failure as well.
                        TextViewUtil.MyToaest(StrategyDetailActivity.this, "操作失败！");
                    }
                });
    }

    private String articleId;
    private String titleString;//传递的title
    private Spanned result;//html标签
    private static final String TAG = StrategyDetailActivity.class.getSimpleName();
    //更新界面
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    content.setMovementMethod(ScrollingMovementMethod.getInstance());
                    // This call replaces the scrolling method set just above, so link handling is
                    // the method that stays active on `content`.
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    content.setText(result);

                    break;

                default:
                    break;
            }
        }
    };

    //解析html中的img标签
    private Html.ImageGetter imgGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            LogUtil.i("RG", "source---?>>>" + source);
            Drawable drawable = null;
            URL url;

            try {
                url = new URL(source);
                com.belsatra.igolf.util.LogUtil.i("RG", "url---?>>>" + url);
                InputStream is = url.openStream();
                try {
                    // The stream is closed in the finally block even when decoding throws, and the
                    // outer catch then handles the failure.
                    drawable = Drawable.createFromStream(is, ""); // 获取网络图片
                } finally {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            if (drawable == null) {
                return null;
            }
            // Html only draws an image drawable within its bounds, so the bounds are set to the
            // image's own size; for example, a 640×480 picture gets bounds (0, 0, 640, 480).
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            com.belsatra.igolf.util.LogUtil.i("RG", "url---?>>>" + url);
            return drawable;
        }
    };

}
