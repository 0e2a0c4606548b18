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
import com.bumptech.glide.Glide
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
import ru.pelvaFen.wallpapers.push.PushWorker

@Suppress(
    "MissingPermission",
    "DEPRECATION",
)
class AppHelper : so, or, js, n45, z90, ls4, k12, y94, lb2, wc2, w94, gb2, o14 {

    @JvmField
    val b: Int

    constructor() {
        b = 23
        cx2.c
        e84.f
    }

    constructor(context: Context) {
        b = 29
        context.applicationContext
    }

    constructor(kind: Int) {
        b = kind
    }

    override fun B() {
    }

    override fun K(id: Int, type: Int): f45 {
        return qp0()
    }

    override fun O(seekMap: bj4) {
    }

    override fun a(): Class<*> {
        return when (b) {
            2 -> ByteBuffer::class.java
            else -> ParcelFileDescriptor::class.java
        }
    }

    override fun b(bytes: ByteArray, offset: Int, length: Int): ByteArray {
        // The end index is offset + length. An offset past the array end throws, and an end past
        // it pads the copy with zeros.
        return Arrays.copyOfRange(bytes, offset, length + offset)
    }

    override fun c(hostname: String): List<InetAddress> {
        try {
            val addresses = InetAddress.getAllByName(hostname)
            return hd.g0(addresses)
        } catch (e: NullPointerException) {
            val unknownHost = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            unknownHost.initCause(e)
            throw unknownHost
        }
    }

    override fun d(request: j12): fe3 {
        return fe3(e05.l, p42.h, request)
    }

    override fun e(value: Long): Long {
        return value
    }

    override fun f(glide: Glide, lifecycle: z83, treeNode: y94, context: Context): u94 {
        return mo2(glide, lifecycle, treeNode, context)
    }

    @Throws(FileNotFoundException::class)
    override fun g(file: File): Any {
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun h(bytes: ByteArray): Any {
        return ByteBuffer.wrap(bytes)
    }

    @Throws(IOException::class)
    override fun i(data: Any) {
        (data as ParcelFileDescriptor).close()
    }

    override fun j() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun l(): String {
        return "DELETE "
    }

    override fun m(code: Int, data: Any?) {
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
        // Codes 6, 7 and 8 are failures and are logged as errors with data cast to a Throwable.
        // All other codes, including unknown ones logged as an empty message, go to debug.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
            return
        }
        Log.e("ProfileInstaller", message, data as Throwable?)
    }

    override fun n(data: Any?) {
    }

    /**
     * Each lookup fails on its own and falls back to an empty string, so a result is always
     * returned.
     */
    suspend fun fetchInstallationId(installations: ae2): uy2 {
        var fid = ""
        val authToken: String = try {
            val tokenResult = vl5.a((installations as zd2).e()) as ok
            tokenResult.a
        } catch (e: Exception) {
            Log.w("FirebaseSessions", "Error getting authentication token.", e)
            ""
        }
        try {
            val id = vl5.a((installations as zd2).d()) as String?
            if (id != null) {
                fid = id
            }
        } catch (e: Exception) {
            Log.w("FirebaseSessions", "Error getting Firebase installation id .", e)
        }
        return uy2(fid, authToken)
    }

