/*
 * Plays a course video with GSYVideoPlayer, shows its details, episode list and rating, and
 * reports viewing to the server. initData reads the endpoint URLs and an optional episode list
 * from the JSON in the "msg" extra. With episodes, getVideoGroup fetches details and then runs
 * initPlayDetail, initVideoList and startPlay in that order; otherwise the extra itself is treated
 * as the single video's details. startPlay sets up the player for the current videoUrl, coverUrl
 * and nowProgress and starts a one-second Timer whose ticks update nowProgress, totalLength and
 * time, upload a progress record and request a play count. Switching episodes, the back icon and
 * onBackPressed stop that timer and upload the remaining seconds first.
 */
package com.bravero.im.activity.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bravero.im.R;
import com.bravero.im.activity.BaseActivity;
import com.bravero.im.helper.HttpHelper;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.StatusBarUtils;
import com.bravero.im.view.CustomGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放界面
 */

public class PlayVideoActivity extends BaseActivity implements VideoAdapter.MyViewHolder.OnItemClickListener {
    public static final String TAG = "PlayVideoActivity";
    public String token;
    public String operNo;
    //视频列表
    public ScrollView sv_content;
    public RecyclerView rv_des_all;
    public RecyclerView rv_videos_all;
    public LinearLayout ll_xuanji;
    public TextView tv_xj;
    public TextView tv_fjjj;
    public RecyclerView recyclerView;
    public VideoAdapter videoAdapter;
    /**
     * Shared by the episode strip, the episode grid and the description list. initData replaces it
     * with the parsed videoInfoDTOList, which can be null; initData checks for that.
     */
    public List<VideoItem> datas = new ArrayList<>();
    public TextView title;
    public ImageView back;
    public LinearLayout ll_all;
    public TextView tv_all;

    //评分
    public TextView tv_username;
    public TextView tv_name;
    public TextView tv_viewnum;
    public TextView tv_end;
    public TextView tv_des;
    public ImageView iv_des;
    public RatingBar ratingBar;
    public TextView tv_grade;
    public TextView tv_submit;
    public float star;
    /**
     * Set once the play count of the episode shown is accepted. After that, savePlayCount sends
     * nothing more until another episode starts.
     */
    public boolean SAVEPLAYCOUNT;
    /**
     * True while a play-count request is in flight, so later ticks do not send a second one.
     * Volatile because the timer thread reads it while the HTTP callbacks write it. Either reply
     * clears it.
     */
    private volatile boolean countPlayPending;

    //播放控制
    public CustomGSYVideoPlayer videoPlayer;
    public OrientationUtils orientationUtils;
    /**
     * Set to true in onPrepared. onDestroy releases the player, and onConfigurationChanged
     * forwards changes, only once it is true.
     */
    public boolean isPlay;
    public boolean isPause;
    public String groupUrl;//获取同课程视频list
    public String name;
    public String categoryId;
    public String coverUrl; //封面
    public String videoUrl; //视频URL
    public String videoId;
    public String isAddScoreUrl;//是否打分
    public String addScoreUrl;//打分
    public String saveRecordUrl;//上传播放进度
    public String countPlayUrl;//上传点击次数
    public String reserve3;//用户上次播放进度（第几集）
    public String reserve7;//更新结束标志1是完结
    /**
     * Whole seconds, as read from the server or an episode item and as sampled by the timer.
     * setSeekOnStart multiplies by 1000.
     */
    public int nowProgress;//当前播放时间
    /**
     * Index in datas of the episode now playing. initPlayDetail sets it from reserve3 minus one,
     * so reserve3 "3" gives index 2. onItemClick moves it.
     */
    public int current = 0;

