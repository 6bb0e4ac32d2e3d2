/*
 * Checks how CwLiveConfig builds its action list, either from the comma-separated letters given to
 * platformActionSequence or from actionList, randomAction, actionCount and mustBlink. It also
 * checks that CwLiveCode turns action values back into letters. Every list starts with the ready
 * step 1, and the count and code checks leave that step out.
 */
package cn.lansatec.libproject.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.lansatec.libproject.code.CwLiveCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Action lists from the platform sequence letters or the action settings, and their codes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CwLiveConfigTest {

    @Test
    public void sequenceLettersBecomeActionsAndCodesTurnBackIntoLetters() {
        // The list holds the ready step 1 followed by the seven letters U to E; C, the spaced R
        // and X add no entries, so the count is 7.
        CwLiveConfig config = new CwLiveConfig().platformActionSequence("U,M,O,R,S,L,E,C, R,X");
        List<Integer> actions = config.getRandomActionList();
        assertEquals("[1, 32, 16, 1024, 4, 256, 2, 8]", actions.toString());
        assertEquals(7, config.getActionCount());
        // this edition has no flash liveness: C adds no flash step
        assertEquals(CwLiveConfig.FLASH_NONE, config.getFlashType());
        List<String> codes = new ArrayList<>();
        for (int action : actions.subList(1, actions.size())) {
            codes.add(CwLiveCode.getCode(action));
        }
        assertEquals("[U, M, O, R, S, L, E]", codes.toString());
        assertEquals("C", CwLiveCode.getCode(512));
        // A value with no letter comes back as its own digits.
        assertEquals("703", CwLiveCode.getCode(703));
    }

    @Test
    public void actionSettingsPickCountAndKeepBlinkWhenRequired() {
        CwLiveConfig fixed = new CwLiveConfig().actionList(new ArrayList<>(Arrays.asList(16, 2, 4)))
                .randomAction(false).actionCount(2).mustBlink(true);
        // With randomAction off and a count of 2, the result after the ready step is blink 8 and
        // then 2; the listed 16 is not kept.
        assertEquals("[1, 8, 2]", fixed.getRandomActionList().toString());

        CwLiveConfig random = new CwLiveConfig().actionList(new ArrayList<>(Arrays.asList(2, 4, 256)))
                .actionCount(5).mustBlink(true);
        List<Integer> actions = random.getRandomActionList();
        assertEquals(4, actions.size()); // clamped to the three listed, after the ready step
        assertEquals(1, (int) actions.get(0));
        // Blink 8 is in the list even though it was not listed, because mustBlink is set.
        assertEquals(true, actions.contains(8));
    }
}
