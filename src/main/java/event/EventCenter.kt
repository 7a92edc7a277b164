/*
 * Returns EventBus's default instance, so every caller posts to and subscribes on the same bus.
 */
package event

import org.greenrobot.eventbus.EventBus

object EventCenter {
    fun getDefault(): EventBus = EventBus.getDefault()
}
