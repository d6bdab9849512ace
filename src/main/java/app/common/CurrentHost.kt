package app.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the activity in the foreground (the last one resumed and not yet paused). install is
 * idempotent; the player activity calls it, and the application may call it at start.
 */
object HostTracker : Application.ActivityLifecycleCallbacks {
    private var installed = false
    private var current: WeakReference<Activity>? = null

    fun install(application: Application) {
        if (installed) return
        installed = true
        application.registerActivityLifecycleCallbacks(this)
    }

    /** Sets the host directly, for an activity that was resumed before install ran. */
    fun set(activity: Activity) {
        current = WeakReference(activity)
    }

    fun get(): Activity? = current?.get()

    override fun onActivityResumed(activity: Activity) = set(activity)

    override fun onActivityPaused(activity: Activity) {
        if (current?.get() === activity) current = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

/** The activity in the foreground, or null when none is. */
fun currentHost(): Activity? = HostTracker.get()
