/*
 * Plays one course video, or a list of episodes, in a GSYVideoPlayer screen configured by a JSON
 * string passed in the "msg" intent extra. initData reads endpoint URLs and course fields from it.
 * With an episode list it asks the group endpoint for the video to play and builds the episode
 * lists; otherwise it fills the header from the extra itself. Either path ends in startPlay, which
 * rebuilds the player, starts a one-second timer and refreshes rating and favourite state. The
 * timer, episode clicks, back and onDestroy share the tick counter, progress and current videoId,
 * so each stops the timer and saves a watch record before the video changes or the screen closes.
 */
package com.bravero.im.activity.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bravero.im.R;
import com.bravero.im.activity.BaseActivity;
import com.bravero.im.bean.JsSaveData;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.HttpHelper;
import com.bravero.im.helper.WXAnalyzerDelegate;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.StatusBarUtils;
import com.bravero.im.view.CustomGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the episode click listener for VideoAdapter and as the Weex render listener, so the
 * answer page created in initView reports its root view back to onViewCreated.
 */
public class PlayVideoActivity2 extends BaseActivity implements VideoAdapter.MyViewHolder.OnItemClickListener, IWXRenderListener {

    /**
     * Index into datas of the episode now playing, set from the 1-based reserve3 value minus one
     * and changed only by onItemClick.
     */
    public int current = 0;
    /**
     * Counts one-second timer ticks spent in the playing state that no successful record upload
     * has yet covered, sent as seeLength. The timer thread and the HTTP callbacks change it, so
     * reads and writes go through a lock on this activity.
     */
    public long time;
    /**
     * Becomes true once the play-count endpoint confirms the current videoId. startPlay resets it,
     * so each episode is counted again.
     */
    public boolean SAVEPLAYCOUNT;
    /**
     * Set while a play-count request is in flight so the per-second timer cannot send a second
     * one; volatile because the timer thread reads it.
     */
    private volatile boolean countPlayPending;
    public WXAnalyzerDelegate mWxAnalyzerDelegate;
    /**
     * Reused map for every "nowProgress" event sent to the Weex page; only the timer thread writes
     * it.
     */
    public Map<String, Object> params = new HashMap<>();
    /**
     * Duration in milliseconds as last read from the player; saveVideoRecord sends it divided by
     * 1000.
     */
    public long totalLength;
    /**
     * Makes the completed-state branch of the timer run once per completion; every tick spent
     * playing sets it back to true.
     */
    public boolean isComplete = true;


    public String name;
    public String reserve7;
    public RecyclerView rv_videos_all, rv_des_all;

