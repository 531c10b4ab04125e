/*
 * Relays each ICpsDataReporter event from one process-wide object to the reporter last passed to
 * setTarget. Each method packs its arguments into an array in parameter order and calls
 * PatchProxy.proxy with changeQuickRedirect. A non-null result stops the event there. Otherwise
 * the event goes to target with the original arguments. Before setTarget runs, every event is
 * dropped without error, because all forwards use ?. on a null target. Boolean flags are the only
 * arguments whose form differs between the patch array and the forwarded call.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.cps.api.ICpsDataReporter
import com.bytedance.ttgame.tob.optional.cps.api.event.data.CpsCreateProductRequestData
import com.bytedance.ttgame.tob.optional.cps.api.event.data.CpsCreateProductResultData
import com.bytedance.ttgame.tob.optional.cps.api.event.data.CpsLoginRequestData
import com.bytedance.ttgame.tob.optional.cps.api.event.data.CpsLoginResultData
import com.bytedance.ttgame.tob.optional.cps.api.event.data.CpsPayRequestData
import com.bytedance.ttgame.tob.optional.cps.api.event.data.CpsPayResultData
import com.bytedance.ttgame.tob.optional.cps.api.event.data.CpsPlaySessionData
import com.bytedance.ttgame.tob.optional.cps.api.event.data.CpsRegisterData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * Forwards every event to the currently set target reporter, if any.
 * Each method first gives a loaded Robust patch the chance to handle the call.
 */
object CpsDataReporterProxy : ICpsDataReporter {

    /**
     * Handed to every PatchProxy.proxy call in this object and starts as null. As a JvmField on an
     * object, Java sees it as a static field that outside code can assign.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * The reporter that receives forwarded events. It is null until setTarget stores one, and each
     * later setTarget call overwrites it.
     */
    private var target: ICpsDataReporter? = null

    /**
     * Returns the proxy, not currentTarget, so callers go on reporting through this object. When
     * the patch answers instead, the target is left unchanged and the patch's result is cast to
     * ICpsDataReporter and returned.
     */
    fun setTarget(currentTarget: ICpsDataReporter): ICpsDataReporter {
        val patchResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(currentTarget), this,
            changeQuickRedirect, false, "e1fafef00958a554c40c47586a552c9a")
        if (patchResult != null) {
            return patchResult.result as ICpsDataReporter
        }
        target = currentTarget

