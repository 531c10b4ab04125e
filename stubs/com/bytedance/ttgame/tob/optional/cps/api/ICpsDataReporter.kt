/* Stand-in for the host SDK's CPS event reporter interface. */
package com.bytedance.ttgame.tob.optional.cps.api

import com.bytedance.ttgame.tob.optional.cps.api.event.data.CpsCreateProductRequestData
import com.bytedance.ttgame.tob.optional.cps.api.event.data.CpsCreateProductResultData
import com.bytedance.ttgame.tob.optional.cps.api.event.data.CpsLoginRequestData
import com.bytedance.ttgame.tob.optional.cps.api.event.data.CpsLoginResultData
import com.bytedance.ttgame.tob.optional.cps.api.event.data.CpsPayRequestData
import com.bytedance.ttgame.tob.optional.cps.api.event.data.CpsPayResultData
import com.bytedance.ttgame.tob.optional.cps.api.event.data.CpsPlaySessionData
import com.bytedance.ttgame.tob.optional.cps.api.event.data.CpsRegisterData

interface ICpsDataReporter {
    fun onEventPlaySession(cpsPlaySessionData: CpsPlaySessionData)
    fun onEventRegister(cpsRegisterData: CpsRegisterData)
    fun onEventLoginRequest(cpsLoginRequestData: CpsLoginRequestData)
    fun onEventLoginResult(cpsLoginResultData: CpsLoginResultData)
    fun onEventCreateProductRequest(cpsCreateProductRequestData: CpsCreateProductRequestData)
    fun onEventCreateProductResult(cpsCreateProductResultData: CpsCreateProductResultData)
    fun onEventPayRequest(cpsPayRequestData: CpsPayRequestData)
    fun onEventPayResult(cpsPayResultData: CpsPayResultData)
    fun onEventAccessAccount(accountType: String?, isSuccess: Boolean)
    fun onEventCreateGameRole(gameRoleId: String?)
    fun onEventViewContent(productType: String?, productName: String?, productId: String?)
    fun onEventAddToFavorite(productType: String?, productName: String?, productId: String?, productNumber: Int, isSuccess: Boolean)
    fun onEventAddCart(productType: String?, productName: String?, productId: String?, productNumber: Int, isSuccess: Boolean)
    fun onEventQuest(questId: String?, questType: String?, questName: String?, questNo: Int, isSuccess: Boolean, description: String?)
    fun onEventUpdateLevel(level: Int)
    fun onEventGainExp(level: Int, getExp: Int, method: String?, afterLevel: Int)
    fun onEventGetCoins(coinType: String?, method: String?, coinNum: Int)
    fun onEventCostCoins(coinType: String?, method: String?, coinNum: Int)
    fun onEventStartPlay(ectypeName: String?)
    fun onEventEndPlay(ectypeName: String?, result: String?, duration: Int)
}
