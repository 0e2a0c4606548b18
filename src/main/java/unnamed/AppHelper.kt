/*
 * Bundles two kinds of code: an instance that adapts several library callbacks, and static helpers
 * for wallpaper notification settings and push scheduling. The instance's behaviour depends on the
 * kind field set at construction. It resolves hosts for OkHttp, opens files and wraps byte arrays
 * for Glide loaders, builds Glide request managers, and logs profile-installer results. The
 * helpers read and write preferences through PreferenceStore, under keys derived from a type
 * string such as best, bestWeek or bestMonth, so the key functions must stay in step with every
 * reader and writer. The scheduling helpers enqueue PushWorker through WorkManager under unique
 * names, so repeated calls replace or keep one job instead of stacking copies.
 */
package unnamed

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.util.Base64
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.model.ByteArrayLoader
import com.bumptech.glide.load.model.FileLoader
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.RequestManagerRetriever
import com.bumptech.glide.manager.RequestManagerTreeNode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import iphone.pelvaFen.R
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okio.Path
import okio.Path.Companion.toPath
import ru.pelvaFen.wallpapers.push.PushWorker

@Suppress(
    "MissingPermission",
    "DEPRECATION",
)
/**
 * One object can serve as both a Glide file opener and a byte-array converter, so getDataClass
 * must report the type that open or convert actually produces for the loader it is given to.
 */
class AppHelper : Dns, FileLoader.FileOpener<Any>, ByteArrayLoader.Converter<Any>, RequestManagerRetriever.RequestManagerFactory, Sqlable, ProfileInstallerDiagnostics {

    /**
     * Set once by whichever constructor runs; getDataClass and toString branch on it.
     */
    @JvmField
    val kind: Int

    constructor() {
        kind = 23
    }

