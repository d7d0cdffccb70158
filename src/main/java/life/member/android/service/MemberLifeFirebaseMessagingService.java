package life.member.android.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import life.member.android.MainActivity;
import life.member.android.R;

/**
 * FCM messaging service that receives remote messages and shows them as notifications.
 */

public class MemberLifeFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only the data payload is read, so a message carrying just a notification block shows
        // nothing from here.
        String alertMessageBody  = remoteMessage.getData().get("body");
        String title             = remoteMessage.getData().get("title");
        // A missing title becomes an empty headline, but a missing body is passed on as null.
        if (title == null) {
            title = "";
        }

        String targetUrl = remoteMessage.getData().get("target_url");

        sendNotification(title, alertMessageBody, targetUrl);
    }


    /**
     * Add a new notification to the system tray.
     *
     *
     * @param headline Text to be shown as a headline for the notification
     * @param notificationBody Text to be shown in the body of the notification
     * @param targetUrl URL handed to MainActivity when the notification is clicked
     */
    private void sendNotification(String headline, String notificationBody, String targetUrl) {

        Intent intent = new Intent(MemberLifeFirebaseMessagingService.this, MainActivity.class);
        // The action is part of intent equality, so it also keys the shared PendingIntent.
        intent.setAction("INTENT_ACTION_CLICKED_ON_PUSH_NOTIFICATION");
        // An empty string stands in for a missing URL, so the extra is never null.
        intent.putExtra("target_url", targetUrl == null ? "" : targetUrl);
        // Clicking a notification brings an existing MainActivity to the top
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // With a fixed id, each new push replaces the one already in the tray instead of stacking.
        final int notificationId = 0; // Used as both the pending intent request code and the notification id
        // Intents that differ only in extras count as equal, so with the same request code this
        // call always returns the one shared PendingIntent; FLAG_UPDATE_CURRENT swaps in the
        // newest target_url, and without it a click would open the URL of an earlier push.
        PendingIntent clickPendingIntent = PendingIntent.getActivity(this,notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Uri to the default notification sound played when the notification is fired
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Configure how the notification looks and behaves with builder methods
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        // Small icon for the notification
                        .setSmallIcon(R.drawable.ic_stat_notify_msg)
                        // Accent color of the small notification icon
                        .setColor(getColor(R.color.push_notify_icon_color))
                        // Sets the text of the notification body
                        .setContentText(notificationBody)
                        // Sets the text of the notification headline
                        .setContentTitle(headline)
                        // Dismisses the notification when the user clicks on it
                        .setAutoCancel(true)
                        .setVibrate(new long[]{500,200,200,300,500}) // Vibration pattern when the notification is fired
                        .setLights(Color.BLUE, 1, 1) // LED color and on/off timing when the notification is fired
                        .setSound(notificationSound)
                        // The PendingIntent fired when the user clicks the notification
                        .setContentIntent(clickPendingIntent);
        NotificationManager fireNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification manager fires the notification with a configurable ID.
        // If we want to present multiple notifications at once, we need unique ID's for
        // the notifications.
        fireNotificationManager.notify(notificationId, notificationBuilder.build());
    }
}
