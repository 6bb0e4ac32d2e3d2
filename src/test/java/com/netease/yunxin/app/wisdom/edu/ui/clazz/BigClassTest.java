package com.netease.yunxin.app.wisdom.edu.ui.clazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravero.framework.MainLooperWait;
import com.bravero.im.AppStart;
import com.netease.yunxin.app.wisdom.base.ZBConfig;
import com.netease.yunxin.app.wisdom.base.network.NEResult;
import com.netease.yunxin.app.wisdom.base.util.PreferenceUtil;
import com.netease.yunxin.app.wisdom.base.util.ScreenUtil;
import com.netease.yunxin.app.wisdom.base.util.ToastUtil;
import com.netease.yunxin.app.wisdom.edu.logic.NEEduErrorCode;
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduConfig;
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduResource;
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduRoleType;
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduSceneType;
import com.netease.yunxin.app.wisdom.edu.logic.options.NEEduClassOptions;
import com.netease.yunxin.app.wisdom.edu.logic.options.NEEduOptions;
import com.netease.yunxin.app.wisdom.edu.ui.NEEduUiKit;
import com.netease.yunxin.app.wisdom.edu.ui.R;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.dialog.ConfirmDialog;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.fragment.MemberStageFragment;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.fragment.MemberStudentsFragment;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.test.TestDetailFragment;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.test.TestListFragment;
import com.netease.yunxin.app.wisdom.edu.ui.databinding.ActivityNormalClazzBinding;
import com.netease.yunxin.kit.alog.ALog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The big class, entered the way the app's web bridge enters it, against a class server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BigClassTest {
    /**
     * Entry reply for room r1: the current user u1 is audience, two of three members are audience
     * and h1 and u1 are on stage; the member test expects two student rows and one stage row from
     * it.
     */
    private static final String ENTRY = "{\"code\":0,\"data\":{\"room\":{\"roomUuid\":\"r1\",\"roomName\":\"数学课\"},"
            + "\"member\":{\"userUuid\":\"u1\",\"userName\":\"小明\",\"role\":\"audience\"},"
            + "\"members\":[{\"userUuid\":\"h1\",\"userName\":\"王老师\",\"role\":\"host\"},"
            + "{\"userUuid\":\"u1\",\"userName\":\"小明\",\"role\":\"audience\"},"
            + "{\"userUuid\":\"u2\",\"userName\":\"张三\",\"role\":\"audience\"}],\"stage\":[\"h1\",\"u1\"]}}";
    /**
     * Sign-in reply with value 1, a 60 second time, sign id s1 and the teacher name used in the
     * invitation text.
     */
    private static final String SIGN = "{\"body\":{\"value\":\"1\",\"resultMap\":{\"time\":\"60\",\"signId\":\"s1\",\"teacherName\":\"王老师\"}}}";

    /**
     * Keyed by request path, query included; concurrent because the server's dispatcher thread
     * reads it while tests write it.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Copy-on-write so waitForRequest can iterate while the dispatcher thread appends.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Receives all computation-scheduler work once setUp installs it, so timed Rx code runs only
     * when tick advances it.
     */
    private final TestScheduler rxTime = new TestScheduler();
    private MockWebServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                MockResponse answer = answers.get(request.getPath());
                // Paths without an answer get a 200 with an empty body object, so calls a test
                // ignores still succeed at HTTP level.
                return answer != null ? answer : new MockResponse().setBody("{\"body\":{}}");
            }
        });
        // Port 0 takes any free port; the trailing slash is dropped so base plus a path such as
        // "/wb" joins cleanly.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        base = server.url("/").toString().replaceAll("/$", "");
        // As BraveRoApp.initEdu starts the kit.
        Application app = RuntimeEnvironment.getApplication();
        ALog.init(app, 2);
        ScreenUtil.INSTANCE.init(app);
        PreferenceUtil.INSTANCE.init(app);
        // getReuseIM is read only after PreferenceUtil is initialized, and the server base is
        // passed as the kit's base URL.
        boolean isReuse = PreferenceUtil.INSTANCE.getReuseIM();
        NEEduUiKit.Companion.config(app, new NEEduOptions("key", "auth", base, isReuse, null, false, false, false));
        ToastUtil.INSTANCE.init(app);
        // The whiteboard URL built in enterBigClass starts from ZB_PREFIX, so it also points at
        // this server.
        ZBConfig.ZB_PREFIX = base;
        // flowId lives on the companion and outlives each test, so it is cleared here; the
        // attendance test needs it to start null.
        BigClazzStudentActivity.Companion.setFlowId(null);
        // Installed before any Rx computation work is scheduled; RxJavaPlugins.reset in tearDown
        // puts the default handlers back.
        RxJavaPlugins.setComputationSchedulerHandler(s -> rxTime);
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        NEEduUiKit.Companion.destroy();
        server.shutdown();
    }

    @Test
    public void enterClassOpensTheBigClassScreenWithItsWhiteboard() throws Exception {
        BigClazzStudentActivity activity = enterBigClass();
        assertEquals("数学课", activity.binding.titleLayout.getBinding().tvClazzName.getText().toString());
        View whiteboard = activity.binding.layoutWhiteboard.findViewById(R.id.whiteboard_view);
        assertEquals(base + "/wb", shadowOf((android.webkit.WebView) whiteboard).getLastLoadedUrl());
        // The begin body carries the class id, user id and device id that enterBigClass set on the
        // companion.
        RecordedRequest begin = waitForRequest("/mobileApp/CR0101.do");
        JSONObject body = new JSONObject(begin.getBody().readUtf8()).getJSONObject("body");
        assertEquals("c1", body.getString("idKey"));
        assertEquals("uid-1", body.getString("userId"));
        assertEquals("dev-1", body.getString("deviceId"));
    }

    @Test
    public void failedLoginOrEntryGivesTheErrorTip() {
        AppCompatActivity web = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A login reply of code 401 gives one failed result, leaves no kit instance, and maps to
        // the auth error tip.
        answers.put("/scene/apps/key/v1/users/u1/login", json("{\"code\":401,\"msg\":null}"));
        List<NEResult<?>> results = new ArrayList<>();
        NEEduUiKit.Companion.init("u1", "tok").observe(web, results::add);
        MainLooperWait.until(() -> results.size() == 1);
        assertEquals(401, results.get(0).getCode());
        assertNull(NEEduUiKit.Companion.getInstance());
        assertEquals("鉴权失败，请重新进入", NEEduErrorCode.Companion.tipsWithErrorCode(web, results.get(0).getCode()));

        // The second round logs in but the entry returns HTTP 404; results now holds one entry per
        // observed call, so the entry result is at index 2, and no activity is started.
        answers.put("/scene/apps/key/v1/users/u1/login", json("{\"code\":0,\"data\":{\"userUuid\":\"u1\"}}"));
        answers.put("/scene/apps/key/v1/rooms/c1/entry", new MockResponse().setResponseCode(404));
        NEEduUiKit.Companion.init("u1", "tok").observe(web, results::add);
        MainLooperWait.until(() -> results.size() == 2);
        NEEduUiKit.Companion.getInstance().enterClass(web, classOptions()).observe(web, results::add);
        MainLooperWait.until(() -> results.size() == 3);
        assertFalse(results.get(2).success());
        assertEquals("课堂不存在", NEEduErrorCode.Companion.tipsWithErrorCode(web, results.get(2).getCode()));
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void signInPanelSlidesInCountsDownAndCloses() throws Exception {
        // Set before entering, so the first poll after SIGN_INTERVAL_MS finds an open sign-in.
        answers.put("/mobileApp/CR0105.do", json(SIGN));
        BigClazzStudentActivity activity = enterBigClass();
        shadowOf(Looper.getMainLooper()).idleFor(BigClazzStudentActivity.SIGN_INTERVAL_MS, TimeUnit.MILLISECONDS);
        // curSign 1 is the first panel, used when no quiz is open; the quiz test below gets 2.
        MainLooperWait.until(() -> activity.getCurSign() == 1);
        assertEquals(View.VISIBLE, activity.binding.flSign.getVisibility());
        assertEquals("王老师邀请你签到", activity.binding.tvSigntext.getText().toString());
        assertEquals("s1", activity.getSignId());
        // tick moves only the Rx clock: one second takes the 60 second countdown to 00:59, and 54
        // more make 55 in all, leaving 00:05.
        tick(1);
        assertEquals("00:59", activity.binding.tvSigntime.getText().toString());
        // The looper is idled one more second before the layout check, so the panel has finished
        // sliding in.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertLaidOut(activity);
        tick(54);
        assertEquals("00:05", activity.binding.tvSigntime.getText().toString());

        // Close asks for confirmation: cancel keeps the panel, ok hides it and sets curSign back
        // to 0.
        activity.binding.ivSignClose.performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.getBinding().cancel.performClick();
        assertEquals(View.VISIBLE, activity.binding.flSign.getVisibility());
        activity.binding.ivSignClose.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getBinding().ok.performClick();
        assertEquals(View.GONE, activity.binding.flSign.getVisibility());
        assertEquals(0, activity.getCurSign());
        // A further tick leaves 00:05, so the countdown stopped with the panel.
        tick(1);
        assertEquals("00:05", activity.binding.tvSigntime.getText().toString());
    }

    @Test
    public void signInWhileTheQuizIsOpenUsesTheSecondPanelAndEndsAtZero() throws Exception {
        answers.put("/mobileApp/CR0105.do", json(SIGN));
        BigClazzStudentActivity activity = enterBigClass();
        // Both the view and the flag are set, so the activity treats the quiz as open and the
        // sign-in goes to the second panel.
        activity.binding.flQuestion.setVisibility(View.VISIBLE);
        activity.setQuestionShow(true);
        shadowOf(Looper.getMainLooper()).idleFor(BigClazzStudentActivity.SIGN_INTERVAL_MS, TimeUnit.MILLISECONDS);
        MainLooperWait.until(() -> activity.getCurSign() == 2);
        assertEquals(View.VISIBLE, activity.binding.flSign2.getVisibility());
        assertEquals("王老师邀请你签到", activity.binding.tvSigntext2.getText().toString());
        tick(2);
        assertEquals("00:58", activity.binding.tvSigntime2.getText().toString());

        activity.binding.ivQuestionClose.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getBinding().ok.performClick();
        assertEquals(View.GONE, activity.binding.flQuestion.getVisibility());
        assertFalse(activity.isQuestionShow());
        // The panel keeps counting; at zero the sign-in ends by itself.
        tick(59);
        assertEquals(View.GONE, activity.binding.flSign2.getVisibility());
        assertEquals(0, activity.getCurSign());
    }

    @Test
    public void attendanceBeginsUntilAFlowIdComesThenUpdatesWithIt() throws Exception {
        BigClazzStudentActivity activity = enterBigClass();
        waitForRequest("/mobileApp/CR0101.do");
        // The first begin got the default empty body, so no flowId was stored.
        assertTrue(BigClazzStudentActivity.Companion.getFlowId() == null);
        answers.put("/mobileApp/CR0101.do", json("{\"body\":{\"resultMap\":{\"flowId\":\"F2\"}}}"));
        // One ATTENDANCE_INTERVAL_MS later the begin call repeats and its F2 reply is stored.
        shadowOf(Looper.getMainLooper()).idleFor(BigClazzStudentActivity.ATTENDANCE_INTERVAL_MS, TimeUnit.MILLISECONDS);
        waitForRequest("/mobileApp/CR0101.do");
        MainLooperWait.until(() -> "F2".equals(BigClazzStudentActivity.Companion.getFlowId()));
        // With a flowId held, the next interval sends CR0102.do carrying F2 instead of another
        // begin, so the F3 reply is never read and F2 stays.
        answers.put("/mobileApp/CR0101.do", json("{\"body\":{\"resultMap\":{\"flowId\":\"F3\"}}}"));
        shadowOf(Looper.getMainLooper()).idleFor(BigClazzStudentActivity.ATTENDANCE_INTERVAL_MS, TimeUnit.MILLISECONDS);
        RecordedRequest update = waitForRequest("/mobileApp/CR0102.do");
        assertEquals("F2", new JSONObject(update.getBody().readUtf8()).getJSONObject("body").getString("flowId"));
        assertEquals("F2", BigClazzStudentActivity.Companion.getFlowId());
        activity.finish();
    }

    @Test
    public void testListOpensTheDetailOfTheClickedTest() throws Exception {
        // Two exams for the list and one ranking row for the detail, both replies with header
        // errorCode 0.
        answers.put("/mobileApp/CR0103.do", json("{\"header\":{\"errorCode\":\"0\"},\"body\":{\"contents\":"
                + "[{\"examId\":\"e1\",\"examName\":\"期中测试\"},{\"examId\":\"e2\",\"examName\":\"期末测试\"}]}}"));
        answers.put("/mobileApp/CR0104.do", json("{\"header\":{\"errorCode\":\"0\"},\"body\":{\"detailList\":"
                + "[{\"ranking\":\"1\",\"alias\":\"小明\",\"correctCount\":9,\"totalScore\":90}]}}"));
        BigClazzStudentActivity activity = enterBigClass();
        activity.binding.bottomView.getBinding().itemTest.performClick();
        TestListFragment list = (TestListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.cl_test);
        MainLooperWait.until(() -> list.adapter.getItemCount() == 2);
        JSONObject listBody = new JSONObject(waitForRequest("/mobileApp/CR0103.do").getBody().readUtf8());
        assertEquals("c1", listBody.getJSONObject("body").getString("idKey"));
        RecyclerView rows = list.requireView().findViewById(R.id.rv_test_list);
        // Position 1 is the second exam; its name sits in the view with id tv_score, and the view
        // with id tv_right_num is what opens its detail.
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("期末测试", ((TextView) row.findViewById(R.id.tv_score)).getText().toString());

        row.findViewById(R.id.tv_right_num).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail replaces the list in the same container, cl_test, and its CR0104.do body
        // names the clicked exam, e2.
        TestDetailFragment detail = (TestDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.cl_test);
        MainLooperWait.until(() -> detail.adapter.getItemCount() == 1);
        assertEquals("e2", new JSONObject(waitForRequest("/mobileApp/CR0104.do").getBody().readUtf8())
                .getJSONObject("body").getString("examId"));
        RecyclerView details = detail.requireView().findViewById(R.id.rv_test_list_detail);
        View detailRow = details.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小明", ((TextView) detailRow.findViewById(R.id.tv_student)).getText().toString());
        assertEquals("90", ((TextView) detailRow.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("9", ((TextView) detailRow.findViewById(R.id.tv_right_num)).getText().toString());
        assertEquals("1", ((TextView) detailRow.findViewById(R.id.tv_rank)).getText().toString());

        // Back must show with a drawable; clicking it returns the container to a TestListFragment.
        assertShows(detail.requireView().findViewById(R.id.iv_detail_back));
        detail.requireView().findViewById(R.id.iv_detail_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.cl_test) instanceof TestListFragment);
    }

    @Test
    public void membersAreSearchedByNameAndStageMembersSwitchTheirAudio() throws Exception {
        // The audio path uses room uuid r1 from ENTRY, not class id c1.
        answers.put("/scene/apps/key/v1/rooms/r1/members/u1/streams/audio", json("{\"code\":0}"));
        BigClazzStudentActivity activity = enterBigClass();
        activity.binding.bottomView.getBinding().itemMembers.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment panel = activity.getSupportFragmentManager().findFragmentById(R.id.layout_members);
        MemberStudentsFragment students = child(panel, MemberStudentsFragment.class);
        RecyclerView studentRows = students.requireView().findViewById(R.id.rcv_member_list);
        // The two audience members of ENTRY are listed; searching one character of a name narrows
        // the list to 1.
        assertEquals(2, studentRows.getAdapter().getItemCount());
        assertShows(panel.requireView().findViewById(R.id.iv_member_hide));
        assertShows(students.requireView().findViewById(R.id.bt_members_search));
        assertEquals("搜索", ((TextView) students.requireView().findViewById(R.id.bt_members_search)).getText().toString());
        ((EditText) students.requireView().findViewById(R.id.et_members_search)).setText("张");
        students.requireView().findViewById(R.id.bt_members_search).performClick();
        assertEquals(1, studentRows.getAdapter().getItemCount());

        ((ViewPager) panel.requireView().findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        MemberStageFragment stage = child(panel, MemberStageFragment.class);
        RecyclerView stageRows = stage.requireView().findViewById(R.id.rcv_member_list);
        assertEquals(1, stageRows.getAdapter().getItemCount());
        View audio = stageRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_member_audio);
        assertFalse(audio.isSelected());
        for (int mark : new int[] {R.id.iv_whiteboard_status, R.id.iv_screenshare_status}) {
            assertTrue(((ImageView) stageRows.findViewHolderForAdapterPosition(0).itemView.findViewById(mark)).getDrawable() != null);
        }
        audio.performClick();
        RecordedRequest put = waitForRequest("/scene/apps/key/v1/rooms/r1/members/u1/streams/audio");
        assertEquals("PUT", put.getMethod());
        // Clicking audio sends a PUT with value 1; the holder is looked up again on every poll
        // because a rebind after the reply can replace it.
        assertEquals(1, new JSONObject(put.getBody().readUtf8()).getInt("value"));
        MainLooperWait.until(() -> stageRows.findViewHolderForAdapterPosition(0) != null
                && stageRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_member_audio).isSelected());
    }

    /** Enters class c1 as NimWebInteractive.toBigClassActivity does and starts the screen it opens. */
    private BigClazzStudentActivity enterBigClass() {
        // putIfAbsent keeps any reply a test put first and supplies success replies otherwise.
        answers.putIfAbsent("/scene/apps/key/v1/users/u1/login", json("{\"code\":0,\"data\":{\"userUuid\":\"u1\",\"userToken\":\"t2\"}}"));
        answers.putIfAbsent("/scene/apps/key/v1/rooms/c1/entry", json(ENTRY));
        AppCompatActivity web = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NEEduClassOptions options = classOptions();
        List<NEResult<?>> results = new ArrayList<>();
        // The companion fields are set only after a successful login and before enterClass, so the
        // screen built from the intent reads them; results gets the login result, then the entry
        // result, hence the wait for 2.
        NEEduUiKit.Companion.init("u1", "tok").observe(web, result -> {
            results.add(result);
            if (result.success()) {
                BigClazzStudentActivity.Companion.setUserId("uid-1");
                BigClazzStudentActivity.Companion.setUserName("小明");
                BigClazzStudentActivity.Companion.setDeviceId("dev-1");
                BigClazzStudentActivity.Companion.setClassId("c1");
                BigClazzStudentActivity.Companion.setDebug(false);
                BigClazzStudentActivity.Companion.setWhiteBoardUrl(ZBConfig.ZB_PREFIX + "/wb");
                NEEduUiKit.Companion.getInstance().enterClass(web, options).observe(web, results::add);
            }
        });
        MainLooperWait.until(() -> results.size() == 2);
        assertTrue(results.get(1).success());
        // Robolectric records the started intent instead of launching it, so the screen is built
        // and set up here from that intent.
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(BigClazzStudentActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BigClazzStudentActivity.class, next).setup().get();
    }

    /**
     * Draws the window at 1080x1920 as AppStart does (target/big-class-screen.png): title, content and bottom bar lie
     * apart, top to bottom; the sign-in panel has slid into the content area with its pieces inside it.
     */
    private static void assertLaidOut(BigClazzStudentActivity activity) throws IOException {
        ActivityNormalClazzBinding b = activity.binding;
        // The PNG is written before any check, so the image exists even when an assertion fails.
        AppStart.drawWindow(activity, new File("target/big-class-screen.png"));
        Rect above = null;
        // Each of the three must be shown, non-empty and inside 1080x1920, and each must start at
        // or below the bottom of the one before it.
        for (View view : new View[] {b.titleLayout, b.layoutWhiteboard, b.bottomView}) {
            Rect r = rect(view);
            assertTrue(view + " at " + r, view.isShown() && !r.isEmpty() && new Rect(0, 0, 1080, 1920).contains(r));
            assertTrue(above + " over " + r, above == null || above.bottom <= r.top);
            above = r;
        }
        Rect back = rect(b.titleLayout.getBinding().tvBack);
        assertShows(b.titleLayout.getBinding().tvBack);
        // Back sits at the left, x under 100, wholly above the content area.
        assertTrue("back at " + back, back.left < 100 && back.bottom <= rect(b.layoutWhiteboard).top);
        // Both side control buttons of the bottom bar must be hidden.
        for (View unused : new View[] {b.bottomView.getBinding().btnClazzCtrlLeft, b.bottomView.getBinding().btnClazzCtrlRight}) {
            assertFalse(unused.isShown());
        }
        assertShows(b.ivSignClose);
        Rect panel = rect(b.flSign);
        assertTrue("sign-in panel at " + panel, rect(b.layoutWhiteboard).contains(panel));
        for (View piece : new View[] {b.ivSignBg, b.ivSignClose, b.tvSigntext, b.tvSigntime}) {
            // findViewById on flSign must resolve each id to that very view, so every piece is a
            // descendant of the panel and lies inside its rect.
            assertTrue(piece + " at " + rect(piece), b.flSign.findViewById(piece.getId()) == piece && panel.contains(rect(piece)));
        }
    }

    /** Shown with a size and something to see: an image, or a word on a button. */
    private static void assertShows(View view) {
        // Anything not an ImageView is cast to TextView, so a view of another type throws
        // ClassCastException rather than failing the assertion.
        boolean seen = view instanceof ImageView ? ((ImageView) view).getDrawable() != null
                : ((TextView) view).getText().length() > 0;
        assertTrue(view + " shows nothing", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && seen);
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        // Window coordinates, so rects of different views compare directly; a 200x50 view at
        // (10,30) gives Rect(10,30,210,80).
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static NEEduClassOptions classOptions() {
        int sceneType = 7;
        // sceneType 7 is compared with LIVE_SIMPLE's configId to set the second resource flag.
        NEEduResource resource = new NEEduResource(true, (sceneType != NEEduSceneType.LIVE_SIMPLE.configId()), true, true);
        return new NEEduClassOptions("c1", "数学课", "小明", NEEduSceneType.BIG, NEEduRoleType.AUDIENCE,
                new NEEduConfig(resource), false);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private void tick(int seconds) {
        // Rx timers fire on the test scheduler, then idling the main looper runs whatever they
        // posted to it, so text set from those emissions can be read right away.
        rxTime.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // The first child of the type wins; finding none fails the test.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The latest request to the path, waiting for it to arrive. */
    private RecordedRequest waitForRequest(String path) {
        // Returns as soon as any request to the path is on record, including one received before
        // this call.
        MainLooperWait.until(() -> requests.stream().anyMatch(r -> path.equals(r.getPath())));
        RecordedRequest last = null;
        for (RecordedRequest r : requests) {
            if (path.equals(r.getPath())) {
                last = r;
            }
        }
        return last;
    }
}
