package app.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * The app's one key-value store. The Flutter side writes its values into "FlutterSharedPreferences"
 * under "flutter."-prefixed keys (see PrefKeys), so native code reads and writes the same file.
 */
object PreferenceStore {
    private const val PREFS_NAME = "FlutterSharedPreferences"

    @Volatile
    private var prefs: SharedPreferences? = null
    private val gsonInstance = Gson()

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun initialize(context: Context) = init(context)

    fun isInitialized(): Boolean = prefs != null

    /** The stored string for [key], or [default] when unset, not a string, or before init. */
    fun getString(key: String, default: String = ""): String =
        prefs?.all?.get(key) as? String ?: default

    fun read(key: String): String = getString(key)

    fun resolve(key: String): String = getString(key)

    /** Device id as the Flutter side stored it. */
    fun resolve(context: Context): String {
        if (!isInitialized()) init(context)
        return getString(app.theme.PrefKeys.deviceIdKey)
    }

    fun getCountryCode(key: String): String = getString(key)

    fun saveCountryCode(key: String, value: String) {
        prefs?.edit()?.putString(key, value)?.apply()
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean =
        prefs?.all?.get(key) as? Boolean ?: default

    fun putBoolean(key: String, value: Boolean) {
        prefs?.edit()?.putBoolean(key, value)?.apply()
    }

    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)

    fun getGson(): Gson = gsonInstance

    fun gson(): Gson = gsonInstance
}