    /**
     * currentGrade is the requested rating: "0" none, "1" like, "2" dislike, as the toasts show.
     * It returns early when the endpoint or grade is null, and a failed request is ignored.
     */
    private void addScore(String currentGrade) {
        if (addScoreUrl == null || currentGrade == null) return;
        JSONObject obj = new JSONObject();
        obj.put("videoId", videoId);
        obj.put("grade", currentGrade);
        HttpHelper.getInstance().postBiao(this, addScoreUrl, obj.toJSONString(), new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    JSONObject obj = JSON.parseObject(data);
                    if (obj.getBoolean("successed")) {
                        // For "0" the toast reads the old value of grade to tell a cancelled like
                        // from a cancelled dislike. That only works because grade is overwritten
                        // after this switch.
                        switch (currentGrade) {
                            case "0":
                                if (grade.equals("1")) {
                                    AppUtils.showToast(PlayVideoActivity2.this, "取消点赞");
                                } else if (grade.equals("2")) {
                                    AppUtils.showToast(PlayVideoActivity2.this, "取消点踩");
                                }
                                break;
                            case "1":
                                AppUtils.showToast(PlayVideoActivity2.this, "点赞成功");
                                break;
                            case "2":
                                AppUtils.showToast(PlayVideoActivity2.this, "点踩成功");
                                break;
                        }
                        // Icons are refreshed and grade is updated only after the server reports
                        // success, so a failed toggle leaves the screen as it was.
                        setBottomStatus(currentGrade);
                        grade = currentGrade;
                    } else {
                        AppUtils.showToast(PlayVideoActivity2.this, "网络异常");
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    /**
     * Marks the current videoId as a favourite. Only a response that contains successed=true flips
     * isCollect and the icon; null data and onFail change nothing.
     */
    private void addUserCollect() {
        JSONObject obj = new JSONObject();
        obj.put("videoId", videoId);
        HttpHelper.getInstance().postBiao(this, addUserCollect, obj.toJSONString(), new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    JSONObject obj = JSON.parseObject(data);
                    if (obj.containsKey("successed") && obj.getBoolean("successed")) {
                        isCollect = true;
                        setCollect(isCollect);
                        AppUtils.showToast(PlayVideoActivity2.this, "收藏成功");
                    } else {
                        AppUtils.showToast(PlayVideoActivity2.this, "网络异常");
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    /**
     * Mirror of addUserCollect: on a confirmed success isCollect goes back to false and the grey
     * icon returns.
     */
    private void cancelUserCollect() {
        JSONObject obj = new JSONObject();
        obj.put("videoId", videoId);
        HttpHelper.getInstance().postBiao(this, cancelUserCollect, obj.toJSONString(), new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    JSONObject obj = JSON.parseObject(data);
                    if (obj.containsKey("successed") && obj.getBoolean("successed")) {
                        isCollect = false;
                        setCollect(isCollect);
                        AppUtils.showToast(PlayVideoActivity2.this, "取消收藏");
                    } else {
                        AppUtils.showToast(PlayVideoActivity2.this, "网络异常");
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    /**
     * Reads the favourite flag for videoId so clickcollect later chooses between add and cancel
     * from the server's state.
     */
    private void checkVideoCollect() {
        JSONObject obj = new JSONObject();
        obj.put("videoId", videoId);
        HttpHelper.getInstance().postBiao(this, getIsAddCollect, obj.toJSONString(), new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    JSONObject obj = JSON.parseObject(data);
                    if (obj.containsKey("successed") && obj.getBoolean("successed")) {
                        // returnObject is parsed from its string form, so the call works whether
                        // the server sends it as a nested object or as an encoded string.
                        JSONObject returnObject = JSON.parseObject(obj.getString("returnObject"));
                        isCollect = returnObject.getBoolean("flag");
                        setCollect(isCollect);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    /**
     * Loads the user's existing rating for videoId. Without a query URL grade keeps its last
     * value.
     */
    private void checkVideoScore() {
        if (isAddScoreUrl == null) return;
        JSONObject obj = new JSONObject();
        obj.put("videoId", videoId);
        HttpHelper.getInstance().postBiao(this, isAddScoreUrl, obj.toJSONString(), new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    JSONObject obj = JSON.parseObject(data);
                    if (obj.containsKey("successed") && obj.getBoolean("successed")) {
                        JSONObject returnObject = JSON.parseObject(obj.getString("returnObject"));
                        // A missing or empty grade counts as "0", so both buttons are shown grey.
                        grade = TextUtils.isEmpty(returnObject.getString("grade")) ? "0" : returnObject.getString("grade");

                        setBottomStatus(grade);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    /**
     * Used only when the extra carried an episode list. It posts categoryId and name and treats
     * returnObject as the detail of the episode to open.
     */
    private void getVideoGroup() {
        if (groupUrl == null) return;
        JSONObject obj = new JSONObject();
        obj.put("categoryId", categoryId);
        obj.put("name", name);
        HttpHelper.getInstance().postBiao(this, groupUrl, obj.toJSONString(), new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    JSONObject obj = JSON.parseObject(data);
                    if (obj.containsKey("successed") && obj.getBoolean("successed")) {
                        JSONObject returnObject = obj.getJSONObject("returnObject");
                        // initPlayDetail must run first, because it sets current from reserve3,
                        // and initVideoList then marks datas.get(current) as playing. Only after
                        // that may startPlay build the player.
                        initPlayDetail(returnObject);
                        initVideoList();
                        startPlay(false);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                runOnUiThread(() -> AppUtils.showToast(PlayVideoActivity2.this, "网络异常"));
            }
        });
    }

    /**
     * Copies one video's detail into the header views and into videoUrl, coverUrl and videoId,
     * which the player and every later request use. It also sets current and the resume position
     * nowProgress.
     */
    private void initPlayDetail(JSONObject obj) {
        String des = obj.getString("des");
        String orgName = obj.getString("orgName");
        String onlineTime = obj.getString("onlineTime");
        name = obj.getString("name");
        reserve5 = obj.getIntValue("reserve5");
        tv_des.setText(des);
        tv_name.setText(name);
        title.setText(name);
        tv_username.setText(orgName + "  " + onlineTime);
        viewnum.setText(String.valueOf(reserve5));
        videoUrl = obj.getString("videoUrl");
        coverUrl = obj.getString("coverUrl");
        videoId = obj.getString("id");
        // A parse failure in this block is printed, and the steps after it are skipped. For
        // example, a non-numeric reserve3 leaves the end tag, resume position and view icon unset.
        try {
            //获取当前播放的视频的播放位置
            if (obj.containsKey("reserve3")) {
                // reserve3 keeps its earlier value when the key is absent.
                reserve3 = obj.getString("reserve3");
            }
            // reserve3 is a 1-based episode number; "3" makes current 2. The empty value and the
            // literal placeholder text are skipped, leaving current unchanged.
            if (!TextUtils.isEmpty(reserve3) && !reserve3.equals("${bsVideoInfo.reserve3}")) {
                current = Integer.parseInt(reserve3) - 1;
            }
            //课程是否完结标志
            if (obj.containsKey("reserve7")) {
                reserve7 = obj.getString("reserve7");
            }
            if (!TextUtils.isEmpty(reserve7) && reserve7.equals("1")) {
                tv_end.setText("已完结");
            } else {
                tv_end.setText("更新中");
            }
            //当前视频上次播放时间
            if (obj.containsKey("nowProgress") && obj.getString("nowProgress") != null) {
                String nowProgress = obj.getString("nowProgress");
                // The saved position is in seconds, and any fraction is cut off before parsing.
                // "125.7" becomes 125, stored as 125000 ms.
                nowProgress = nowProgress.contains(".") ? nowProgress.split("\\.")[0] : nowProgress;
                this.nowProgress = Integer.parseInt(nowProgress) * 1000;
            }
            // A non-empty lastSeeTime switches the view-count icon to the variant shown for videos
            // already watched.
            if (obj.containsKey("lastSeeTime") && !TextUtils.isEmpty(obj.getString("lastSeeTime"))) {
                setBottomDrawable(viewnum, R.drawable.tag_see3);
            } else {
                setBottomDrawable(viewnum, R.drawable.tag_see);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public FrameLayout mWeexContainer;

    public WXSDKInstance mWXSDKInstance;

    /**
     * Rebuilds the player for the current videoUrl, coverUrl, name and nowProgress. startPlay
     * calls it, and so does onAutoComplete to reset the player after the video ends.
     */
    private void initPlayer() {
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        // The old OrientationUtils is released before it is replaced, so the player never has two
        // orientation listeners.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //initialize orientationUtils
        orientationUtils.setEnable(false);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(coverUrl).into(imageView);
        // setSeekOnStart(nowProgress) makes playback resume at the saved millisecond position, and
        // setNeedLockFull allows locking in fullscreen.
        new GSYVideoOptionBuilder().setThumbImageView(imageView).setNeedShowWifiTip(false).setIsTouchWiget(true).setRotateViewAuto(false).setLockLand(false).setAutoFullWithSize(false).setShowFullAnimation(false)
                .setNeedLockFull(true).setUrl(videoUrl).setCacheWithPlay(false).setVideoTitle(name).setSeekOnStart(nowProgress).setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                // After the end, the position is cleared and the player rebuilt, so the next start
                // begins at zero rather than at the stale resume point.
                nowProgress = 0;
                initPlayer();
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                super.onClickStartIcon(url, objects);
                error.setVisibility(View.GONE);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // isPlay records that the player was prepared at least once;
                // onConfigurationChanged and onDestroy both depend on it.
                orientationUtils.setEnable(true);
                isPlay = true;
                error.setVisibility(View.GONE);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    // Returns the screen to portrait when fullscreen is left by any route.
                    orientationUtils.backToProtVideo();
                }
            }
        }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(videoPlayer);
        // Replaces the default fullscreen action. Taps do nothing unless the player is playing;
        // otherwise it rotates and opens fullscreen with the action bar and status bar hidden.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                // 2: playing
                if (videoPlayer.getCurrentState() == 2) {
                    orientationUtils.resolveByClick();
                    videoPlayer.startWindowFullscreen(PlayVideoActivity2.this, true, true);
                }
            }

        });
    }

    public String saveRecordUrl;
    public String groupUrl;
    public RecyclerView recyclerView;
    public boolean isPlay;
    public boolean isPause;
    public VideoAdapter videoAdapter;
    public TextView title, tv_des, tv_end, viewnum, bad, good, collect;
    public CustomGSYVideoPlayer videoPlayer;
    public OrientationUtils orientationUtils;
    public String categoryId;
    public String reserve3;
    public int reserve5;
    public String addScoreUrl;
    public String addUserCollect;
    public String cancelUserCollect;
    public String getIsAddCollect;
    public String isAddScoreUrl;
    public ImageView iv_des, iv_long, back;
    public LinearLayout ll_des, ll_xuanji;
    public LinearLayout ll_all;
    public TextView tv_xj, tv_fjjj, tv_username, tv_name;
    // 上次播放之前存储的播放进度条
    public int nowProgress;

    public String videoUrl;

    public String courseType;
    public ScrollView sv_content;
    public List<VideoItem> datas = new ArrayList<>();
    public String grade = "0", coverUrl, videoId;
    public boolean isCollect;
    public String countPlayUrl;
    public View bottom_bar;
    public String type;
    public String sourceId;
    public String sourceName;
    public static final String STUDY_MAP = "3";

    @Override
    public int setContentView() {
        return R.layout.activity_play_video2;
    }

    @Override
    public void initView() {
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.initTransparentBar(this);
        back = findViewById(R.id.iv_back);
        title = findViewById(R.id.tv_video_title);
        videoPlayer = findViewById(R.id.video_player);
        tv_des = findViewById(R.id.tv_des);
        iv_des = findViewById(R.id.iv_des);
        sv_content = findViewById(R.id.sv_content);
        ll_xuanji = findViewById(R.id.ll_xuanji);
        ll_all = findViewById(R.id.ll_all);
        tv_xj = findViewById(R.id.tv_xj);
        tv_fjjj = findViewById(R.id.tv_fjjj);
        tv_username = findViewById(R.id.tv_username);
        tv_name = findViewById(R.id.tv_name);
        tv_end = findViewById(R.id.tv_end);
        viewnum = findViewById(R.id.tv_count);
        bad = findViewById(R.id.tv_bad);
        good = findViewById(R.id.tv_good);
        collect = findViewById(R.id.tv_collect);
        ll_des = findViewById(R.id.ll_des);
        iv_long = findViewById(R.id.iv_longcover);
        bottom_bar = findViewById(R.id.in_bottom_bar);
        ll_video = findViewById(R.id.ll_video);
        error = findViewById(R.id.tv_error);
        mWeexContainer = findViewById(R.id.fl_answer);
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.onActivityCreate();
        mWXSDKInstance.registerRenderListener(this);
        mWxAnalyzerDelegate = new WXAnalyzerDelegate(this);
        mWxAnalyzerDelegate.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String msg = intent.getStringExtra("msg");
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        JSONObject obj = JSON.parseObject(msg);
        // Each endpoint is optional. A missing key leaves its field null, and addScore,
        // checkVideoScore, getVideoGroup, savePlayCount and saveVideoRecord then return without a
        // request.
        if (obj.containsKey("groupUrl")) {
            groupUrl = obj.getString("groupUrl");
        }
        if (obj.containsKey("addScore")) {
            addScoreUrl = obj.getString("addScore");
        }
        if (obj.containsKey("queryScore")) {
            isAddScoreUrl = obj.getString("queryScore");
        }
        if (obj.containsKey("countPlay")) {
            countPlayUrl = obj.getString("countPlay");
        }
        if (obj.containsKey("uploadURL")) {
            saveRecordUrl = obj.getString("uploadURL");
        }
        if (obj.containsKey("cancelUserCollect")) {
            cancelUserCollect = obj.getString("cancelUserCollect");
        }
        if (obj.containsKey("addUserCollect")) {
            addUserCollect = obj.getString("addUserCollect");
        }
        if (obj.containsKey("getIsAddCollect")) {
            getIsAddCollect = obj.getString("getIsAddCollect");
        }
        if (obj.containsKey("categoryId")) {
            categoryId = obj.getString("categoryId");
        }
        if (obj.containsKey("name")) {
            name = obj.getString("name");
            title.setText(name);
        }
        if (obj.containsKey("courseType")) {
            courseType = obj.getString("courseType");
            // For courseType "2" with a long cover, the image takes the place of the description
            // block.
            if ("2".equals(courseType) && obj.containsKey("longCoverUrl")) {
                String longCoverUrl = obj.getString("longCoverUrl");
                ll_des.setVisibility(View.GONE);
                iv_long.setVisibility(View.VISIBLE);
                Glide.with(this).load(longCoverUrl).into(iv_long);
            }

            // For STUDY_MAP the scrolling content gives way to the Weex answer page, and this
            // activity is registered with ActivityHelper under its class name.
            if (courseType.equals(STUDY_MAP)) {
                //互动试卷测试
                showAnswerView(obj);
                ActivityHelper.INSTANCE.addActivity(getLocalClassName(), this);
            }
        }

        if (obj.containsKey("videoInfoDTOList")) {
            // The parsed list replaces the empty default; the null check below covers a null
            // result.
            datas = JSON.parseArray(obj.getString("videoInfoDTOList"), VideoItem.class);
        }
        if (obj.containsKey("type")) {
            type = obj.getString("type");
        }
        if (obj.containsKey("sourceId")) {
            sourceId = obj.getString("sourceId");
        }
        if (obj.containsKey("sourceName")) {
            sourceName = obj.getString("sourceName");
        }
        if (obj.containsKey("hiddenBottom") && obj.getBoolean("hiddenBottom")) {
            bottom_bar.setVisibility(View.GONE);
        }

        // With episodes the detail comes from the group endpoint. Otherwise the extra itself is
        // the detail, and the episode strip and full list are hidden.
        if (datas != null && datas.size() > 0) {
            getVideoGroup();
        } else {
            initPlayDetail(obj);
            ll_xuanji.setVisibility(View.GONE);
            ll_all.setVisibility(View.GONE);
            startPlay(false);
        }

        // The timer is stopped before the record is saved, so no tick can change time or
        // nowProgress during the save. In STUDY_MAP mode the activity does not finish here; the
        // back event is only passed to the Weex page.
        back.setOnClickListener(v -> {
            stopTime();
            saveVideoRecord();
            if (courseType != null) {
                if (courseType.equals(STUDY_MAP)) {
                    notifyWeexBackEvent();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        });
    }

    /**
     * 初始化视频列表
     */
    private void initVideoList() {
        recyclerView = findViewById(R.id.rv_videos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, RecyclerView.HORIZONTAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.my_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        videoAdapter = new VideoAdapter(this, datas);
        videoAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(videoAdapter);

        rv_videos_all = findViewById(R.id.rv_videos_all);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        rv_videos_all.addItemDecoration(new GridDividerItemDecoration(this, DividerItemDecoration.HORIZONTAL, false));
        rv_videos_all.setLayoutManager(gridLayoutManager);
        rv_videos_all.setAdapter(videoAdapter);

        rv_des_all = findViewById(R.id.rv_des_all);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(DividerItemDecoration.VERTICAL);
        rv_des_all.setLayoutManager(linearLayoutManager2);
        VideoDesAdapter videoDesAdapter = new VideoDesAdapter(this, datas);
        rv_des_all.setAdapter(videoDesAdapter);

        // Guards against a reserve3 that points past the end of the list; then no episode is
        // marked as playing.
        if (current < datas.size()) {
            datas.get(current).setPlaying(true);
        }
    }

    /**
     * Toggles the description text and swaps the arrow icon to match.
     */
    public void clickdes(View view) {
        if (tv_des.getVisibility() == View.VISIBLE) {
            tv_des.setVisibility(View.GONE);
            iv_des.setImageDrawable(getResources().getDrawable(R.drawable.icon_close));
        } else {
            tv_des.setVisibility(View.VISIBLE);
            iv_des.setImageDrawable(getResources().getDrawable(R.drawable.icon_open));
        }
    }

    /**
     * Dislike toggles: from none or like it requests "2", and from dislike it requests "0" to
     * clear it.
     */
    public void clickbad(View view) {
        addScore(grade.equals("0") || grade.equals("1") ? "2" : "0");
    }

    /**
     * Like toggles the same way: from none or dislike it requests "1", and from like it requests
     * "0".
     */
    public void clickgood(View view) {
        addScore(grade.equals("0") || grade.equals("2") ? "1" : "0");
    }

    /**
     * Chooses add or cancel from isCollect as last confirmed by the server.
     */
    public void clickcollect(View view) {
        if (isCollect) {
            cancelUserCollect();
        } else {
            addUserCollect();
        }
    }

    /**
     * Returns from the full episode panel to the scrolling detail view; clickall below does the
     * reverse.
     */
    public void clickcloseall(View view) {
        sv_content.setVisibility(View.VISIBLE);
        ll_all.setVisibility(View.GONE);
    }

    public void clickall(View view) {
        sv_content.setVisibility(View.GONE);
        ll_all.setVisibility(View.VISIBLE);
    }

    /**
     * Episode-number tab: the tab turns blue and the grid is shown in place of the per-episode
     * descriptions. clickfenjides does the reverse.
     */
    public void clickxj(View view) {
        tv_xj.setTextColor(getResources().getColor(R.color.player_blue));
        tv_fjjj.setTextColor(getResources().getColor(R.color.player_black));
        rv_videos_all.setVisibility(View.VISIBLE);
        rv_des_all.setVisibility(View.GONE);
    }

    public void clickfenjides(View view) {
        tv_xj.setTextColor(getResources().getColor(R.color.player_black));
        tv_fjjj.setTextColor(getResources().getColor(R.color.player_blue));
        rv_videos_all.setVisibility(View.GONE);
        rv_des_all.setVisibility(View.VISIBLE);
    }


    /**
     * Puts the drawable to the left of the text in one of the bottom bar labels.
     */
    private void setBottomDrawable(TextView textView, int id) {
        Drawable drawable = getDrawable(id);
        drawable.setBounds(0, 0, 48, 48);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Favourites are shown with a blue label and filled icon, and otherwise with a grey label and
     * outline icon.
     */
    private void setCollect(boolean isCollect) {
        if (isCollect) {
            setBottomDrawable(collect, R.drawable.shoucang);
            collect.setTextColor(getResources().getColor(R.color.player_blue));
        } else {
            setBottomDrawable(collect, R.drawable.shoucang2);
            collect.setTextColor(getResources().getColor(R.color.oa_color_gray_1));
        }
    }

    /**
     * "1" shows like in blue and hides dislike, "2" does the reverse, and "0" shows both grey. An
     * empty or unknown grade leaves the bar unchanged.
     */
    private void setBottomStatus(String grade) {
        if (TextUtils.isEmpty(grade)) return;
        switch (grade) {
            case "0":
                setBottomDrawable(bad, R.drawable.diancai2);
                bad.setVisibility(View.VISIBLE);
                bad.setTextColor(getResources().getColor(R.color.oa_color_gray_1));
                setBottomDrawable(good, R.drawable.dianzan2);
                good.setVisibility(View.VISIBLE);
                good.setTextColor(getResources().getColor(R.color.oa_color_gray_1));
                break;
            case "1":
                good.setVisibility(View.VISIBLE);
                setBottomDrawable(good, R.drawable.dianzan);
                good.setTextColor(getResources().getColor(R.color.player_blue));
                bad.setVisibility(View.GONE);
                setBottomDrawable(bad, R.drawable.diancai2);
                bad.setTextColor(getResources().getColor(R.color.oa_color_gray_1));
                break;
            case "2":
                bad.setVisibility(View.VISIBLE);
                setBottomDrawable(bad, R.drawable.diancai);
                bad.setTextColor(getResources().getColor(R.color.player_blue));
                good.setVisibility(View.GONE);
                setBottomDrawable(good, R.drawable.dianzan2);
                good.setTextColor(getResources().getColor(R.color.oa_color_gray_1));
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            // 2: playing, 6: auto complete
            if (videoPlayer.getCurrentState() == 2 || videoPlayer.getCurrentState() == 6) {
                videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.b(this)) {
            return;
        }
        stopTime();
        saveVideoRecord();
        // Same finish rule as the back icon: STUDY_MAP hands the event to the Weex page instead of
        // closing.
        if (courseType != null) {
            if (courseType.equals(STUDY_MAP)) {
                notifyWeexBackEvent();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTime();
        if (isPlay) {
            videoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        //Weex 释放资源
        if (mWeexContainer != null) {
            mWeexContainer = null;
        }
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
        // Pairs with the registration in initView, so events are no longer delivered to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onItemClick(View v, int position) {
        if (position == current) return;
        //释放掉之前的
        stopTime();
        videoPlayer.getCurrentPlayer().release();
        //记录上一个播放时间
        saveVideoRecord();

        savePlayCount();

        datas.get(position).setPlaying(true);
        datas.get(current).setPlaying(false);
        // The old episode keeps its position in seconds, so tapping it again resumes there; 83500
        // ms is stored as "83".
        datas.get(current).setNowProgress(String.valueOf(nowProgress / 1000));
        videoAdapter.notifyDataSetChanged();
        //重新开始播放
        current = position;
        recyclerView.scrollToPosition(position);
        rv_videos_all.scrollToPosition(position);
        rv_des_all.scrollToPosition(position);
        VideoItem videoItem = datas.get(position);

        coverUrl = videoItem.getCoverUrl();
        videoUrl = videoItem.getVideoUrl();
        videoId = videoItem.getId();
        tv_des.setText(videoItem.getDes());
        tv_name.setText(videoItem.getName());
        // Titles of 11 or more characters are cut to their first 11 and followed by "...".
        title.setText(videoItem.getName().length() < 11 ? videoItem.getName() : videoItem.getName().substring(0, 11) + "...");
        tv_username.setText(videoItem.getOrgName() + "  " + videoItem.getOnlineTime());
        viewnum.setText(String.valueOf(videoItem.getReserve5()));
        // The item stores seconds and may hold a fraction: "12.5" gives 12500 ms. An empty value
        // starts from zero.
        if (!TextUtils.isEmpty(videoItem.getNowProgress())) {
            nowProgress = (int) (Double.parseDouble(videoItem.getNowProgress()) * 1000);
        } else {
            nowProgress = 0;
        }
        // Unlike the first start, this presses the start button so the new episode plays without
        // another tap.
        startPlay(true);
    }

    @Override
    public void onPause() {
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }
    }

    @Override
    public void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStop();
        }
    }

    /**
     * 显示答题页面
     */
    private void showAnswerView(JSONObject objs) {
        sv_content.setVisibility(View.GONE);
        ll_all.setVisibility(View.GONE);
        mWeexContainer.setVisibility(View.VISIBLE);
        if (objs.containsKey("answerURL")) {
            String answerURL = objs.getString("answerURL");
            renderPageByURL(mWXSDKInstance, answerURL, null);
        }
    }

    /**
     * The URL serves as both page name and bundle URL, and the page is rendered asynchronously.
     * The result arrives in onViewCreated.
     */
    private void renderPageByURL(WXSDKInstance instance, String URL, String jsonInitData) {
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", URL);
        instance.setTrackComponent(true);
        instance.renderByUrl(URL, URL, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }


    /**
     * The analyzer may return a wrapper view, which is used in place of the page view. The view is
     * added only if it has no parent yet, replacing the container's earlier children.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        View root = null;
        if (mWxAnalyzerDelegate != null) {
            root = mWxAnalyzerDelegate.onWeexViewCreated(instance, view);
        }
        if (root != null) {
            view = root;
        }
        if (view.getParent() == null) {
            mWeexContainer.removeAllViews();
            mWeexContainer.addView(view);
        }
        mWeexContainer.requestLayout();
    }

    /**
     * Sends the global "onBackPressed" event to the Weex page; closing the screen is left to the
     * page.
     */
    private void notifyWeexBackEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put("onBackPressed", "onBackPressed");
        mWXSDKInstance.fireGlobalEventCallback("onBackPressed", params);
    }

    public TextView error;
    public LinearLayout ll_video;

    /**
     * Runs on the main thread because it changes layout. Key "hidden" removes the bottom margin
     * and hides the bottom bar; any other key restores a 50 px margin and shows the bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHiddenEvent(JsSaveData data) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_video.getLayoutParams();
        if (data.getKey().equals("hidden")) {
            params.bottomMargin = 0;
            ll_video.setLayoutParams(params);
            bottom_bar.setVisibility(View.GONE);
        } else {
            params.bottomMargin = 50;
            ll_video.setLayoutParams(params);
            bottom_bar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each call makes a new Timer that ticks every second after a one-second delay, on its own
     * thread, and does not cancel an earlier one. Callers must run stopTime before starting again.
     */
    private void startTime() {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // 2: playing
                if (videoPlayer.getCurrentState() == 2) {
                    nowProgress = videoPlayer.getCurrentPositionWhenPlaying();
                    totalLength = videoPlayer.getDuration();
                    params.put("currentLength", nowProgress);
                    params.put("totalLength", totalLength);
                    // Before the player reports a position or duration, both are zero, and the
                    // tick skips the event, the counter and the saves.
                    if (nowProgress == 0 && totalLength == 0) return;
                    mWXSDKInstance.fireGlobalEventCallback("nowProgress", params);
                    synchronized (PlayVideoActivity2.this) {
                        time++;
                    }
                    // Records are uploaded about every ten counted seconds. A successful save
                    // subtracts what it sent, so time 10 drops to 0 or to the ticks that passed
                    // meanwhile, and the next save comes ten ticks later.
                    if (time % 10 == 0) {
                        saveVideoRecord();
                    }
                    // Called every playing second; the flags inside let it send at most one
                    // request in flight and stop once the count is confirmed.
                    savePlayCount();
                    isComplete = true;
                }
                // 6: auto complete
                if (videoPlayer.getCurrentState() == 6 && isComplete) {
                    isComplete = false;
                    totalLength = videoPlayer.getDuration();
                    params.put("currentLength", totalLength);
                    params.put("totalLength", totalLength);
                    mWXSDKInstance.fireGlobalEventCallback("nowProgress", params);
                    saveVideoRecord();
                }
            }
        };
        if (timer != null) {
            timer.scheduleAtFixedRate(timerTask, 1000, 1000);
        }
    }

    /**
     * The active timer; stopTime cancels it, and a cancelled Timer cannot be scheduled again.
     */
    public Timer timer;

    /**
     * Resets the tick counter and play-count flag for the new videoId, rebuilds the player, starts
     * the timer and refreshes rating and favourite state. isAuto presses start so playback begins
     * at once.
     */
    private void startPlay(boolean isAuto) {
        time = 0;
        SAVEPLAYCOUNT = false;
        initPlayer();
        startTime();
        //检查是否添加过评分
        checkVideoScore();
        //检查是否收藏
        checkVideoCollect();
        if (isAuto) {
            videoPlayer.getStartButton().performClick();
        }
    }

    private void stopTime() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Sends the play count for the current videoId. A failure or unsuccessful reply clears only
     * the pending flag, so the next playing tick retries.
     */
    private void savePlayCount() {
        if (!SAVEPLAYCOUNT && !countPlayPending && countPlayUrl != null) {
            countPlayPending = true;
            final String countedId = videoId;
            JSONObject obj = new JSONObject();
            obj.put("videoId", videoId);
            HttpHelper.getInstance().postBiao(this, countPlayUrl, obj.toJSONString(), new HttpHelper.HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    countPlayPending = false;
                    if (data != null) {
                        JSONObject obj = JSON.parseObject(data);
                        if (obj.containsKey("successed") && obj.getBoolean("successed")) {
                            // A reply that arrives after an episode switch is ignored for the new
                            // episode, so that episode is still counted.
                            if (TextUtils.equals(countedId, videoId)) {
                                SAVEPLAYCOUNT = true;
                            }
                        }
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    countPlayPending = false;
                }
            });
        }
    }

    /**
     * 保存视频播放记录
     */
    private void saveVideoRecord() {
        if (saveRecordUrl != null && time != 0) {
            final long seeLength;
            synchronized (PlayVideoActivity2.this) {
                // The counter is read once under the lock. Ticks that arrive during the request
                // are kept for the next save.
                seeLength = time;
            }
            JSONObject obj = new JSONObject();
            obj.put("videoId", videoId);
            obj.put("seeLength", seeLength);
            obj.put("nowProgress", nowProgress / 1000);
            obj.put("totalLength", totalLength / 1000);
            obj.put("type", type);
            obj.put("sourceId", sourceId);
            obj.put("tsourceName", sourceName);
            HttpHelper.getInstance().postBiao(this, saveRecordUrl, obj.toJSONString(), new HttpHelper.HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    if (TextUtils.isEmpty(data)) return;
                    JSONObject obj = JSON.parseObject(data);
                    if (obj.containsKey("successed") && obj.getBoolean("successed")) {
                        synchronized (PlayVideoActivity2.this) {
                            // Only the amount sent is removed. If time was 25 when posted and 28
                            // on success, 3 remain. If startPlay reset it to 0 meanwhile, max
                            // keeps it at 0 instead of -25.
                            time = Math.max(0, time - seeLength);
                        }
                    }
                }

                @Override
                public void onFail(String errorMsg) {

                }
            });
        }
    }
}
