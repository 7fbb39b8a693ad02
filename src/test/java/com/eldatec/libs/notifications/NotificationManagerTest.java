/*
 * Robolectric tests of local notifications from end to end: show, the job-based display service,
 * alarms, the receiver's open and dismiss, and the JSON round trip of an info. A shadow job
 * scheduler captures enqueued display work, runWork runs it by hand, and a recording callback
 * catches events. A test usually calls show, then runWork, which also drains the main looper, then
 * reads the posted notifications by info id.
 */
package com.eldatec.libs.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationManagerTest.RecordingJobScheduler.class)
public class NotificationManagerTest {
    /**
     * A platform drawable, so the tests need no app resources; it serves both as small icon and as
     * default icon.
     */
    private static final int ICON = android.R.drawable.ic_dialog_info;

    /** Keeps the work JobIntentService enqueues: under Robolectric the job never runs by itself. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so setUp clears it before each test, and runWork clears it after running the
         * work.
         */
        static final List<Intent> WORK = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            WORK.add(work.getIntent());
            // Calling super keeps the shadow's normal bookkeeping of the job.
            return super.enqueue(job, work);
        }
    }

    /**
     * Named as an explicit open target, and registered as the launch activity in the main-target
     * test.
     */
    public static class Target extends Activity {
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> names = new ArrayList<>();
    private final List<Map<String, String>> params = new ArrayList<>();
    /**
     * Records names and params in step, so names.get(i) goes with params.get(i).
     */
    private final NotificationManager.Callback recorder = (name, p) -> {
        names.add(name);
        params.add(p);
    };

    @Before
    public void setUp() {
        RecordingJobScheduler.WORK.clear();
        // The callback is static in NotificationManager, so each test sets it again.
        NotificationManager.setCallback(recorder);
    }

    /** Runs the enqueued work as the job would, and returns the posted notifications' shadow. */
    private ShadowNotificationManager runWork() {
        // Robolectric creates the service, and onHandleWork is called directly with each captured
        // intent, as the job would.
        NotificationDisplayService service = Robolectric.setupService(NotificationDisplayService.class);
        for (Intent work : RecordingJobScheduler.WORK) {
            service.onHandleWork(work);
        }
        // Cleared so a second runWork in the same test does not post the same work twice.
        RecordingJobScheduler.WORK.clear();
        // Drains main-thread posts, where the Received events are delivered.
        idle();
        return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void idle() {
        // Runs what is queued on the main looper, such as broadcasts sent by PendingIntents.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showNowFillsDefaultsPostsAndReportsTheDisplay() {
        // Defaults ICON and "Game" apply to infos that set neither.
        NotificationManager.setDefaults(app, ICON, "Game");
        NotificationInfo first = new NotificationInfo().withCode("daily").withText("Come back")
                .withTicker("Tick").withBigPicture(android.R.drawable.ic_menu_camera);
        // first sets no icon or title, so both come from the defaults.
        NotificationManager.show(app, first);
        NotificationInfo second = new NotificationInfo().withTitle("Own").withText("Hi");
        NotificationManager.show(app, second);
        // show prepares the info in place, so ids are readable right after it; a fresh state gives
        // 1, then 2.
        assertEquals(1, first.getId());
        assertEquals(2, second.getId());

        // Nothing is posted until the captured work runs.
        ShadowNotificationManager posted = runWork();
        assertEquals(2, posted.size());
        // Notifications are posted under the info id, so id 1 is first.
        Notification n = posted.getNotification(1);
        assertEquals("Game", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Tick", n.tickerText.toString());
        assertEquals(ICON, n.getSmallIcon().getResId());
        assertEquals("GENERAL_GAME_NOTIFICATIONS", n.getChannelId());
        // The big picture resource arrives as a bitmap in EXTRA_PICTURE.
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Own", posted.getNotification(2).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // One NotificationReceived per posted notification; its Id param is the info's code.
        assertEquals(Arrays.asList("NotificationReceived", "NotificationReceived"), names);
        assertEquals("daily", params.get(0).get("Id"));
    }

    @Test
    public void infoWithoutTextOrIconPostsNothing() {
        // Has an icon but no text.
        NotificationManager.show(app, new NotificationInfo().withSmallIcon(ICON).withTitle("T"));
        // Has text but no icon, and this test sets no default icon.
        NotificationManager.show(app, new NotificationInfo().withTitle("T").withText("Hi"));
        // Neither is posted, and nothing is reported for them.
        assertEquals(0, runWork().size());
        assertTrue(names.isEmpty());
    }

    @Test
    public void customLayoutIsPostedWithItsPropertiesBound() {
        // Two properties on the same TextView, bound in order: first the text, then its colour.
        NotificationManager.show(app, new NotificationInfo().withSmallIcon(ICON).withCustomNotification(
                new CustomNotification().withPackageName(app.getPackageName())
                        .withRemoteViewId(android.R.layout.simple_list_item_1)
                        .withBigRemoteViewId(android.R.layout.activity_list_item)
                        .withProperty(new NotificationProperty().withType(PropertyType.SET_TEXT)
                                .withViewId(android.R.id.text1).withData("Hello"))
                        .withProperty(new NotificationProperty().withType(PropertyType.SET_TEXT_COLOR)
                                .withViewId(android.R.id.text1).withData(Color.RED))));

        Notification n = runWork().getNotification(1);
        // RemoteViews.apply inflates the layout with the properties applied, so the views can be
        // read.
        View content = n.contentView.apply(app, new FrameLayout(app));
        TextView text = content.findViewById(android.R.id.text1);
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        // The big layout is used as given, and the same properties are bound to it too.
        assertEquals(android.R.layout.activity_list_item, n.bigContentView.getLayoutId());
        View big = n.bigContentView.apply(app, new FrameLayout(app));
        assertEquals("Hello", ((TextView) big.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void delaysSetOneAlarmEachThatPostsWhenItFires() throws Exception {
        // Read before and after show to bound the alarm times, since show reads the clock itself.
        long before = System.currentTimeMillis();
        NotificationManager.show(app, new NotificationInfo().withSmallIcon(ICON).withTitle("T")
                .withText("Later").withDelayInSeconds(60, 120));
        long after = System.currentTimeMillis();
        // Delays mean no immediate display work.
        assertTrue(RecordingJobScheduler.WORK.isEmpty());

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (int i = 0; i < 2; i++) {
            long delay = (i + 1) * 60_000L;
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(i);
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            // Alarm i is due (i+1)*60000 ms after show: 60000 for the first, 120000 for the
            // second.
            assertTrue(alarm.triggerAtTime >= before + delay && alarm.triggerAtTime <= after + delay);
        }

        // Firing the second alarm broadcasts ACTION_DISPLAY to the receiver, which enqueues
        // display work once the looper idles.
        alarms.get(1).operation.send();
        idle();
        // The second alarm's info got id 2, after the first took 1.
        Notification n = runWork().getNotification(2);
        assertEquals("Later", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void openStartsTheTargetAndOpenAndDismissReport() throws Exception {
        NotificationManager.show(app, new NotificationInfo().withCode("gift").withSmallIcon(ICON)
                .withTitle("Gift").withText("Open me").withTargetActivity(Target.class));
        Notification n = runWork().getNotification(1);
        // Drops the Received event from posting, so only open and dismiss remain.
        names.clear();
        params.clear();

        // The content intent broadcasts the open action; the receiver starts the target and
        // reports the open.
        n.contentIntent.send();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Target.class.getName(), started.getComponent().getClassName());
        // The started intent carries the info's JSON, so the code comes through.
        assertEquals("gift", NotificationInfo.fromIntent(started).getCode());

        // The delete intent broadcasts the dismiss action, which only reports.
        n.deleteIntent.send();
        idle();
        assertEquals(Arrays.asList("NotificationAccepted", "NotificationDismissed"), names);
        for (Map<String, String> p : params) {
            assertEquals("gift", p.get("Id"));
            // Message joins title and text with " - "; Remote is the flag as a string, and When is
            // set.
            assertEquals("Gift - Open me", p.get("Message"));
            assertEquals("false", p.get("Remote"));
            assertNotNull(p.get("When"));
        }
    }

    @Test
    public void openOfTheMainTargetStartsTheLaunchActivity() {
        // Registers Target as the app's MAIN and LAUNCHER activity, so getLaunchIntentForPackage
        // resolves to it.
        ComponentName main = new ComponentName(app, Target.class);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        // An info with no target activity, sent straight to onReceive with the open action, falls
        // back to the launch intent.
        new NotificationBroadcastReceiver().onReceive(app, new Intent("com.eldatec.libs.notifications.action.OPEN")
                .putExtra(NotificationInfo.TAG, new NotificationInfo().withCode("c").toJson()));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        assertEquals("c", NotificationInfo.fromIntent(started).getCode());
    }

    @Test
    public void infoKeepsItsDataThroughJsonAndIntents() {
        // Out-of-range priority and visibility, a remote flag, an extra and a custom layout, to
        // see what the JSON round trip keeps.
        NotificationInfo info = new NotificationInfo().withCode("c").withTitle("T").withText("x")
                .withPriority(5).withVisibility(-9).withRemote(true).withExtra("level", 3)
                .withCustomNotification(new CustomNotification().withPackageName("p").withRemoteViewId(7)
                        .withProperty(new NotificationProperty().withType(PropertyType.IMAGE_VIEW_RESOURCE)
                                .withViewId(8).withData(ICON)));
        NotificationInfo back = NotificationInfo.fromIntent(new Intent().putExtra(NotificationInfo.TAG, info.toJson()));

        assertEquals("c", back.getCode());
        assertEquals("T - x", back.getTitle() + " - " + back.getText());
        // The test expects priority 5 back as 2 and visibility -9 back as -1.
        assertEquals(2, back.getPriority());
        assertEquals(-1, back.getVisibility());
        assertTrue(back.isRemote());
        // The int extra comes back as 3 through getExtra with default 0.
        assertEquals(3, back.getExtra("level", 0));
        assertEquals(7, back.getCustomNotification().getRemoteViewId());
        NotificationProperty property = back.getCustomNotification().getProperties().get(0);
        assertEquals(PropertyType.IMAGE_VIEW_RESOURCE, property.getType());
        assertEquals(8, property.getViewId());
        // The int resource id comes back as a Double, since Gson reads numbers into an Object
        // field as Double.
        assertEquals((double) ICON, property.getData());
        // A null intent, or one without the extra, gives null, which the receiver checks for.
        assertNull(NotificationInfo.fromIntent(null));
        assertNull(NotificationInfo.fromIntent(new Intent()));
    }
}
