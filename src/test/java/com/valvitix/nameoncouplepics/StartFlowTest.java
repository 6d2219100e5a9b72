/*
 * Checks the first two screens. The splash must wait five seconds, start the start screen, finish,
 * and leave nothing scheduled once destroyed. The start screen's two buttons must open the grid
 * and the saved-pictures screen.
 */
package com.valvitix.nameoncouplepics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartFlowTest extends ScreenTestBase {

    @Test
    public void splashOpensStartScreenAfterFiveSecondsAndLeavesNoDotsRunning() {
        ActivityController<Alvina_MainSplashScreen> controller = Robolectric.buildActivity(Alvina_MainSplashScreen.class).setup();
        Alvina_MainSplashScreen splash = controller.get();
        // At 4.8 seconds nothing may have started yet, and 200 ms more reaches the five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4800));
        assertNull(nextStarted(splash));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertOpened(Alvina_StartActivity.class, splash);
        assertTrue(splash.isFinishing());

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A next scheduled time of zero means no task is left queued on the main looper after
        // destruction.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void startButtonsOpenGridAndMyCreation() {
        Alvina_StartActivity start = open(Alvina_StartActivity.class);

        start.findViewById(R.id.btn_start).performClick();
        assertOpened(Alvina_GreetingsGridAcivity.class, start);

        start.findViewById(R.id.btn_my_creation).performClick();
        assertOpened(Alvina_MyCreation.class, start);
    }
}