        return this
    }

    /**
     * The event data object is forwarded by reference, and the proxy neither copies nor inspects
     * it.
     */
    override fun onEventPlaySession(cpsPlaySessionData: CpsPlaySessionData) {
        if (PatchProxy.proxy(arrayOf<Any?>(cpsPlaySessionData), this, changeQuickRedirect, false,
                "53677410b9ad58db02b6c5c9e6768fa9") != null) {
            return
        }
        // Events sent before setTarget are discarded rather than queued, so a target set later
        // never receives them.
        target?.onEventPlaySession(cpsPlaySessionData)
    }

    override fun onEventRegister(cpsRegisterData: CpsRegisterData) {
        if (PatchProxy.proxy(arrayOf<Any?>(cpsRegisterData), this, changeQuickRedirect, false,
                "a7ed006aa60e42b6e8e42911fc974b3c") != null) {
            return
        }
        target?.onEventRegister(cpsRegisterData)
    }

    override fun onEventLoginRequest(cpsLoginRequestData: CpsLoginRequestData) {
        if (PatchProxy.proxy(arrayOf<Any?>(cpsLoginRequestData), this, changeQuickRedirect, false,
                "474b88b3ba44279301af6d7d8afc9b51") != null) {
            return
        }
        target?.onEventLoginRequest(cpsLoginRequestData)
    }

    override fun onEventLoginResult(cpsLoginResultData: CpsLoginResultData) {
        if (PatchProxy.proxy(arrayOf<Any?>(cpsLoginResultData), this, changeQuickRedirect, false,
                "446c842a7ba78ca52c59625f24bad9de") != null) {
            return
        }
        target?.onEventLoginResult(cpsLoginResultData)
    }

    override fun onEventCreateProductRequest(cpsCreateProductRequestData: CpsCreateProductRequestData) {
        if (PatchProxy.proxy(arrayOf<Any?>(cpsCreateProductRequestData), this, changeQuickRedirect, false,
                "86e69ba4c200ba1bf199093b5cb37304") != null) {
            return
        }
        target?.onEventCreateProductRequest(cpsCreateProductRequestData)
    }

    override fun onEventCreateProductResult(cpsCreateProductResultData: CpsCreateProductResultData) {
        if (PatchProxy.proxy(arrayOf<Any?>(cpsCreateProductResultData), this, changeQuickRedirect, false,
                "2eec6a0ba0bb561c7e1ec872960987b2") != null) {
            return
        }
        target?.onEventCreateProductResult(cpsCreateProductResultData)
    }

    override fun onEventPayRequest(cpsPayRequestData: CpsPayRequestData) {
        if (PatchProxy.proxy(arrayOf<Any?>(cpsPayRequestData), this, changeQuickRedirect, false,
                "2d539cc7fb82818dae4e436ed4697632") != null) {
            return
        }
        target?.onEventPayRequest(cpsPayRequestData)
    }

    override fun onEventPayResult(cpsPayResultData: CpsPayResultData) {
        if (PatchProxy.proxy(arrayOf<Any?>(cpsPayResultData), this, changeQuickRedirect, false,
                "a3c11ce132ce65624b99c76431368d57") != null) {
            return
        }
        target?.onEventPayResult(cpsPayResultData)
    }

    override fun onEventAccessAccount(accountType: String?, isSuccess: Boolean) {
        // isSuccess enters the patch array as a Byte, 1 for true and 0 for false. For example, a
        // failed access gives the array (accountType, 0), while the target still receives the
        // Boolean false.
        if (PatchProxy.proxy(arrayOf<Any?>(accountType, if (isSuccess) 1.toByte() else 0.toByte()), this,
                changeQuickRedirect, false, "69d4d6919510b59aab861146b4865426") != null) {
            return
        }
        // A null accountType is passed on as is, with no default substituted.
        target?.onEventAccessAccount(accountType, isSuccess)
    }

    override fun onEventCreateGameRole(gameRoleId: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(gameRoleId), this, changeQuickRedirect, false,
                "0605b321074a7ddba9cffe3f3d19704a") != null) {
            return
        }
        // gameRoleId may be null and is forwarded unchanged.
        target?.onEventCreateGameRole(gameRoleId)
    }

    override fun onEventViewContent(productType: String?, productName: String?, productId: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(productType, productName, productId), this, changeQuickRedirect, false,
                "0b81a6c6a58ba70b2b40882ed1ca9f01") != null) {
            return
        }
        // All three product strings are nullable and reach the target exactly as received,
        // including nulls.
        target?.onEventViewContent(productType, productName, productId)
    }

    override fun onEventAddToFavorite(
        productType: String?,
        productName: String?,
        productId: String?,
        productNumber: Int,
        isSuccess: Boolean
    ) {
        // Uses the same Byte encoding for the flag. For example, a successful favorite of 3 items
        // puts (productType, productName, productId, 3, 1) in the array.
        if (PatchProxy.proxy(arrayOf<Any?>(productType, productName, productId, productNumber,
                if (isSuccess) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false,
                "6a7e7cc1ab220d0171a3b4dc4392a7c8") != null) {
            return
        }
        target?.onEventAddToFavorite(productType, productName, productId, productNumber, isSuccess)
    }

    override fun onEventAddCart(
        productType: String?,
        productName: String?,
        productId: String?,
        productNumber: Int,
        isSuccess: Boolean
    ) {
        // Builds the same argument shape as onEventAddToFavorite and differs only in the patch key
        // and in which target method is called.
        if (PatchProxy.proxy(arrayOf<Any?>(productType, productName, productId, productNumber,
                if (isSuccess) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false,
                "00a041c9e19dc200eac095fc0af897db") != null) {
            return
        }
        target?.onEventAddCart(productType, productName, productId, productNumber, isSuccess)
    }

    override fun onEventQuest(
        questId: String?,
        questType: String?,
        questName: String?,
        questNo: Int,
        isSuccess: Boolean,
        description: String?
    ) {
        // The encoded flag sits fifth, before description, following parameter order. For example,
        // a failed quest number 7 yields (questId, questType, questName, 7, 0, description).
        if (PatchProxy.proxy(arrayOf<Any?>(questId, questType, questName, questNo,
                if (isSuccess) 1.toByte() else 0.toByte(), description), this, changeQuickRedirect, false,
                "756872dc651af7bcbd6afc1c98d6e9fc") != null) {
            return
        }
        target?.onEventQuest(questId, questType, questName, questNo, isSuccess, description)
    }

    override fun onEventUpdateLevel(level: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(level), this, changeQuickRedirect, false,
                "fed41585b2fd9d8694b0b349c7915a84") != null) {
            return
        }
        // level is forwarded with no range or monotonic check against earlier calls.
        target?.onEventUpdateLevel(level)
    }

    override fun onEventGainExp(level: Int, getExp: Int, method: String?, afterLevel: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(level, getExp, method, afterLevel),
                this, changeQuickRedirect, false, "84168f407ed0cc05076c8964e75c6a94") != null) {
            return
        }
        // The proxy derives nothing from these values. For example, level 4, getExp 250 and
        // afterLevel 5 arrive at the target exactly as given, even if they do not agree with each
        // other.
        target?.onEventGainExp(level, getExp, method, afterLevel)
    }

    override fun onEventGetCoins(coinType: String?, method: String?, coinNum: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(coinType, method, coinNum), this, changeQuickRedirect, false,
                "9d652b30b1569e19034bfafa05f49566") != null) {
            return
        }
        // coinNum is forwarded without a sign check, so the caller decides how a gain is
        // expressed.
        target?.onEventGetCoins(coinType, method, coinNum)
    }

    override fun onEventCostCoins(coinType: String?, method: String?, coinNum: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(coinType, method, coinNum), this, changeQuickRedirect, false,
                "6c28676ce94c4636a2e9af73d12e4c19") != null) {
            return
        }
        // Takes the same parameters as onEventGetCoins. Costs are not negated here, so the target
        // tells gain from cost only by which method it receives.
        target?.onEventCostCoins(coinType, method, coinNum)
    }

    override fun onEventStartPlay(ectypeName: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(ectypeName), this, changeQuickRedirect, false,
                "c911310529631d0748b9db0eb1f90539") != null) {
            return
        }
        // ectypeName may be null and is passed through unchanged.
        target?.onEventStartPlay(ectypeName)
    }

    override fun onEventEndPlay(ectypeName: String?, result: String?, duration: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(ectypeName, result, duration), this, changeQuickRedirect, false,
                "c36e24cd6a64d434b244848859f9038a") != null) {
            return
        }
        // duration is forwarded as the caller supplied it, with no conversion or bound applied.
        target?.onEventEndPlay(ectypeName, result, duration)
    }
}
