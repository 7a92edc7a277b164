/*
 * Small scheduling pieces: TaskScheduler posts runnables to the main thread after a delay,
 * TimeoutTask calls the timeout of the TimedOperation held by an IndexedCallback, and UpdateInfo
 * holds the fields of an update-host reply.
 */
package common

import com.bumptech.glide.manager.IndexedCallback
import timeout.TimedOperation
import util.MainThreadHandler

object TaskScheduler {
    fun getInstance() = this

    /**
     * Creates a new main-looper Handler on each call; every post still lands on the one main
     * queue.
     */
    fun postDelayed(task: Runnable, delayMillis: Long) = MainThreadHandler.mainHandler().postDelayed(task, delayMillis)
}

/** Type 15: the timeout of an IndexedCallback timed operation. */
class TimeoutTask(val type: Int, val owner: IndexedCallback) : Runnable {
    /**
     * The callback's c must be a TimedOperation, or the cast throws ClassCastException.
     */
    override fun run() = (owner.c as TimedOperation).onTimeout()
}

/**
 * Every field may be null, so readers must check before use.
 */
class UpdateInfo(
    val version: String?,
    val info: String?,
    val status: Int?,
    val url: String?,
    val md5: String?,
    val filename: String?,
)