    constructor(context: Context) {
        kind = 29
        context.applicationContext
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * kind 2 reports ByteBuffer, matching convert. Every other kind, including the 23 and 29 set
     * by the no-argument and Context constructors, reports ParcelFileDescriptor, matching open and
     * close.
     */
    override fun getDataClass(): Class<Any> {
        return when (kind) {
            2 -> ByteBuffer::class.java
            else -> ParcelFileDescriptor::class.java
        } as Class<Any>
    }

    /**
     * An UnknownHostException from getAllByName passes through unchanged. A NullPointerException
     * thrown inside the resolver is rewrapped as UnknownHostException with the original as its
     * cause, so OkHttp sees the exception type the Dns contract declares.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        try {
            val addresses = InetAddress.getAllByName(hostname)
            return addresses.toList()
        } catch (e: NullPointerException) {
            val unknownHost = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            unknownHost.initCause(e)
            throw unknownHost
        }
    }

    /**
     * Builds a plain RequestManager, tied to the given lifecycle and tree node, with no extra
     * setup.
     */
    override fun build(glide: Glide, lifecycle: Lifecycle, treeNode: RequestManagerTreeNode, context: Context): RequestManager {
        return RequestManager(glide, lifecycle, treeNode, context)
    }

    @Throws(FileNotFoundException::class)
    override fun open(file: File): Any {
        // Opens the file read-only; a missing or unreadable file surfaces as
        // FileNotFoundException. The descriptor returned here has to be released later through
        // close.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun convert(bytes: ByteArray): Any {
        // ByteBuffer.wrap does not copy, so later changes to the array show through the buffer.
        return ByteBuffer.wrap(bytes)
    }

    /**
     * Casts to ParcelFileDescriptor, so it accepts only what open returned; passing the ByteBuffer
     * from convert fails the cast with ClassCastException.
     */
    @Throws(IOException::class)
    override fun close(data: Any) {
        (data as ParcelFileDescriptor).close()
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun toSql(): String {
        return "DELETE "
    }

    override fun onResultReceived(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are the failure results and are logged as errors with data attached as
        // the throwable. Every other code goes to the debug log, including unknown codes such as
        // 9, which map to an empty message.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
            return
        }
        // For these codes data must be null or a Throwable, or the cast throws ClassCastException.
        Log.e("ProfileInstaller", message, data as Throwable?)
    }

    override fun onDiagnosticReceived(data: Any?) {
    }

    /**
     * kind 11 prints as Dns.SYSTEM; all other kinds fall back to the default class-and-hash text.
     */
    override fun toString(): String {
        return when (kind) {
            11 -> "Dns.SYSTEM"
            else -> super.toString()
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(pm: PackageManager, packageName: String): Array<Signature> {
        // The !! turns a null signatures array into a NullPointerException. An unknown package
        // throws NameNotFoundException from getPackageInfo instead.
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures!!
    }

    companion object {

        @JvmStatic
        fun getCurrentHour(): Int {
            // Hour of the day in the device's default time zone, from 0 to 23.
            return Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        }

        /**
         * Maps a best-of type to its on/off preference key. Any other type yields null, which each
         * caller handles in its own way: isWallpaperEnabled treats it as enabled,
         * setSettingEnabled ignores it, and contains and putBoolean use the raw type as the key.
         */
        @JvmStatic
        fun getSettingKey(type: String): String? = when (type) {
            "best" -> "best_wallpaper_settings"
            "bestWeek" -> "best_wallpaper_week_settings"
            "bestMonth" -> "best_wallpaper_month_settings"
            else -> null
        }

        @JvmStatic
        fun isWallpaperEnabled(context: Context, type: String): Boolean {
            // A type with no setting key is reported enabled without reading preferences.
            val settingKey = getSettingKey(type) ?: return true
            val prefs = PreferenceStore(context)
            // The default applies only until a value is stored. best and bestWeek need both their
            // enable and default resources to be true, while bestMonth needs only its enable
            // resource. For example, best with enable true and default false reads false until the
            // user turns it on.
            val default = when (type) {
                "best" -> context.resources.getBoolean(R.bool.enable_best_day_wallpaper) &&
                        context.resources.getBoolean(R.bool.default_value_of_the_best_day_wallpaper)
                "bestWeek" -> context.resources.getBoolean(R.bool.enable_best_week_wallpaper) &&
                        context.resources.getBoolean(R.bool.default_value_of_the_best_week_wallpaper)
                "bestMonth" -> context.resources.getBoolean(R.bool.enable_best_month_wallpaper)
                else -> true
            }
            return prefs.getBoolean(settingKey, default)
        }

        @JvmStatic
        fun setSettingEnabled(context: Context, type: String, enabled: Boolean) {
            // Unknown types are ignored, so nothing is written.
            val settingKey = getSettingKey(type) ?: return
            PreferenceStore(context).putBoolean(settingKey, enabled)
        }

        @JvmStatic
        fun markSettingChanged(context: Context, type: String) {
            // Only best and bestWeek have a changed-by-user flag; bestMonth and any other type
            // return without writing.
            val key = when (type) {
                "best" -> "best_wallpaper_settings_was_changed_by_user"
                "bestWeek" -> "best_wallpaper_settings_week_was_changed_by_user"
                else -> return
            }
            PreferenceStore(context).putBoolean(key, true)
        }

        @JvmStatic
        fun isSettingChangedByUser(context: Context, type: String): Boolean {
            // Uses the same two keys as markSettingChanged, so the strings must stay identical.
            // Any other type reads as never changed.
            val key = when (type) {
                "best" -> "best_wallpaper_settings_was_changed_by_user"
                "bestWeek" -> "best_wallpaper_settings_week_was_changed_by_user"
                else -> return false
            }
            return PreferenceStore(context).getBoolean(key, false)
        }

        @JvmStatic
        fun getUnixTimeKey(type: String): String {
            // An unlisted type falls back to the type followed by UnixTime, so custom gives
            // customUnixTime.
            return when (type) {
                "best" -> "BestUnixTime"
                "bestWeek" -> "WeekUnixTime"
                "bestMonth" -> "MonthUnixTime"
                "OldUser" -> "OldUserUnixTime"
                "MewApp" -> "NewAppUnixTime"
                else -> """${type}UnixTime"""
            }
        }

        @JvmStatic
        fun getLastIdKey(type: String): String {
            // An unlisted type such as custom likewise gives customLastID.
            return when (type) {
                "best" -> "BestLastID"
                "bestWeek" -> "WeekLastID"
                "bestMonth" -> "MonthLastID"
                else -> """${type}LastID"""
            }
        }

        @JvmStatic
        fun getDateKey(type: String): String {
            // Unlike the other key builders, an unlisted type is used as the key unchanged, so
            // custom maps to custom itself.
            return when (type) {
                "best" -> "BestDate"
                "bestWeek" -> "WeekDate"
                "bestMonth" -> "MonthDate"
                "OldUser" -> "OldUserDate"
                "MewApp" -> "NewAppDate"
                else -> type
            }
        }

        @JvmStatic
        fun isNotUpdatedToday(context: Context, type: String): Boolean {
            // Compares day strings in the default time zone, so the result flips at local
            // midnight. A type that was never saved reads the empty default and counts as not
            // updated.
            val today = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date())
            val lastDate = PreferenceStore(context).getString(getDateKey(type), "")
            return today != lastDate
        }

        @JvmStatic
        fun saveCurrentDate(context: Context, type: String) {
            // Must use the same pattern and locale as isNotUpdatedToday, or the string comparison
            // there would never match.
            val today = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date())
            PreferenceStore(context).putString(getDateKey(type), today)
        }

        // Cancels the alarms scheduled by the legacy alarm receiver, once.
        @JvmStatic
        fun cancelOldAlarms(context: Context) {
            val prefs = PreferenceStore(context)
            if (prefs.getBoolean("AlarmReceiverOld", false)) {
                return
            }
            // On Android 14 and later nothing is cancelled and the flag is never written, so this
            // early return repeats on every call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return
            }
            try {
                AlarmReceiver()
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // Cancellation matches on an equal intent plus the same request code, so this
                // intent and these four codes must be the ones the alarms were created with.
                val intent = Intent(context, AlarmReceiver::class.java)
                val requestIds = intArrayOf(203, 204, 208, 354)
                for (requestId in requestIds) {
                    val pendingIntent = PendingIntent.getBroadcast(
                        context,
                        requestId,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    alarmManager.cancel(pendingIntent)
                }
                // The flag is written only after every cancel call has returned. A throw skips it,
                // so the next call tries again.
                PreferenceStore(context).putBoolean("AlarmReceiverOld", true)
            } catch (_: Throwable) {
            }
        }

        @JvmStatic
        fun shouldShowAds(context: Context): Boolean {
            val prefs = PreferenceStore(context)
            // Returns false only when no_ads_pro_ is nonzero, noads is exactly 1 and the build is
            // marked pro; if any one of these fails, ads are shown.
            return prefs.getInt("no_ads_pro_", 0) == 0 || prefs.getInt("noads", 0) != 1 || !context.resources.getBoolean(
                R.bool.is_pro_version
            )
        }

        @JvmStatic
        fun schedulePushWork(context: Context, activity: Activity?, registerReceiver: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The prompt is shown only when an activity is supplied, and it runs
                // asynchronously. The scheduling below goes ahead whether or not the permission is
                // granted.
                if (context.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && activity != null) {
                    try {
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf<String>(android.Manifest.permission.POST_NOTIFICATIONS),
                            1
                        )
                    } catch (throwable: Throwable) {
                        // A failed prompt is reported and swallowed, so setup and scheduling still
                        // run.
                        FirebaseCrashlytics.getInstance().recordException(throwable)
                        throwable.printStackTrace()
                    }
                }
            }
            PushNotifications.setUp(context)
            // PushNotifications.setUp runs on every call; only the immediate work depends on
            // registerReceiver.
            if (!registerReceiver) {
                return
            }
            val workContext = context.applicationContext
            val contentUriTriggers = LinkedHashSet<Any>()
            val triggers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) contentUriTriggers.filterIsInstance<Constraints.ContentUriTrigger>().toSet() else emptySet()
            // The work waits until a network connection is available.
            val constraints = Constraints(
                NetworkType.CONNECTED, false, false, false, false, -1L, -1L, triggers
            )
            val builder = OneTimeWorkRequest.Builder(PushWorker::class.java)
            builder.setConstraints(constraints)
            val inputValues = LinkedHashMap<String, Any>()
            // Uses the same task_type value as the daily request in updateSchedule.
            inputValues.put("task_type", "auto")
            val inputData = Data(inputValues)
            builder.setInputData(inputData)
            val oneTimeWorker = builder.build()
            // REPLACE under a fixed unique name means a pending run from an earlier call is
            // cancelled and replaced, so this name never queues more than one immediate push job.
            WorkManager.getInstance(workContext)
                .enqueueUniqueWork("push_auto_now_v3", ExistingWorkPolicy.REPLACE, oneTimeWorker)
        }

        /** Whether a value is stored under a best-of type's setting key (or under the key itself). */
        @JvmStatic
        fun contains(context: Context, type: String): Boolean {
            return PreferenceStore(context).contains(getSettingKey(type) ?: type)
        }

        @JvmStatic
        fun putBoolean(context: Context, type: String, value: Boolean) {
            // Writes under the best-of setting key when the type has one, and otherwise under the
            // raw type string, mirroring contains.
            PreferenceStore(context).putBoolean(getSettingKey(type) ?: type, value)
        }

        /** The user turned a best-of notification on or off. */
        @JvmStatic
        fun setSubscribed(context: Context, type: String, enabled: Boolean) {
            // The changed flag is set after the value is stored, so isSettingChangedByUser turns
            // true even when the new value equals the default. For bestMonth only the value is
            // stored.
            setSettingEnabled(context, type, enabled)
            markSettingChanged(context, type)
        }

        /** The daily best-of check runs while a best-of notification is on, and stops when none is. */
        @JvmStatic
        fun updateSchedule(context: Context, type: String) {
            val workManager = WorkManager.getInstance(context.applicationContext)
            // Only best and bestWeek are checked, so having bestMonth enabled on its own does not
            // keep the job.
            if (!isWallpaperEnabled(context, "best") && !isWallpaperEnabled(context, "bestWeek")) {
                workManager.cancelUniqueWork("push_auto_daily_v3")
                return
            }
            val request = PeriodicWorkRequest.Builder(PushWorker::class.java, 1, TimeUnit.DAYS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setInputData(Data.Builder().putString("task_type", "auto").build())
                .build()
            // KEEP leaves an existing job and its timing untouched, so repeated calls neither
            // reset the one-day period nor change its constraints.
            workManager.enqueueUniquePeriodicWork("push_auto_daily_v3", ExistingPeriodicWorkPolicy.KEEP, request)
        }

        @JvmStatic
        fun hasNotOpenedRecently(context: Context): Boolean {
            val lastOpenTime = PreferenceStore(context).getLong("PushLastAppOpenTime", 0L)
            // Zero or a negative value means no open time was recorded, which counts as opened
            // recently.
            if (lastOpenTime <= 0) return false
            // Integer division truncates to whole days: 9 days and 23 hours gives 9 and returns
            // false, while exactly 10 days returns true.
            val daysSinceLastOpen = (System.currentTimeMillis() - lastOpenTime) / (1000 * 60 * 60 * 24)
            return daysSinceLastOpen >= 10
        }

        @JvmStatic
        fun decodeDataUrl(url: String): ByteArrayInputStream? {
            // Each failed check logs a warning and returns null instead of throwing.
            if (!url.startsWith("data:image")) {
                Logger.warn("Not a valid image data URL.")
                return null
            }
            val commaIndex = url.indexOf(',')
            if (commaIndex == -1) {
                Logger.warn("Missing comma in data URL.")
                return null
            }
            // The header is everything before the first comma. For data:image/png;base64,AAAA the
            // header is data:image/png;base64 and the payload is AAAA.
            val header = url.substring(0, commaIndex)
            if (!header.endsWith(";base64")) {
                Logger.warn("Not a base64 image data URL.")
                return null
            }
            val base64Data = url.substring(commaIndex + 1)
            // Base64.decode throws IllegalArgumentException on a malformed payload, so, unlike the
            // checks above, a bad payload does not turn into null.
            val imageBytes = Base64.decode(base64Data, Base64.DEFAULT)
            return ByteArrayInputStream(imageBytes)
        }

        @JvmStatic
        fun toPath(path: String): Path {
            return path.toPath()
        }

        @JvmStatic
        fun toPath(file: File): Path {
            // Goes through the File's string form, so a relative File stays relative.
            return toPath(file.toString())
        }
    }
}
