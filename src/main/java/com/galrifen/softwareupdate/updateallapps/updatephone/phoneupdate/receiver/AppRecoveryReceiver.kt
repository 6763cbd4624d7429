/*
 * Posts a notification about a newly installed app when an install or package-added broadcast
 * arrives and the "new_app_alert" preference is on, which it is by default. The package name is
 * taken from the intent's data string. Repeat events for the last seen package are dropped using a
 * process-wide companion field. Tapping the notification starts SplashActivity in a cleared task,
 * carrying the same click_type, click_value and PackageName extra keys that the launch activity's
 * openMainScreen forwards to MainActivity.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.receiver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import app.pnd.adshandler.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.SplashActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.UpdateUtils
import java.util.Random

class AppRecoveryReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            val data = intent.dataString
            // The data string has the form "package:com.example.app", so splitting on ":" yields
            // the scheme and then the package name at index 1.
            val packageName = data?.split(":".toRegex())?.toTypedArray()
            if (packageName != null && packageName.isNotEmpty()) {
                val packageName = packageName[1]
                if (intent.action != null && (intent.action == Intent.ACTION_PACKAGE_INSTALL || intent.action == Intent.ACTION_PACKAGE_ADDED)) {
                    // Only the latest package is remembered, so installs A, B, A notify three
                    // times, while a repeated event for the same package is ignored.
                    if (packageName == lastInstalledPackage)
                        return
                    lastInstalledPackage = packageName
                    Log.d("AppRecoveryReceiver", "onReceive A15 : " + "NewApplication Installed")
                    // Throws if the system passes a null context.
                    context!!
                    if (packageName != null) {
                        val pref = Preference(context)
                        // Defaults to true when the user never changed the switch.
                        if (pref.prefs.getBoolean("new_app_alert", true)) {
                            Log.d("AppRecoveryReceiver", "insertInstallItem A15 : newAppSwitch")
                            val textAppNotify = "You just installed " + UpdateUtils.getAppLabel(context, packageName)
                            Log.d("NotificationView", "addInstallAppsNotification A15 : $packageName")
                            // nextInt(90) + 10 gives 10 to 99. The number serves as both the
                            // notification id and the PendingIntent request code, so two installs
                            // that draw the same number replace each other's notification.
                            val notificationId = Random().nextInt(90) + 10
                            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                            val splashIntent = Intent(context, SplashActivity::class.java)
                            splashIntent.addCategory(Intent.CATEGORY_DEFAULT)
                            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // NEW_TASK is required when starting an activity from a receiver's
                            // context. CLEAR_TASK removes whatever task the app already had.
                            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            splashIntent.putExtra("click_type", "deeplink")
                            splashIntent.putExtra("click_value", "DL_KEY_INSTALL_APP")
                            splashIntent.putExtra("PackageName", packageName)

                            val sdkInt = Build.VERSION.SDK_INT
                            // From API 31 a mutability flag is mandatory. UPDATE_CURRENT refreshes
                            // the extras of a reused request code.
                            val pendingIntent: PendingIntent = if (sdkInt >= 31) {
                                PendingIntent.getActivity(context, notificationId, splashIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                            } else {
                                PendingIntent.getActivity(context, notificationId, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                            }
                            // Channels exist from API 26 on. Creating one that already exists with
                            // this id keeps the existing channel, so calling this on every install
                            // is allowed.
                            if (sdkInt >= 26) {
                                val channel = NotificationChannel("10517", "New App Alert", NotificationManager.IMPORTANCE_DEFAULT)
                                manager.createNotificationChannel(channel)
                            }

                            // The channel id must match the "10517" channel created above, or the
                            // notification is not shown on API 26 and later.
                            val builder = NotificationCompat.Builder(context, "10517")
                            builder.setContentTitle(textAppNotify)
                            builder.setContentText("Learn more about this app Get Details")
                            builder.setStyle(NotificationCompat.BigTextStyle())
                            builder.setSmallIcon(R.drawable.status_app_icon)

                            // Draw the app icon into a bitmap for the large icon.
                            val drawable: Drawable = context.resources.getDrawable(R.drawable.app_icon)
                            // The bitmap takes the drawable's intrinsic size, so the icon is drawn
                            // at its natural resolution.
                            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap)
                            drawable.setBounds(0, 0, canvas.width, canvas.height)
                            drawable.draw(canvas)
                            builder.setLargeIcon(bitmap)
                            builder.setContentIntent(pendingIntent)

                            val notification: Notification = builder.build()
                            notification.contentIntent = pendingIntent
                            // AUTO_CANCEL removes the notification when it is tapped. The sound
                            // and vibrate defaults apply only below API 26, where channels do not
                            // yet govern them.
                            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
                            notification.defaults = notification.defaults or (Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
                            manager.notify(notificationId, notification)
                        }
                    }
                }
            }
        }

    }

    companion object {

        /**
         * Starts empty, so the first install after the process starts always passes the repeat
         * check.
         */
        private var lastInstalledPackage = ""

    }
}
