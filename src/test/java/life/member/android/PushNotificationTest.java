/*
 * Tests the push path under Robolectric. push builds a data-only RemoteMessage, passes it to a
 * fresh MemberLifeFirebaseMessagingService and reads back the notification posted with id 0. click
 * starts MainActivity with that notification's saved intent and reads the URL its web view loaded.
 * Since each push reads id 0, the second test relies on every new push replacing the one before
 * it.
 */
package life.member.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;

import life.member.android.service.MemberLifeFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /** Hands the service a data push as the Firebase SDK does and returns notification 0. */
    private Notification push(String... fields) {
        Bundle data = new Bundle();
        // Fields are alternating key/value pairs, so push("title", "Hello") puts title=Hello; an
        // odd count throws on the last key.
        for (int i = 0; i < fields.length; i += 2) {
            data.putString(fields[i], fields[i + 1]);
        }
        Robolectric.setupService(MemberLifeFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        return shadowOf(getApplication().getSystemService(NotificationManager.class)).getNotification(0);
    }

    /** Starts the notification's content intent as Android would and returns the URL its web view loaded. */
    private String click(Notification notification) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // setup() runs onCreate, which builds the web view and loads any URL before it is read.
        ViewGroup content = Robolectric.buildActivity(MainActivity.class, intent).setup().get().findViewById(android.R.id.content);
        // This is null when loadUrl was never called.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void pushPostsNotificationThatOpensMainActivity() {
        Notification notification = push("title", "Hello", "body", "News", "target_url", "https://m.example/a");
        assertEquals("Hello", shadowOf(notification).getContentTitle());
        assertEquals("News", shadowOf(notification).getContentText());
        assertEquals(R.drawable.ic_stat_notify_msg, notification.getSmallIcon().getResId());
        assertEquals(getApplication().getColor(R.color.push_notify_icon_color), notification.color);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("INTENT_ACTION_CLICKED_ON_PUSH_NOTIFICATION", intent.getAction());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://m.example/a", intent.getStringExtra("target_url"));

        // A push with only a body shows the defaults: the title becomes "", and target_url is
        // still put into the intent as "" rather than left out.
        Notification bare = push("body", "Only body");
        assertEquals("", shadowOf(bare).getContentTitle());
        assertEquals("", shadowOf(bare.contentIntent).getSavedIntent().getStringExtra("target_url"));
    }

    @Test
    public void clickOpensTargetUrlOfNewestPush() {
        assertEquals("https://m.example/a", click(push("target_url", "https://m.example/a")));
        assertEquals("https://m.example/b", click(push("target_url", "https://m.example/b")));
        // Without a URL the extra is "", which MainActivity skips, so nothing is loaded.
        assertNull(click(push("title", "No URL")));
    }
}
