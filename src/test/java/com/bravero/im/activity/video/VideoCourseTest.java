/*
 * Robolectric tests cover the video course pages, which read the course as JSON from the msg extra
 * and post to URLs named inside it. course() points those URLs at LocalGateway paths, gateway.path
 * gives each path a canned reply, and posted() finds the request for a path. setUp stores login
 * info with operNo E1001 and token tok1, which the course requests carry in their query string.
 * runUntil only polls, so each test asserts the outcome itself. The tests cover choosing an
 * episode from the group reply, parsing progress, rating, likes and favourites, uploading watch
 * time and the raw postBiao callback.
 */
package com.bravero.im.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.helper.HttpHelper;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.AppStatusManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The video course pages read the course from the page, post to the course server and rate or like. */
@RunWith(RobolectricTestRunner.class)
public class VideoCourseTest {

    /**
     * A new gateway is built for each test and closed in tearDown.
     */
    private LocalGateway gateway;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStatusManager.getInstance().setAppStatus(1);
        // The operNo and token stored here appear in course request URLs as
        // token=tok1&operNo=E1001.
        SPHelper.putString(app, LoginHelper.SP_LOGIN_INFO, "{\"operNo\":\"E1001\"}");
        LoginHelper.INSTANCE.putLoginToken(app, "tok1");
        gateway = new LocalGateway();
    }

    @After
    public void tearDown() throws Exception {
        gateway.close();
        AppStatusManager.getInstance().setAppStatus(-1);
    }

    private static MockResponse json(String body) {
        // A MockResponse with the given body and the default status 200.
        return new MockResponse().setBody(body);
    }

    /**
     * Polls up to 500 times with 30 ms sleeps (about 15 s) and ends with one more idle. Unlike
     * LoginTest.await it never fails, so callers check the result themselves.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first request whose path is the given path followed by a query string, for
     * example /course/group?token=tok1&operNo=E1001, or null if there is none.
     */
    private RecordedRequest posted(String path) {
        for (RecordedRequest r : gateway.requests()) {
            if (r.getPath().startsWith(path + "?")) {
                return r;
            }
        }
        return null;
    }

    /**
     * Builds the course JSON: name, categoryId c7 and the gateway URLs for group, queryScore,
     * addScore and uploadURL. extra is inserted before the closing brace exactly as given, so it
     * must start with a comma, for example ,"id":"v5".
     */
    private String course(String extra) {
        return "{\"name\":\"Safety basics\",\"categoryId\":\"c7\",\"groupUrl\":\"" + gateway.url("/course/group")
                + "\",\"queryScore\":\"" + gateway.url("/course/queryScore") + "\",\"addScore\":\""
                + gateway.url("/course/addScore") + "\",\"uploadURL\":\"" + gateway.url("/course/record") + "\"" + extra + "}";
    }

    @Test
    public void coursePlaysTheSavedEpisodeAndARatingOpensTheThanksPage() throws Exception {
        // The group reply picks v2, the second entry in the list. The assertions tie its fields to
        // the page: current becomes 1, nowProgress 125.7 becomes 125, and reserve5 9 becomes the
        // view count.
        gateway.path("/course/group", json("{\"successed\":true,\"exceptionCode\":0,\"returnObject\":{\"id\":\"v2\","
                        + "\"name\":\"Part two\",\"des\":\"d\",\"orgName\":\"HR\",\"onlineTime\":\"2026-01-02\","
                        + "\"videoUrl\":\"http://127.0.0.1/v2.mp4\",\"reserve3\":\"2\",\"reserve7\":\"1\","
                        + "\"nowProgress\":\"125.7\",\"reserve5\":9}}"))
                .path("/course/queryScore", json("{\"successed\":false,\"exceptionCode\":0}"))
                .path("/course/addScore", json("{\"successed\":true,\"exceptionCode\":0,\"returnObject\":\"thanks\"}"));
        String list = ",\"videoInfoDTOList\":[{\"id\":\"v1\",\"name\":\"Part one\"},{\"id\":\"v2\",\"name\":\"Part two\"}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("msg", course(list));
        PlayVideoActivity page = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        // Waits until the group reply has set videoId and the score query has been sent.
        runUntil(() -> page.videoId != null && posted("/course/queryScore") != null);
        // The score query's answer ("not scored yet") must land before the rating is submitted.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        RecordedRequest group = posted("/course/group");
        // Course requests carry the login in the query string and a raw JSON body, not form data;
        // the body here holds categoryId.
        assertTrue(group.getPath().contains("token=tok1&operNo=E1001"));
        JSONObject asked = JSON.parseObject(group.getBody().readUtf8());
        assertEquals("c7", asked.getString("categoryId"));
        assertEquals(1, page.current);
        assertTrue(page.datas.get(1).isPlaying());
        assertEquals(125, page.nowProgress);
        assertEquals("已完结", page.tv_end.getText().toString());
        assertEquals("9", page.tv_viewnum.getText().toString());
        assertEquals(View.VISIBLE, page.tv_submit.getVisibility());

        // A rating of 4 shows its grade label. Submitting posts videoId v2 and score 4.0, the
        // float as text.
        page.ratingBar.setRating(4f);
        assertEquals("好", page.tv_grade.getText().toString());
        page.tv_submit.performClick();
        runUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        JSONObject score = JSON.parseObject(posted("/course/addScore").getBody().readUtf8());
        assertEquals("v2", score.getString("videoId"));
        assertEquals("4.0", score.getString("score"));
        // The toast is the returnObject string from the addScore reply, and the submit button is
        // hidden afterwards.
        assertEquals("thanks", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.tv_submit.getVisibility());

        Intent thanks = shadowOf(page).getNextStartedActivity();
        // The thanks page gets the rating through the started intent and shows 4 stars.
        EvaluateSuccessActivity done = Robolectric.buildActivity(EvaluateSuccessActivity.class, thanks).setup().get();
        assertEquals(4f, ((RatingBar) done.findViewById(R.id.rb_star)).getRating(), 0f);
    }

    @Test
    public void aSingleVideoPlaysFromItsSavedSecondAndLeavingPostsTheWatchedTime() throws Exception {
        String video = "http://127.0.0.1/one.mp4";
        // ShadowMediaPlayer needs media info for the data source: a 60000 ms duration, which is
        // posted as totalLength 60, and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video)),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        gateway.path("/course/record", json("{\"successed\":true,\"exceptionCode\":0}"))
                .path("/course/count", json("{\"successed\":true,\"exceptionCode\":0}"));
        // A single video has no videoInfoDTOList, so the episode row is hidden. Playing starts
        // from the saved 20 seconds, and countPlay names the play-count URL.
        String one = ",\"countPlay\":\"" + gateway.url("/course/count") + "\",\"id\":\"v5\",\"videoUrl\":\"" + video
                + "\",\"nowProgress\":\"20\"";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("msg", course(one));
        PlayVideoActivity page = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        assertEquals(View.GONE, page.ll_xuanji.getVisibility());

        page.videoPlayer.getStartButton().performClick();
        runUntil(() -> page.isPlay);
        // Moves the looper clock 5 seconds, so the position grows from the saved 20 to the posted
        // nowProgress of 25.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        long ticks = page.time;
        // Waits for at least two more ticks of the page's watch counter; seeLength must reflect
        // them.
        runUntil(() -> page.time >= ticks + 2);
        // Back posts the watch record and finishes the page.
        page.back.performClick();
        runUntil(() -> posted("/course/record") != null);

        JSONObject record = JSON.parseObject(posted("/course/record").getBody().readUtf8());
        assertEquals("v5", record.getString("videoId"));
        assertTrue(record.getIntValue("seeLength") >= 2);
        assertEquals(25, record.getIntValue("nowProgress"));
        assertEquals(60, record.getIntValue("totalLength"));
        // One start of playback posts the play count exactly once.
        int counts = 0;
        for (RecordedRequest r : gateway.requests()) {
            counts += r.getPath().startsWith("/course/count?") ? 1 : 0;
        }
        assertEquals(1, counts);
        assertTrue(page.isFinishing());
    }

    @Test
    public void courseWithLikesAndFavouritesTogglesBothAgainstTheServer() throws Exception {
        // The score query returns grade 2 and isCollect returns flag true, the state the page
        // starts from.
        gateway.path("/course/queryScore", json("{\"successed\":true,\"exceptionCode\":0,\"returnObject\":{\"grade\":\"2\"}}"))
                .path("/course/isCollect", json("{\"successed\":true,\"exceptionCode\":0,\"returnObject\":{\"flag\":true}}"))
                .path("/course/addScore", json("{\"successed\":true,\"exceptionCode\":0}"))
                .path("/course/cancelCollect", json("{\"successed\":true,\"exceptionCode\":0}"));
        String one = ",\"getIsAddCollect\":\"" + gateway.url("/course/isCollect") + "\",\"cancelUserCollect\":\""
                + gateway.url("/course/cancelCollect") + "\",\"id\":\"v8\",\"videoUrl\":\"http://127.0.0.1/v8.mp4\"";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity2.class)
                .putExtra("msg", course(one));
        PlayVideoActivity2 page = Robolectric.buildActivity(PlayVideoActivity2.class, intent).setup().get();
        runUntil(() -> page.isCollect && "2".equals(page.grade));
        // With grade 2, only the bad button is shown.
        assertEquals(View.GONE, page.good.getVisibility());
        assertEquals(View.VISIBLE, page.bad.getVisibility());

        // Clicking bad while grade is 2 posts grade 0, shows its toast and brings back the good
        // button.
        page.clickbad(page.bad);
        runUntil(() -> "0".equals(page.grade));
        assertEquals("0", JSON.parseObject(posted("/course/addScore").getBody().readUtf8()).getString("grade"));
        assertEquals("取消点踩", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.good.getVisibility());

        // Because the course is collected, the click calls cancelCollect and clears isCollect.
        page.clickcollect(page.collect);
        runUntil(() -> !page.isCollect);
        assertNotNull(posted("/course/cancelCollect"));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCourseReplyWithoutAnExceptionCodeReachesThePage() throws Exception {
        // The reply has no exceptionCode; postBiao still passes the raw body to onSuccess.
        gateway.path("/course/record", json("{\"successed\":true}"));
        EvaluateSuccessActivity page = Robolectric.buildActivity(EvaluateSuccessActivity.class).setup().get();
        // Collects either outcome. Failures get a fail prefix, so the assertion message shows what
        // went wrong.
        List<String> got = new ArrayList<>();
        HttpHelper.getInstance().postBiao(page, gateway.url("/course/record"), "{\"videoId\":\"v5\"}",
                new HttpHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        got.add(result);
                    }

                    @Override
                    public void onFail(String errorInfo) {
                        got.add("fail " + errorInfo);
                    }
                });
        runUntil(() -> !got.isEmpty());
        assertEquals("{\"successed\":true}", got.get(0));
        assertTrue(posted("/course/record").getPath().contains("token=tok1&operNo=E1001"));
    }

    @Test
    public void switchingEpisodeKeepsTheLeftEpisodesSecondsAndTakesADecimalProgress() throws Exception {
        // The group reply picks v2 with a saved 125 seconds, and v1 in the list has the decimal
        // progress 12.5.
        gateway.path("/course/group", json("{\"successed\":true,\"exceptionCode\":0,\"returnObject\":{\"id\":\"v2\","
                        + "\"name\":\"Part two\",\"videoUrl\":\"http://127.0.0.1/v2.mp4\",\"reserve3\":\"2\","
                        + "\"nowProgress\":\"125\"}}"))
                .path("/course/queryScore", json("{\"successed\":false,\"exceptionCode\":0}"));
        String list = ",\"videoInfoDTOList\":[{\"id\":\"v1\",\"name\":\"Part one\",\"videoUrl\":\"http://127.0.0.1/v1.mp4\","
                + "\"nowProgress\":\"12.5\"},{\"id\":\"v2\",\"name\":\"Part two\"}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("msg", course(list));
        PlayVideoActivity page = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        runUntil(() -> page.videoAdapter != null);
        assertEquals(1, page.current);

        // Episode 2 never started playing, so its progress still holds the server's 125 seconds.
        page.onItemClick(page.recyclerView, 0);

        // Switching to v1 takes 12 from its 12.5 and leaves v2's saved 125 untouched.
        assertEquals("125", page.datas.get(1).getNowProgress());
        assertEquals(0, page.current);
        assertEquals("v1", page.videoId);
        assertEquals(12, page.nowProgress);
    }
}