    @Override
    public void initData() {
        token = LoginHelper.INSTANCE.getLoginToken(this);
        operNo = LoginHelper.INSTANCE.getLoginInfo(this).getOperNo();
        Intent intent = getIntent();
        String msg = intent.getStringExtra("msg");
        JSONObject json = JSON.parseObject(msg);
        saveRecordUrl = json.getString("uploadURL");
        countPlayUrl=json.getString("countPlay");
        isAddScoreUrl = json.getString("queryScore");
        addScoreUrl = json.getString("addScore");
        groupUrl = json.getString("groupUrl");
        categoryId = json.getString("categoryId");
        name = json.getString("name");
        datas = JSON.parseArray(json.getString("videoInfoDTOList"), VideoItem.class);
        // Titles shorter than 11 characters are shown whole. A 15-character name shows its first
        // 11 characters followed by "...".
        title.setText(name.length() < 11 ? name : name.substring(0, 11) + "...");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is stopped before the upload so no tick changes time or nowProgress
                // while the record is built.
                stopTime();
                saveVideoRecord();
                finish();
            }
        });
        // A non-empty list needs the group request before anything plays. Otherwise the extra's
        // own fields describe the one video, and the episode panels are hidden.
        if (datas != null && datas.size() > 0) {
            getVideoGroup();
        } else {
            //没有视频列表时直接播放单个视频
            initPlayDetail(json);
            ll_xuanji.setVisibility(View.GONE);
            ll_all.setVisibility(View.GONE);
            startPlay(false);
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_play_video;
    }

    @Override
    public void initView() {
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.initTransparentBar(this);
        back = (ImageView) findViewById(R.id.iv_back);
        title = findViewById(R.id.tv_video_title);
        videoPlayer = (CustomGSYVideoPlayer) findViewById(R.id.video_player);
        tv_des = findViewById(R.id.tv_des);
        iv_des = findViewById(R.id.iv_des);
        ratingBar = findViewById(R.id.ratingbar);
        sv_content = (ScrollView) findViewById(R.id.sv_content);
        ll_xuanji = findViewById(R.id.ll_xuanji);
        ll_all = findViewById(R.id.ll_all);
        tv_all = findViewById(R.id.tv_all);
        tv_xj = findViewById(R.id.tv_xj);
        tv_fjjj = findViewById(R.id.tv_fjjj);
        tv_grade = findViewById(R.id.tv_grade);
        tv_submit = findViewById(R.id.tv_submit);
        tv_username = findViewById(R.id.tv_username);
        tv_name = findViewById(R.id.tv_name);
        tv_viewnum = findViewById(R.id.tv_viewnum);
        tv_end = findViewById(R.id.tv_end);

        // Submit stays inactive until the rating listener sees a rating above zero.
        tv_submit.setClickable(false);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                // A rating above zero shows its grade word and turns submit blue and clickable. A
                // reset to zero clears the word and greys submit out again.
                if (rating > 0) {
                    setGrade(rating);
                    tv_submit.setClickable(true);
                    tv_submit.setBackground(getResources().getDrawable(R.drawable.shape_button_blue));
                } else {
                    tv_grade.setText("");
                    tv_submit.setClickable(false);
                    tv_submit.setBackground(getResources().getDrawable(R.drawable.shape_button_gray));
                }
            }
        });

    }


    /**
     * Replaced by a new Timer on each startTime call. stopTime cancels the current one.
     */
    public Timer timer;
    /**
     * Counts playing seconds not yet covered by a successful upload and is posted as seeLength.
     */
    public long time;//开始计数时长,分段上传
    public int seeLength;
    /**
     * Duration in milliseconds from getDuration, sampled on each playing tick, and 0 until the
     * first tick.
     */
    public long totalLength;
    public int errorTime;

    /**
     * Swaps the scrolling detail content for the full episode panel. clickcloseall swaps them
     * back.
     */
    public void clickall(View view) {
        sv_content.setVisibility(View.GONE);
        ll_all.setVisibility(View.VISIBLE);
    }

    public void clickcloseall(View view) {
        sv_content.setVisibility(View.VISIBLE);
        ll_all.setVisibility(View.GONE);
    }

    /**
     * Toggles the description text, and its arrow icon to match.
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
     * Selects the description tab. rv_videos_all and rv_des_all are assigned only in
     * initVideoList, so this and clickxj rely on the episode-list path having run.
     */
    public void clickfenjides(View view) {
        tv_xj.setTextColor(getResources().getColor(R.color.player_black));
        tv_fjjj.setTextColor(getResources().getColor(R.color.player_blue));
        rv_videos_all.setVisibility(View.GONE);
        rv_des_all.setVisibility(View.VISIBLE);
    }

    public void clicksubmit(View view) {
        star = ratingBar.getRating();
        // A rating of 0 cannot be submitted. The star value stays in the field so addScore's
        // success path can reuse it.
        if (star == 0) {
            Toast.makeText(this, "请先评分！", Toast.LENGTH_SHORT).show();
            return;
        }
        addScore(String.valueOf(star));

    }

    public void clickxj(View view) {
        tv_xj.setTextColor(getResources().getColor(R.color.player_blue));
        tv_fjjj.setTextColor(getResources().getColor(R.color.player_black));
        rv_videos_all.setVisibility(View.VISIBLE);
        rv_des_all.setVisibility(View.GONE);
    }

    /**
     * 获取同集视频列表，初始化显示视频列表
     */
    private void getVideoGroup() {
        // With no group URL the method returns before any request, so nothing is loaded or started
        // on this path.
        if (groupUrl == null) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("categoryId", categoryId);
        json.put("name", name);
        HttpHelper.getInstance().postBiao(this, groupUrl, json.toJSONString(), new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    Log.d(TAG, "onSuccess: getVideoGroup===" + s);
                    try {
                        JSONObject json = JSON.parseObject(s);
                        // The reply is used only when its "successed" flag is true. Any other
                        // reply is ignored without a message.
                        if (json.containsKey("successed") && json.getBoolean("successed")) {
                            JSONObject res = json.getJSONObject("returnObject");
                            // Order matters. initPlayDetail sets current from reserve3 before
                            // initVideoList marks datas.get(current) as playing. startPlay needs
                            // the videoUrl, coverUrl and nowProgress that initPlayDetail fills in.
                            initPlayDetail(res);
                            initVideoList();
                            startPlay(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or setup failure in the steps above lands here. The user gets
                        // the same network message as on a failed request.
                        AppUtils.showToast(PlayVideoActivity.this, "网络异常！");
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // Posted to the UI thread because the toast is shown from the failure callback.
                runOnUiThread(() -> AppUtils.showToast(PlayVideoActivity.this, "网络异常！"));
            }
        });
    }

    private void initPlayDetail(JSONObject res) {
        Log.d(TAG, "initPlayDetail: " + res.toJSONString());
        String des = res.getString("des");
        String orgName = res.getString("orgName");
        String onlineTime = res.getString("onlineTime");
        name = res.getString("name");
        // getIntValue yields 0 when reserve5 is absent, so the view count then shows "0".
        reserve5 = res.getIntValue("reserve5");
        tv_des.setText(des);
        tv_name.setText(name);
        title.setText(name.length() < 11 ? name : name.substring(0, 11) + "...");
        tv_username.setText(orgName + "  " + onlineTime);
        tv_viewnum.setText(String.valueOf(reserve5));
        videoUrl = res.getString("videoUrl");
        coverUrl = res.getString("coverUrl");
        videoId = res.getString("id");
        // An exception at any step skips the remaining ones. A non-numeric reserve3, for example,
        // leaves tv_end unset and nowProgress unchanged, without a message.
        try {
            if (res.containsKey("reserve3")) {
                reserve3 = res.getString("reserve3");
                Log.d(TAG, "initPlayDetail: 用户上次播放第" + reserve3 + "集");
            }
            // An empty reserve3, or one equal to the literal text shown, leaves current at its
            // previous value.
            if (!TextUtils.isEmpty(reserve3) && !reserve3.equals("${bsVideoInfo.reserve3}")) {
                current = Integer.parseInt(reserve3) - 1;
                Log.d(TAG, "initPlayDetail: current=" + current);
            }
            if (res.containsKey("reserve7")) {
                reserve7 = res.getString("reserve7");
            }
            // Only the exact string "1" shows the finished label. Absent or any other value shows
            // the updating label.
            if (!TextUtils.isEmpty(reserve7) && reserve7.equals("1")) {//更新结束
                tv_end.setText("已完结");
            } else {
                tv_end.setText("更新中");
            }
            if (res.containsKey("nowProgress")) {//继续播放
                if (res.getString("nowProgress") != null) {
                    String s = res.getString("nowProgress");
                    // The fraction is cut off before parsing, so "125.7" becomes 125 seconds.
                    if (s.contains(".")) {
                        s = s.split("\\.")[0];
                    }
                    nowProgress = Integer.parseInt(s);
                    Log.d(TAG, "initPlayDetail: nowProgress=" + nowProgress);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "initPlayDetail: " + e.getMessage());
        }

    }

    private void initVideoList() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_videos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Horizontal divider drawn with my_divider between the cards of the horizontal strip.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        Drawable drawable = getResources().getDrawable(R.drawable.my_divider);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        // One adapter instance backs both the strip and the five-column grid, so a single
        // notifyDataSetChanged in onItemClick refreshes the playing mark in both.
        videoAdapter = new VideoAdapter(this, datas);
        videoAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(videoAdapter);
        //所有视频
        rv_videos_all = (RecyclerView) findViewById(R.id.rv_videos_all);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        rv_videos_all.addItemDecoration(new GridDividerItemDecoration(this, 0, false));
        rv_videos_all.setLayoutManager(gridLayoutManager);
        rv_videos_all.setAdapter(videoAdapter);

        //所有简介
        rv_des_all = (RecyclerView) findViewById(R.id.rv_des_all);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_des_all.setLayoutManager(linearLayoutManager);
        // The description list has its own adapter over the same datas list.
        VideoDesAdapter desAdapter = new VideoDesAdapter(this, datas);
        rv_des_all.setAdapter(desAdapter);
        // Guards against a reserve3 larger than the list. In that case no episode is marked
        // playing.
        if (current < datas.size()) {
            datas.get(current).setPlaying(true);
        }
    }

    public int reserve5;

    private void startPlay(boolean playAuto) {
        // Each episode starts with no unreported seconds and with its play count not yet accepted.
        time = 0;
        SAVEPLAYCOUNT = false;
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        //初始化orientationUtils
        if (orientationUtils != null) orientationUtils.releaseListener();
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //是否启动旋转横屏，true表示启动
        orientationUtils.setEnable(false);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide loads the cover asynchronously into a fresh ImageView, used as the player's
        // thumbnail until playback begins.
        Glide.with(this).load(coverUrl).into(imageView);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // setSeekOnStart takes milliseconds, so a resume point of 125 seconds becomes 125000. A
        // nowProgress of 0 plays from the start.
        gsyVideoOption
                .setThumbImageView(imageView)//设置缩略图
                .setNeedShowWifiTip(false)//是否需要显示wifi提示
                .setIsTouchWiget(true)//设置为true，对进度条等手势的处理
                .setRotateViewAuto(false)//自动旋转
                .setLockLand(false)//是否锁定横屏
                .setAutoFullWithSize(false)//true是按视频尺寸的全屏方式播放，false直接横屏
                .setShowFullAnimation(false)//false关闭全屏动画
                .setNeedLockFull(true)//是否需要锁屏的全屏手势
                .setUrl(videoUrl)//设置url
                .setCacheWithPlay(false)//是否边缓存边播放
                .setVideoTitle(name)
                .setSeekOnStart(nowProgress*1000)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPlayError(String url, Object... objects) {
                        Log.d(TAG, "onPlayError: ");
                        // Playback errors only show a toast. The timer keeps running but counts
                        // nothing, since the player is not in the playing state.
                        AppUtils.showToast(PlayVideoActivity.this, "网络异常！");
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        // Marks the player as prepared. onDestroy and onConfigurationChanged wait
                        // for this.
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            //配合下方的onConfigurationChanged
                            orientationUtils.setEnable(!lock);
                        }
                    }
                })
                .build(videoPlayer);
        // Replaces the player's own fullscreen handling. The screen is rotated through
        // orientationUtils first, then the player's window fullscreen is entered.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                videoPlayer.startWindowFullscreen(PlayVideoActivity.this, true, true);
            }
        });
        // The timer and the score query start for every episode, whether or not playback is
        // automatic.
        startTime();
        checkVideoScore();
        // The first load leaves playback to the user. An episode switch presses the start button
        // in code so the new episode plays at once.
        if (playAuto) {
            videoPlayer.getStartButton().performClick();
        }
    }

    /**
     * 保存视频播放记录--播放计时到十秒时上传，关闭界面或切换集时也上传
     */
    private void saveVideoRecord() {
        // time counts playing seconds not yet uploaded, so zero means there is
        // nothing new to report.
        if (saveRecordUrl == null || time == 0) {
            return;
        }
        // Skips the upload while neither a position nor a duration has been sampled yet.
        if (nowProgress == 0 && totalLength == 0) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("videoId", videoId);
        // seeLength is in seconds, one per tick, as is nowProgress. totalLength is converted from
        // milliseconds, so 95000 ms is sent as 95.
        final long sentTime = time;
        // sentTime holds the count that went into this request. If 10 seconds are sent and the
        // timer reaches 13 before the reply, success leaves 3.
        json.put("seeLength", sentTime);
        json.put("nowProgress", nowProgress);
        json.put("totalLength", totalLength / 1000);
        Log.d(TAG, "saveVideoRecord: " + json.toJSONString());
        // The JSON body is built before this call, so later changes to videoId or nowProgress do
        // not alter this request.
        HttpHelper.getInstance().postBiao(this, saveRecordUrl, json.toJSONString(), new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                Log.d(TAG, "onSuccess: " + s);
                try {
                    JSONObject object = JSON.parseObject(s);
                    if (object.containsKey("successed") && object.getBoolean("successed")) {
                        // Only the sent seconds are removed, and only on success, so seconds from a
                        // failed upload or counted meanwhile are carried into the next one.
                        synchronized (PlayVideoActivity.this) {
                            // The clamp keeps time from going below zero if it was reset to 0 by
                            // startPlay while the request was out.
                            time = Math.max(0, time - sentTime);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * 查询是否已评分
     */
    private void checkVideoScore() {
        // Without a query URL the rating bar keeps its current state.
        if (isAddScoreUrl == null) return;
        JSONObject json = new JSONObject();
        json.put("videoId", videoId);
        HttpHelper.getInstance().postBiao(this, isAddScoreUrl, json.toJSONString(), new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "onSuccess: checkVideoScore===" + s);
                try {
                    if (s != null) {
                        JSONObject json = JSON.parseObject(s);
                        if (json.containsKey("successed") && json.getBoolean("successed")) {
                            // returnObject is read as a string and parsed again, then its "score"
                            // is shown.
                            JSONObject res = JSON.parseObject(json.getString("returnObject"));
                            star = res.getFloat("score");
                            setRatingbar(star);
                        } else {
                            // A reply without "successed" true counts as not yet scored. That
                            // unlocks the bar and shows submit.
                            setRatingbar(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void savePlayCount() {
        // Called on every playing tick. It returns early once the count is accepted for this
        // episode, while a request is pending, or when no count URL was given.
        if (SAVEPLAYCOUNT || countPlayPending || (countPlayUrl == null)) return;
        countPlayPending = true;
        // Captured so a reply that arrives after an episode switch is not credited to the new
        // episode.
        final String countedId = videoId;
        JSONObject json = new JSONObject();
        json.put("videoId", videoId);
        HttpHelper.getInstance().postBiao(this, countPlayUrl, json.toJSONString(), new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "onSuccess: savePlayCount===" + s);
                countPlayPending = false;
                try {
                    if (s != null) {
                        JSONObject json = JSON.parseObject(s);
                        // Only an accepted reply for the episode still shown stops further
                        // requests. Otherwise the next tick sends again.
                        if (json.containsKey("successed") && json.getBoolean("successed") && TextUtils.equals(countedId, videoId)) {
                            SAVEPLAYCOUNT = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                // Clearing the flag on failure lets the next playing tick retry.
                countPlayPending = false;
            }
        });
    }

    /**
     * 开始视频评分
     */
    private void addScore(String grade) {
        // Without a score URL, submitting does nothing.
        if (addScoreUrl == null) return;
        final JSONObject json = new JSONObject();
        json.put("videoId", videoId);
        json.put("score", grade);
        Log.d(TAG, "addScore: " + json.toJSONString());
        HttpHelper.getInstance().postBiao(this, addScoreUrl, json.toJSONString(), new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "onSuccess: addScore===" + s);
                try {
                    if (s != null) {
                        JSONObject json = JSON.parseObject(s);
                        // The server's returnObject text is shown whether or not the score was
                        // accepted.
                        if (json.containsKey("returnObject") && json.getString("returnObject") != null) {
                            Toast.makeText(PlayVideoActivity.this, json.getString("returnObject"), Toast.LENGTH_SHORT).show();
                        }
                        if (json.containsKey("successed") && json.getBoolean("successed")) {
                            // On success the bar is locked at the submitted value and the success
                            // screen receives the same star value.
                            setRatingbar(star);
                            Intent intent = new Intent(PlayVideoActivity.this, EvaluateSuccessActivity.class);
                            intent.putExtra("star", star);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void setGrade(float rating) {
        // Thresholds are strict, so 4.5 gives "非常好", exactly 3.0 gives "一般", and 1.0 or below
        // gives "非常差".
        if (rating > 4) {
            tv_grade.setText("非常好");
        } else if (rating > 3) {
            tv_grade.setText("好");
        } else if (rating > 2) {
            tv_grade.setText("一般");
        } else if (rating > 1) {
            tv_grade.setText("差");
        } else {
            tv_grade.setText("非常差");
        }
    }

    private void setRatingbar(float star) {
        ratingBar.setRating(star);
        // A listener that consumes every touch makes an existing score read-only, and submit is
        // hidden.
        if (star > 0) {
            ratingBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels: 15 above and 38 below the bar.
            layoutParams.setMargins(0, 15, 0, 38);
            ratingBar.setLayoutParams(layoutParams);
            tv_submit.setVisibility(View.GONE);
        } else {
            // Removing the touch listener lets the user rate again.
            ratingBar.setOnTouchListener(null);
            tv_submit.setVisibility(View.VISIBLE);
        }
    }

    private void startTime() {
        // A cancelled java.util.Timer cannot be scheduled again, so each start needs a new one.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread once a second, after a one-second delay. It
                // counts only while the player is in the playing state, so paused or buffering
                // time is not included. nowProgress is in seconds, totalLength in milliseconds.
                if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                    nowProgress = videoPlayer.getCurrentPositionWhenPlaying() / 1000;
                    totalLength = videoPlayer.getDuration();
                    synchronized (PlayVideoActivity.this) {
                        time++;
                    }
                    // Uploads only when the count equals exactly 10. A successful upload subtracts
                    // the seconds it sent and counting goes on. Without that, later ticks pass 10
                    // and no further periodic upload happens until a back press or episode switch.
                    if (time == 10) {
                        saveVideoRecord();
                    }
                    //回调播放次数
                    savePlayCount();
                }
            }
        };
        if (timer != null) {
            timer.scheduleAtFixedRate(timerTask, 1000, 1000);
        }
    }

    private void stopTime() {
        if (timer != null) {
            // cancel stops further ticks. A tick already running is allowed to finish.
            timer.cancel();
        }
    }

    @Override
    public void onPause() {
        // The player is paused before the activity's own onPause runs. isPause then blocks
        // configuration forwarding in onConfigurationChanged.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        // Resumes the player that was paused in onPause. The false argument is passed as it stands
        // to onVideoResume.
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            // Rotates back to portrait first, whether or not the press then leaves the screen.
            orientationUtils.backToProtVideo();
        }
        //返回已被播放器处理时直接返回
        if (GSYVideoManager.b(this)) {
            return;
        }
        // Reached only when GSYVideoManager.b returns false. Stopping the timer before the upload
        // keeps time and nowProgress fixed while the record is built.
        stopTime();
        saveVideoRecord();
        super.onBackPressed();


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //配置改变
        if (isPlay && !isPause) {
            // Forwarded only once the video is prepared and the activity is not paused.
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so the timer thread no longer reads the player after the activity is
        // gone.
        stopTime();
        if (isPlay) {
            videoPlayer.getCurrentPlayer().release();
        }
        // Releases the listener created by the last startPlay.
        if (orientationUtils != null) orientationUtils.releaseListener();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping the episode already playing changes nothing.
        if (position == current) return;//当前播放，不处理
        // Order matters. The timer is stopped and the player released before the upload and count,
        // and both still use the old videoId, nowProgress and time before those fields are
        // replaced below.
        stopTime();
        videoPlayer.getCurrentPlayer().release();
        saveVideoRecord();
        savePlayCount();
        //设置播放状态
        datas.get(position).setPlaying(true);
        datas.get(current).setPlaying(false);
        //保存上一集停留时间
        datas.get(current).setNowProgress(String.valueOf(nowProgress));
        // The new item is marked playing and the old one cleared, and the old item keeps
        // nowProgress so returning to it resumes there. One refresh redraws both the strip and the
        // grid.
        videoAdapter.notifyDataSetChanged();
        current = position;
        //列表滑动
        recyclerView.scrollToPosition(position);
        // All three lists scroll so the new episode is in view.
        rv_videos_all.scrollToPosition(position);
        rv_des_all.scrollToPosition(position);
        VideoItem item = datas.get(position);
        //评分播放重置
        coverUrl = item.getCoverUrl();
        // The new episode's fields replace the old ones before startPlay reads them.
        videoUrl = item.getVideoUrl();
        videoId = item.getId();
        tv_des.setText(item.getDes());
        tv_name.setText(item.getName());
        // Same truncation as in initData: names of 11 or more characters are cut to 11 characters
        // plus "...".
        title.setText(item.getName().length() < 11 ? item.getName() : item.getName().substring(0, 11) + "...");
        tv_username.setText(item.getOrgName() + "  " + item.getOnlineTime());
        tv_viewnum.setText(String.valueOf(item.getReserve5()));
        // Takes a string of seconds, whole or decimal; the fraction is dropped. An empty or absent
        // value counts as 0.
        nowProgress = TextUtils.isEmpty(item.getNowProgress()) ? 0 : (int) Double.parseDouble(item.getNowProgress());
        // Starts the new episode with a fresh timer, a reset time and a reset count flag, and
        // plays it at once.
        startPlay(true);

    }
}