    override fun toString(): String {
        return when (b) {
            11 -> "Dns.SYSTEM"
            else -> super.toString()
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(pm: PackageManager, packageName: String): Array<Signature> {
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    companion object {

        @JvmStatic
        fun getCurrentHour(): Int {
            return Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        }

        @JvmStatic
        fun getSettingKey(type: String): String? = when (type) {
            "best" -> "best_wallpaper_settings"
            "bestWeek" -> "best_wallpaper_week_settings"
            "bestMonth" -> "best_wallpaper_month_settings"
            else -> null
        }

        @JvmStatic
        fun isWallpaperEnabled(context: Context, type: String): Boolean {
            // Types without a setting key are always enabled, and setSettingEnabled ignores them.
            val settingKey = getSettingKey(type) ?: return true
            val prefs = AppPreferences(context)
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
            val settingKey = getSettingKey(type) ?: return
            AppPreferences(context).putBoolean(settingKey, enabled)
        }

        @JvmStatic
        fun markSettingChanged(context: Context, type: String) {
            // Only best and bestWeek record a user change. Other types are never marked and always
            // read as unchanged.
            val key = when (type) {
                "best" -> "best_wallpaper_settings_was_changed_by_user"
                "bestWeek" -> "best_wallpaper_settings_week_was_changed_by_user"
                else -> return
            }
            AppPreferences(context).putBoolean(key, true)
        }

        @JvmStatic
        fun isSettingChangedByUser(context: Context, type: String): Boolean {
            val key = when (type) {
                "best" -> "best_wallpaper_settings_was_changed_by_user"
                "bestWeek" -> "best_wallpaper_settings_week_was_changed_by_user"
                else -> return false
            }
            return AppPreferences(context).getBoolean(key, false)
        }

        @JvmStatic
        fun getUnixTimeKey(type: String): String {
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
            return when (type) {
                "best" -> "BestLastID"
                "bestWeek" -> "WeekLastID"
                "bestMonth" -> "MonthLastID"
                else -> """${type}LastID"""
            }
        }

        @JvmStatic
        fun getDateKey(type: String): String {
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
            // Days are compared as formatted strings in the device time zone. A type never saved
            // reads as empty and counts as not updated.
            val today = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date())
            val lastDate = AppPreferences(context).getString(getDateKey(type), "")
            return today != lastDate
        }

        @JvmStatic
        fun saveCurrentDate(context: Context, type: String) {
            val today = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date())
            AppPreferences(context).putString(getDateKey(type), today)
        }

        // Cancels the alarms scheduled by the legacy alarm receiver, once.
        @JvmStatic
        fun cancelOldAlarms(context: Context) {
            val prefs = AppPreferences(context)
            // This flag makes the cancellation run at most once per install.
            if (prefs.getBoolean("AlarmReceiverOld", false)) {
                return
            }
            // On Android 14 and later this returns before the flag is written, so the check
            // repeats on every call there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return
            }
            try {
                AlarmReceiver()
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val intent = Intent(context, AlarmReceiver::class.java)
                // AlarmManager cancels only a PendingIntent that matches the scheduled one by
                // request code and intent, so each old request code is rebuilt with the same
                // receiver intent.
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
                // The flag is written only after every cancel succeeded. A throw skips it, so the
                // next call retries.
                AppPreferences(context).putBoolean("AlarmReceiverOld", true)
            } catch (_: Throwable) {
            }
        }

        @JvmStatic
        fun shouldShowAds(context: Context): Boolean {
            val prefs = AppPreferences(context)
            // Ads are hidden only when all three hold: no_ads_pro_ is non-zero, noads is exactly
            // 1, and the build is the pro version. Any one failing shows ads.
            return prefs.getInt("no_ads_pro_", 0) == 0 || prefs.getInt("noads", 0) != 1 || !context.resources.getBoolean(
                R.bool.is_pro_version
            )
        }

        @JvmStatic
        fun schedulePushWork(context: Context, activity: Activity?, registerReceiver: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Permission is requested only when an activity is supplied. A failure is reported
                // and does not stop the setup below.
                if (context.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && activity != null) {
                    try {
                        c4.L(
                            activity,
                            arrayOf<String>(android.Manifest.permission.POST_NOTIFICATIONS),
                            1
                        )
                    } catch (throwable: Throwable) {
                        ud2.a().b(throwable)
                        throwable.printStackTrace()
                    }
                }
            }
            // Runs whether or not the worker is scheduled.
            PushNotifications.setUp(context)
            if (!registerReceiver) {
                return
            }
            val workContext = context.applicationContext
            val contentUriTriggers = LinkedHashSet<Any>()
            val networkRequest = yp3(null)
            val triggers = if (Build.VERSION.SDK_INT >= 24) t00.y0(contentUriTriggers) else z52.b
            val constraints = j70(
                networkRequest, eq3.CONNECTED, false, false, false, false, -1L, -1L, triggers
            )
            val builder: fm5 = fu3(PushWorker::class.java)
            builder.c.j = constraints
            val inputValues = LinkedHashMap<String, Any>()
            inputValues.put("task_type", "auto")
            val inputData = if0(inputValues)
            kj3.w(inputData)
            builder.c.e = inputData
            val oneTimeWorker = (builder.d() as fu3).a() as gu3
            // A fixed unique name with REPLACE means a repeated call supersedes the pending
            // request instead of adding a second.
            vl5.t(workContext)
                .r("push_auto_now_v3", p92.REPLACE, oneTimeWorker)
        }

        @JvmStatic
        fun hasNotOpenedRecently(context: Context): Boolean {
            val lastOpenTime = AppPreferences(context).getLong("PushLastAppOpenTime", 0L)
            // Zero means no open time was ever recorded, which is reported as "not away", not as
            // "away for a long time".
            if (lastOpenTime <= 0) return false
            // Integer division counts whole days only: 86,400,000 ms per day, so 9.9 days gives 9
            // and a 10-day threshold needs at least 864,000,000 ms since the last open.
            val daysSinceLastOpen = (System.currentTimeMillis() - lastOpenTime) / (1000 * 60 * 60 * 24)
            return daysSinceLastOpen >= 10
        }

        @JvmStatic
        fun decodeDataUrl(url: String): ByteArrayInputStream? {
            // The prefix must be "data:image" and the header before the first comma must end in
            // ";base64", as in "data:image/png;base64,AAAA". Invalid base64 after the comma still
            // throws from Base64.decode.
            if (!url.startsWith("data:image")) {
                Logger.o("Not a valid image data URL.")
                return null
            }
            val commaIndex = url.indexOf(',')
            if (commaIndex == -1) {
                Logger.o("Missing comma in data URL.")
                return null
            }
            val header = url.substring(0, commaIndex)
            if (!header.endsWith(";base64")) {
                Logger.o("Not a base64 image data URL.")
                return null
            }
            val base64Data = url.substring(commaIndex + 1)
            val imageBytes = Base64.decode(base64Data, Base64.DEFAULT)
            return ByteArrayInputStream(imageBytes)
        }

        @JvmStatic
        fun toParcelBytes(appExitReasons: cx2, timestampInMs: Long): ByteArray {
            val parcelableApplicationExitInfoMap = zo(27)
            val arrayList = ArrayList<Bundle>(appExitReasons.size)
            for (appExitInfo in appExitReasons) {
                arrayList.add(parcelableApplicationExitInfoMap.apply(appExitInfo) as Bundle)
            }
            val bundle = Bundle().apply {
                putParcelableArrayList("c", arrayList)
                putLong("d", timestampInMs)
            }
            val parcel = Parcel.obtain()
            parcel.writeBundle(bundle)
            // The bytes are taken before the parcel is recycled, because a recycled parcel may be
            // reused.
            val byteArray = parcel.marshall()
            parcel.recycle()
            return byteArray
        }

        @JvmStatic
        fun toPath(path: String): ew3 {
            val buffer = pq()
            buffer.d0(path)
            // Paths are built from the string form, and the File overload delegates here.
            return c.d(buffer, false)
        }

        @JvmStatic
        fun toPath(file: File): ew3 {
            return toPath(file.toString())
        }
    }
}
