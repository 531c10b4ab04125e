/*
 * Intercepts calls made on an IScreenRecordService through the base proxy, so that the outcome of
 * each callback-based call can be reported. invoke routes ten method names to helpers. Each helper
 * swaps the first RecordCallback argument for a matching wrapper class and then lets
 * ProxyBase make the real call. When the service later calls the wrapper, it passes the
 * exception to reportResult, which hands it to DevMethodReporter. The wrapper then forwards the
 * same result and exception to the caller's own callback. Each method first offers its arguments
 * to PatchProxy.proxy with a redirect field and a fixed key, and a non-null answer replaces its
 * body.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.screenrecord.api.IScreenRecordService
import com.bytedance.ttgame.tob.optional.screenrecord.api.RecordCallback
import com.bytedance.ttgame.tob.optional.screenrecord.api.RecordException
import com.bytedance.ttgame.tob.optional.screenrecord.api.RecordResult
import com.bytedance.ttgame.tob.optional.screenrecord.api.model.Video
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import java.lang.reflect.Method

/**
 * Proxy for [IScreenRecordService] that wraps the [RecordCallback] argument of each call
 * so that the call's result is reported before it reaches the caller's callback.
 */
object ScreenRecordServiceInitializer :
    ProxyBase<IScreenRecordService>(
        IScreenRecordService::class.java,
        GameServiceRegistry.Services.ScreenRecordService.serviceName
    ) {
    /**
     * Redirect hook passed to PatchProxy.proxy in this object's own methods. Each nested callback
     * class declares a companion field with the same name, and the unqualified name inside those
     * classes resolves to that nearer field, so setting this one does not affect them.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Handler for every call on the proxied service. Calls not listed below, or with a null
     * method, go unchanged to ProxyBase.invoke.
     */
    override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        // The proxy, method and args are packed with this object's hook and a fixed key. A
        // non-null PatchProxyResult short-circuits the whole dispatch, and its result value is
        // what the caller receives.
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(
                proxy,
                method,
                args
            ), this, changeQuickRedirect, false, "656361536b569bfe4c084f3198ce4ab6"
        )
        if (result != null) {
            return result.result
        }
        try {
            // A null method yields a null name, which matches no branch. Each branch compares
            // against the name getMethod gives for an "Interface.method" key.
            // The same key strings are the labels the wrappers pass to reportResult, so dispatch
            // and reporting stay paired by key.
            return when (method?.name) {
                getMethod("IScreenRecordService.setRecordStrategyType") -> proxySetRecordStrategyType(proxy, method, args)
                getMethod("IScreenRecordService.setRecordParams") -> proxySetRecordParams(proxy, method, args)
                getMethod("IScreenRecordService.startRecord") -> proxyStartRecord(proxy, method, args)
                getMethod("IScreenRecordService.saveRecord") -> proxySaveRecord(proxy, method, args)
                getMethod("IScreenRecordService.stopRecord") -> proxyStopRecord(proxy, method, args)
                getMethod("IScreenRecordService.getRecordVideos") -> proxyGetRecordVideos(proxy, method, args)
                getMethod("IScreenRecordService.deleteVideo") -> proxyDeleteVideo(proxy, method, args)
                getMethod("IScreenRecordService.showRecordBubble") -> proxyShowRecordBubble(proxy, method, args)
                // The V2 bubble call gets its own helper because its callback carries a
                // RecordResult, whereas showRecordBubble's callback carries a Boolean.
                getMethod("IScreenRecordService.showRecordBubbleV2") -> proxyShowRecordBubbleV2(proxy, method, args)
                getMethod("IScreenRecordService.hideRecordBubble") -> proxyHideRecordBubble(proxy, method, args)
                else -> super.invoke(proxy, method, args)
            }
        } catch (throwable: Throwable) {
            // Any Throwable from a helper or from the base proxy is dropped here, and the caller
            // of the service method receives null instead of the exception.
            return null
        }
    }

    /**
     * Handles setRecordStrategyType. The first RecordCallback in args is replaced by a
     * SetRecordStrategyTypeCallback, then the edited array goes to the base proxy for the real
     * call.
     */
    private fun proxySetRecordStrategyType(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        // Each helper repeats the redirect check with its own key, so a helper can be
        // short-circuited separately from invoke.
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(
                proxy,
                method,
                args
            ), this, changeQuickRedirect, false, "6184bbed244332ba7520bd2e1a58942a"
        )
        if (result != null) {
            return result.result
        }
        // With a null argument array there is nothing to wrap, and the call goes straight to the
        // base proxy.
        if (args != null) {
            var i: Int = 0
            val j: Int = args.size
            // Scans left to right and stops at the first callback. For example, args [params, cb1,
            // cb2] become [params, SetRecordStrategyTypeCallback(cb1), cb2], so a second callback
            // is never reported.
            while (i < j) {
                val arg: Any? = args[i]
                if (arg is RecordCallback<*>) {
                    try {
                        // Generic type arguments are erased at runtime, so this cast only confirms
                        // a RecordCallback. The Boolean element type is taken from the service
                        // signature, not checked here.
                        val targetRecordCallback: RecordCallback<Boolean> = arg as RecordCallback<Boolean>
                        // Writes into the very array that super.invoke receives, so the real
                        // service sees the wrapper where the caller passed its callback.
                        args[i] = SetRecordStrategyTypeCallback(targetRecordCallback)
                        break
                    } catch (throwable: Throwable) {
                        // If building the wrapper throws, scanning stops with the caller's
                        // callback left in place, and the call still proceeds but without
                        // reporting.
                        break
                    }
                }
                ++i
            }
        }
        // Performs the real service call with the possibly edited arguments and returns its value
        // unchanged.
        return super.invoke(proxy, method, args)
    }

    /**
     * Handles setRecordParams in the same way, wrapping the first Boolean callback in a
     * SetRecordParamsCallback.
     */
    private fun proxySetRecordParams(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(proxy, method, args), this, changeQuickRedirect, false,
            "c6222ad1403e6648123856fed8548456"
        )
        if (result != null) {
            return result.result
        }
        if (args != null) {
            var i: Int = 0
            val j: Int = args.size
            while (i < j) {
                val arg: Any? = args[i]
                // Only arguments that are RecordCallback instances are candidates. Other
                // arguments, including nulls, are skipped and passed through as they are.
                if (arg is RecordCallback<*>) {
                    try {
                        val targetRecordCallback: RecordCallback<Boolean> = arg as RecordCallback<Boolean>
                        args[i] = SetRecordParamsCallback(targetRecordCallback)
                        break
                    } catch (throwable: Throwable) {
                        break
                    }
                }
                ++i
            }
        }
        return super.invoke(proxy, method, args)
    }

    /**
     * Handles startRecord. Here the callback carries a RecordResult, so it is wrapped in a
     * StartRecordCallback.
     */
    private fun proxyStartRecord(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(proxy, method, args), this, changeQuickRedirect, false,
            "8513b0681b61f2a93b296b7a7007f218"
        )
        if (result != null) {
            return result.result
        }
        if (args != null) {
            var i: Int = 0
            val j: Int = args.size
            while (i < j) {
                val arg: Any? = args[i]
                if (arg is RecordCallback<*>) {
                    try {
                        val targetRecordCallback: RecordCallback<RecordResult> = arg as RecordCallback<RecordResult>
                        // The caller's callback is now reachable only through the wrapper's
                        // targetRecordCallback field, and it is called only after the report.
                        args[i] = StartRecordCallback(targetRecordCallback)
                        break
                    } catch (throwable: Throwable) {
                        break
                    }
                }
                ++i
            }
        }
        return super.invoke(proxy, method, args)
    }

    /**
     * Handles saveRecord. The callback delivers a single Video and is wrapped in a
     * SaveRecordCallback.
     */
    private fun proxySaveRecord(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(proxy, method, args), this, changeQuickRedirect, false,
            "0b6479a2b15ae973933dbb9d26f206c4"
        )
        if (result != null) {
            return result.result
        }
        if (args != null) {
            var i: Int = 0
            val j: Int = args.size
            while (i < j) {
                val arg: Any? = args[i]
                if (arg is RecordCallback<*>) {
                    try {
                        val targetRecordCallback: RecordCallback<Video> = arg as RecordCallback<Video>
                        args[i] = SaveRecordCallback(targetRecordCallback)
                        break
                    } catch (throwable: Throwable) {
                        break
                    }
                }
                ++i
            }
        }
        return super.invoke(proxy, method, args)
    }

    /**
     * Handles stopRecord, wrapping its Boolean callback in a StopRecordCallback.
     */
    private fun proxyStopRecord(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(proxy, method, args), this, changeQuickRedirect, false,
            "9846444f76421428d8101231d189ad09"
        )
        if (result != null) {
            return result.result
        }
        if (args != null) {
            var i: Int = 0
            val j: Int = args.size
            while (i < j) {
                val arg: Any? = args[i]
                if (arg is RecordCallback<*>) {
                    try {
                        val targetRecordCallback: RecordCallback<Boolean> = arg as RecordCallback<Boolean>
                        args[i] = StopRecordCallback(targetRecordCallback)
                        break
                    } catch (throwable: Throwable) {
                        break
                    }
                }
                ++i
            }
        }
        return super.invoke(proxy, method, args)
    }

    /**
     * Handles getRecordVideos. The callback receives a List of Video and is wrapped in a
     * GetRecordVideosCallback.
     */
    private fun proxyGetRecordVideos(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(proxy, method, args), this, changeQuickRedirect, false,
            "af0f6977131e482287d0671729095c81"
        )
        if (result != null) {
            return result.result
        }
        if (args != null) {
            var i: Int = 0
            val j: Int = args.size
            while (i < j) {
                val arg: Any? = args[i]
                if (arg is RecordCallback<*>) {
                    try {
                        // The cast accepts any RecordCallback at runtime, because the List<Video>
                        // type argument is erased.
                        val targetRecordCallback: RecordCallback<List<Video>> = arg as RecordCallback<List<Video>>
                        args[i] = GetRecordVideosCallback(targetRecordCallback)
                        break
                    } catch (throwable: Throwable) {
                        break
                    }
                }
                ++i
            }
        }
        return super.invoke(proxy, method, args)
    }

    /**
     * Handles deleteVideo, wrapping its Boolean callback in a DeleteVideoCallback.
     */
    private fun proxyDeleteVideo(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(proxy, method, args), this, changeQuickRedirect, false,
            "eefb5bca9eaaf667ef05af4bfc579fac"
        )
        if (result != null) {
            return result.result
        }
        if (args != null) {
            var i: Int = 0
            val j: Int = args.size
            while (i < j) {
                val arg: Any? = args[i]
                if (arg is RecordCallback<*>) {
                    try {
                        val targetRecordCallback: RecordCallback<Boolean> = arg as RecordCallback<Boolean>
                        args[i] = DeleteVideoCallback(targetRecordCallback)
                        break
                    } catch (throwable: Throwable) {
                        break
                    }
                }
                ++i
            }
        }
        return super.invoke(proxy, method, args)
    }

    /**
     * Handles showRecordBubble with a Boolean callback wrapped in a ShowRecordBubbleCallback.
     */
    private fun proxyShowRecordBubble(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(proxy, method, args), this, changeQuickRedirect, false,
            "1eca12c54e9f4e8e55320f7a4836705b"
        )
        if (result != null) {
            return result.result
        }
        if (args != null) {
            var i: Int = 0
            val j: Int = args.size
            while (i < j) {
                val arg: Any? = args[i]
                if (arg is RecordCallback<*>) {
                    try {
                        val targetRecordCallback: RecordCallback<Boolean> = arg as RecordCallback<Boolean>
                        args[i] = ShowRecordBubbleCallback(targetRecordCallback)
                        break
                    } catch (throwable: Throwable) {
                        break
                    }
                }
                ++i
            }
        }
        return super.invoke(proxy, method, args)
    }

    /**
     * Handles showRecordBubbleV2, whose RecordResult callback is wrapped in a
     * ShowRecordBubbleV2Callback.
     */
    private fun proxyShowRecordBubbleV2(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(proxy, method, args), this, changeQuickRedirect, false,
            "292dee7540e19d7ec81cae0f0b667859"
        )
        if (result != null) {
            return result.result
        }
        if (args != null) {
            var i: Int = 0
            val j: Int = args.size
            while (i < j) {
                val arg: Any? = args[i]
                if (arg is RecordCallback<*>) {
                    try {
                        val targetRecordCallback: RecordCallback<RecordResult> = arg as RecordCallback<RecordResult>
                        args[i] = ShowRecordBubbleV2Callback(targetRecordCallback)
                        break
                    } catch (throwable: Throwable) {
                        break
                    }
                }
                ++i
            }
        }
        return super.invoke(proxy, method, args)
    }

    /**
     * Handles hideRecordBubble, wrapping its Boolean callback in a HideRecordBubbleCallback.
     */
    private fun proxyHideRecordBubble(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(proxy, method, args), this, changeQuickRedirect, false,
            "9156f3d2e233427a775c4e604e53df09"
        )
        if (result != null) {
            return result.result
        }
        if (args != null) {
            var i: Int = 0
            val j: Int = args.size
            while (i < j) {
                val arg: Any? = args[i]
                if (arg is RecordCallback<*>) {
                    try {
                        val targetRecordCallback: RecordCallback<Boolean> = arg as RecordCallback<Boolean>
                        args[i] = HideRecordBubbleCallback(targetRecordCallback)
                        break
                    } catch (throwable: Throwable) {
                        break
                    }
                }
                ++i
            }
        }
        // Like the other helpers, this returns whatever the base proxy returns for the real call.
        return super.invoke(proxy, method, args)
    }

    /**
     * Called only by the wrapper classes, under the key of the method that produced the callback.
     * It looks only at the exception, so a callback with a null result and no exception is still
     * reported as a success.
     */
    private fun reportResult(serviceAndMethod: String, throwable: RecordException?) {
        // This check tests the PatchProxyResult directly against null and discards it, since the
        // function has no value to return.
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    serviceAndMethod,
                    throwable
                ), this, changeQuickRedirect, false, "4d7692da674c38411740dadf24cb8915"
            ) != null
        ) {
            return
        }
        // Error code is the exception's code, or 0 when there is no exception. The message joins
        // subCode and the formatted text with ", ". For example, code 3 with subCode 7 reports 3
        // and a message starting "7, ", while no exception reports 0 with "0, " plus the fixed
        // success text.
        DevMethodReporter.reportInvokeResult(
            serviceAndMethod,
            throwable?.code ?: 0,
            "${throwable?.subCode ?: 0}, ${throwable?.formatMessage() ?: "接口调用成功"}"
        )
    }

    /**
     * Placed into deleteVideo's arguments in place of the caller's callback. The service calls
     * this object, which reports and then relays the outcome.
     */
    class DeleteVideoCallback(private val targetRecordCallback: RecordCallback<Boolean>) : RecordCallback<Boolean> {
        /**
         * Entry from the service. After its own redirect check it delegates to handleResult, which
         * does the reporting and forwarding.
         */
        override fun onResult(result: Boolean?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "deac0d1e20ca29601a4f82cd14d028ea"
                ) != null
            ) {
                return
            }
            this.handleResult(result, throwable)
        }

        /**
         * Reports before forwarding. If reportResult throws, the exception propagates and the
         * caller's callback is not invoked for this result.
         */
        fun handleResult(result: Boolean?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "384e1b01b5dcd6207686363af8a21036"
                ) != null
            ) {
                return
            }
            ScreenRecordServiceInitializer.reportResult("IScreenRecordService.deleteVideo", throwable)
            // The result and exception are forwarded as received; nothing is altered or filtered.
            this.targetRecordCallback.onResult(result, throwable)
        }

        /**
         * Per-class redirect hook read by both methods above. It is separate from
         * ScreenRecordServiceInitializer's field of the same name.
         */
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Wrapper for getRecordVideos callbacks. It relays the video list, including a null list,
     * after reporting.
     */
    class GetRecordVideosCallback(private val targetRecordCallback: RecordCallback<List<Video>>) : RecordCallback<List<Video>> {
        override fun onResult(result: List<Video>?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "0a1f610e0888101dde1c30afc7b86555"
                ) != null
            ) {
                return
            }
            // All reporting lives in handleResult, so a redirect on onResult alone also skips the
            // report.
            this.handleResult(result, throwable)
        }

        fun handleResult(result: List<Video>?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "a4d4bdc939897c4c27748d525b5e1d37"
                ) != null
            ) {
                return
            }
            ScreenRecordServiceInitializer.reportResult("IScreenRecordService.getRecordVideos", throwable)
            this.targetRecordCallback.onResult(result, throwable)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Wrapper for hideRecordBubble callbacks. It reports under the hideRecordBubble key and then
     * relays the Boolean outcome.
     */
    class HideRecordBubbleCallback(private val targetRecordCallback: RecordCallback<Boolean>) : RecordCallback<Boolean> {
        override fun onResult(result: Boolean?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "a0bcf08daaedb2c139cd50652279abef"
                ) != null
            ) {
                return
            }
            this.handleResult(result, throwable)
        }

        fun handleResult(result: Boolean?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "ad1a316744cc1a4a0844a02df9eceab2"
                ) != null
            ) {
                return
            }
            // The key must match the dispatch key in invoke for the report to name the same method
            // that was intercepted.
            ScreenRecordServiceInitializer.reportResult("IScreenRecordService.hideRecordBubble", throwable)
            this.targetRecordCallback.onResult(result, throwable)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Wrapper for saveRecord callbacks. It relays the saved Video, or null, after the report.
     */
    class SaveRecordCallback(private val targetRecordCallback: RecordCallback<Video>) : RecordCallback<Video> {
        override fun onResult(result: Video?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "14033ec9cd160b053b34237edc6e7779"
                ) != null
            ) {
                return
            }
            this.handleResult(result, throwable)
        }

        fun handleResult(result: Video?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "ca38cb57df698992ee6870650cc5e77c"
                ) != null
            ) {
                return
            }
            // Only the exception reaches the report; the Video itself is never inspected.
            ScreenRecordServiceInitializer.reportResult("IScreenRecordService.saveRecord", throwable)
            this.targetRecordCallback.onResult(result, throwable)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Wrapper for setRecordParams callbacks. Its behaviour is the same as the other Boolean
     * wrappers, apart from its report key.
     */
    class SetRecordParamsCallback(private val targetRecordCallback: RecordCallback<Boolean>) : RecordCallback<Boolean> {
        override fun onResult(result: Boolean?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "0670d7528d0b1c2b195b11ec3f7aa3f9"
                ) != null
            ) {
                return
            }
            this.handleResult(result, throwable)
        }

        fun handleResult(result: Boolean?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "67270f8d0a65214453e0d903d624493a"
                ) != null
            ) {
                return
            }
            ScreenRecordServiceInitializer.reportResult("IScreenRecordService.setRecordParams", throwable)
            this.targetRecordCallback.onResult(result, throwable)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Wrapper for setRecordStrategyType callbacks. It reports and then forwards the Boolean
     * outcome.
     */
    class SetRecordStrategyTypeCallback(private val targetRecordCallback: RecordCallback<Boolean>) : RecordCallback<Boolean> {
        override fun onResult(result: Boolean?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "3e00f3cc585e4e31c87c9f38489d40d0"
                ) != null
            ) {
                return
            }
            this.handleResult(result, throwable)
        }

        fun handleResult(result: Boolean?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "1b4c35d10984432c249daa4b4ea24ef1"
                ) != null
            ) {
                return
            }
            // The report runs on whatever thread the service uses to invoke the callback, as no
            // thread switch happens here.
            ScreenRecordServiceInitializer.reportResult("IScreenRecordService.setRecordStrategyType", throwable)
            this.targetRecordCallback.onResult(result, throwable)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Wrapper for showRecordBubble callbacks, reporting under the non-V2 key.
     */
    class ShowRecordBubbleCallback(private val targetRecordCallback: RecordCallback<Boolean>) : RecordCallback<Boolean> {
        override fun onResult(result: Boolean?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "acf30b8ba232670fa62260f7def44e39"
                ) != null
            ) {
                return
            }
            this.handleResult(result, throwable)
        }

        fun handleResult(result: Boolean?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "3b6df9b90f5bc5dfcd04fe15ac384367"
                ) != null
            ) {
                return
            }
            ScreenRecordServiceInitializer.reportResult("IScreenRecordService.showRecordBubble", throwable)
            this.targetRecordCallback.onResult(result, throwable)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Wrapper for showRecordBubbleV2 callbacks. It carries a RecordResult, unlike the Boolean
     * callback of showRecordBubble.
     */
    class ShowRecordBubbleV2Callback(private val targetRecordCallback: RecordCallback<RecordResult>) : RecordCallback<RecordResult> {
        override fun onResult(result: RecordResult?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "438289d12544bdc5f3a0b8398a8a3693"
                ) != null
            ) {
                return
            }
            this.handleResult(result, throwable)
        }

        fun handleResult(result: RecordResult?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "0b7a953edb97560a207b65b9dd5355d8"
                ) != null
            ) {
                return
            }
            // The V2 key is reported separately, so the two bubble calls stay distinguishable in
            // the reports.
            ScreenRecordServiceInitializer.reportResult("IScreenRecordService.showRecordBubbleV2", throwable)
            this.targetRecordCallback.onResult(result, throwable)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Wrapper for startRecord callbacks. It relays the RecordResult after reporting.
     */
    class StartRecordCallback(private val targetRecordCallback: RecordCallback<RecordResult>) : RecordCallback<RecordResult> {
        override fun onResult(result: RecordResult?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "2f6f4fe51a4fb6426b59cf8598395c4f"
                ) != null
            ) {
                return
            }
            this.handleResult(result, throwable)
        }

        fun handleResult(result: RecordResult?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "64a12c18404ec7f0805207bc7ac6444f"
                ) != null
            ) {
                return
            }
            // Each time the service invokes this wrapper, a separate report is made before the
            // caller sees that result.
            ScreenRecordServiceInitializer.reportResult("IScreenRecordService.startRecord", throwable)
            this.targetRecordCallback.onResult(result, throwable)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Wrapper for stopRecord callbacks. It reports under the stopRecord key and then forwards the
     * Boolean outcome.
     */
    class StopRecordCallback(private val targetRecordCallback: RecordCallback<Boolean>) : RecordCallback<Boolean> {
        override fun onResult(result: Boolean?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "f94cc12e0b95205d52c7c59168b087c9"
                ) != null
            ) {
                return
            }
            this.handleResult(result, throwable)
        }

        fun handleResult(result: Boolean?, throwable: RecordException?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        result,
                        throwable
                    ), this, changeQuickRedirect, false, "4f6f09be8782f0a39ffa167715ab7088"
                ) != null
            ) {
                return
            }
            ScreenRecordServiceInitializer.reportResult("IScreenRecordService.stopRecord", throwable)
            // Forwarding comes last, so by the time the caller's callback runs, the report for
            // this stopRecord result has already been made.
            this.targetRecordCallback.onResult(result, throwable)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
