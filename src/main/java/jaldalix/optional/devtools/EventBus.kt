/*
 * Runs a named-event bus on its own Looper thread and keeps the last payload of each event, so
 * late subscribers still receive it. post caches the payload, then queues it to the thread's
 * Handler. Until run has created that Handler, post instead calls listeners directly on the
 * posting thread. subscribe adds a listener once per event and immediately replays the cached
 * payload. Listener lists are copy-on-write, so delivery iterates a snapshot while subscribe and
 * unsubscribe change them.
 */
package jaldalix.optional.devtools

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bytedance.ttgame.tob.common.host.framework.util.StringUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 事件总线最小化实现
 *
 * 支持按事件名分发，兼容粘性事件（先发后订阅仍能收到最后一次事件）。
 */
object EventBus : Thread(), Handler.Callback {

    private const val POST_DEV_EVENT_MSG = 1
    /**
     * Per-event listener lists, where an event's entry is removed when its last listener
     * unsubscribes.
     */
    private val listenersByEvent: ConcurrentHashMap<String, CopyOnWriteArrayList<EventListener>> = ConcurrentHashMap()
    /**
     * Only the latest payload per event is kept; each post overwrites it and nothing removes it.
     */
    private val cachedEvents: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    /**
     * Assigned on the bus thread inside run, so it stays null until that thread has prepared its
     * Looper; volatile so that posting threads see it once set.
     */
    @Volatile
    private var handler: Handler? = null
    private val started = AtomicBoolean(false)
    private val running = AtomicBoolean(false)

    override fun start() {
        // Thread.start throws if called twice on one thread, so this flag makes repeated start
        // calls do nothing.
        if (started.compareAndSet(false, true)) {
            super.start()
        }
    }

    override fun run() {
        if (running.compareAndSet(false, true)) {
            super.run()
            Looper.prepare()
            val myLooper = Looper.myLooper()
            if (myLooper != null) {
                handler = Handler(myLooper, this)
            }
            // Blocks for the life of the thread, processing messages from sendToHandler and
            // runnables posted by deliverCached.
            Looper.loop()
        }
    }

    @Synchronized
    fun subscribe(event: String, listener: EventListener) {
        var subs = listenersByEvent[event]
        // A repeat subscription returns here, so the cached payload is not replayed to that
        // listener again.
        if (subs != null && subs.contains(listener)) {
            return
        }

        if (subs == null) {
            subs = CopyOnWriteArrayList()
            listenersByEvent[event] = subs
        }

        subs.add(listener)
        deliverCached(event, listener)
    }

    private fun deliverCached(event: String, eventListener: EventListener) {
        if (cachedEvents.containsKey(event)) {
            val data = cachedEvents[event] ?: ""
            // 已在事件线程上，直接同步回调
            if (Looper.myLooper() == handler?.getLooper()) {
                eventListener.onEvent(data)
            } else {
                val busHandler = handler
                if (busHandler != null) {
                    busHandler.post(DeliverRunnable(eventListener, data))
                } else {
                    // 没有Handler，直接在调用线程执行
                    eventListener.onEvent(data)
                }
            }
        }
    }

    @Synchronized
    fun unsubscribe(event: String, listener: EventListener) {
        val subs = listenersByEvent[event]
        if (subs != null && subs.contains(listener)) {
            subs.remove(listener)
            if (subs.isEmpty()) {
                listenersByEvent.remove(event)
            }
        }
    }

    fun post(event: String, data: Any) {
        if (StringUtil.isNullOrEmpty(event)) return
        dispatch(EventMessage(event, data))
    }

    private fun dispatch(eventMessage: EventMessage) {
        // Caching happens before delivery, so a subscriber added after this post still gets the
        // payload through replay.
        cacheEvent(eventMessage)
        if (handler != null) {
            sendToHandler(eventMessage)
        } else {
            deliverToListeners(eventMessage)
        }
    }

    private fun cacheEvent(eventMessage: EventMessage) {
        cachedEvents[eventMessage.event] = eventMessage.data
    }

    private fun sendToHandler(eventMessage: EventMessage) {
        val mHandler = handler
        if (mHandler != null) {
            val msg = mHandler.obtainMessage(POST_DEV_EVENT_MSG, eventMessage)
            mHandler.sendMessage(msg)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == POST_DEV_EVENT_MSG) {
            val obj = msg.obj
            if (obj is EventMessage) {
                deliverToListeners(obj)
            }
        }
        // Returning true marks every message as handled, including ones with other what codes.
        return true
    }

    private fun deliverToListeners(eventMessage: EventMessage) {
        val subs = listenersByEvent[eventMessage.event]
        if (subs.isNullOrEmpty()) return
        for (subItem in subs) {
            subItem.onEvent(eventMessage.data)
        }
    }

    /** 在事件线程上把缓存的事件回调给监听者 */
    private class DeliverRunnable(
        private val listener: EventListener,
        private val data: Any
    ) : Runnable {
        override fun run() {
            listener.onEvent(data)
        }
    }

    class EventMessage(val event: String, val data: Any) {
    }
}
