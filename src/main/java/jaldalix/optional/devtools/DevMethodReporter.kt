/*
 * Records SDK service method calls for the developer info panel. reportInvokeResult splits a
 * "Service.method" string, builds a DevMethodInfo and sends it under the "osdk_method_invoke_info"
 * key. init subscribes ReportDispatcher to that key, and ReportDispatcher hands DevMethodInfo
 * values to reportDevMethod. reportDevMethod has fillInferInfo derive the component, description,
 * status and advice from the registries and payment rules, then builds a FunctionInfo record for
 * FunctionInfoManager.
 */
package jaldalix.optional.devtools

import android.content.Context
import org.json.JSONObject

internal object DevMethodReporter : ContextAware {
    override fun init(context: Context?) {
        // The key must match the one used in reportInvokeResult. The context argument is not used.
        DevToolsApi.subscribe("osdk_method_invoke_info", ReportDispatcher)
    }


    /**
     * The defaults describe a successful call (errorCode 0 and a success message), so on success
     * callers can pass only serviceAndMethod.
     */
    fun reportInvokeResult(
        serviceAndMethod: String,
        errorCode: Int = FunctionInfo.NO_ERROR_CODE,
        errorMsg: String = "接口调用成功",
        extraInfo: JSONObject? = null,
    ) {
        val serviceName = ServiceMethodUtils.parseServiceName(serviceAndMethod)
        val methodName = ServiceMethodUtils.parseMethodName(serviceAndMethod)
        val devMethodInfo = DevMethodInfo.Builder(serviceName, methodName)
            .setError(errorCode, errorMsg)
            .setExtraInfo(extraInfo)
            .build()
        DevToolsApi.sendEvent("osdk_method_invoke_info", devMethodInfo)
    }

    internal fun reportDevMethod(devMethodInfo: DevMethodInfo) {
        fillInferInfo(
            devMethodInfo.serviceName,
            devMethodInfo.methodName,
            devMethodInfo.errorCode,
            devMethodInfo.errorMsg,
            devMethodInfo.extraInfo
        ) { inferInfo ->
            val appendMessage = if (inferInfo.appendMessage.isEmpty())
                devMethodInfo.errorMsg else
                "${devMethodInfo.errorMsg}\n${inferInfo.appendMessage}"

            // The panel message is the caller's errorMsg, followed by a newline and any warnings
            // that fillInferInfo appended; with no warnings it is errorMsg unchanged. fromLabel
            // turns the chosen status label back into an InvokeStatus.
            val functionInfo = FunctionInfo.InvokeRecordBuilder(FunctionInfo.InvokeStatus.fromLabel(inferInfo.functionStatusValue))
                .withHappenTime(devMethodInfo.happenTime)

                .withComp(inferInfo.compKey, inferInfo.compValue)
                .withService(
                    devMethodInfo.serviceName, devMethodInfo.methodName,
                    inferInfo.methodName, inferInfo.necessary)
                .withError(devMethodInfo.errorCode, appendMessage, inferInfo.solution, devMethodInfo.extraInfo)
                .withFlags(true, true)
                .build()
            FunctionInfoManager.addFunctionInfo(functionInfo)
        }
    }

    private fun fillInferInfo(
        service: String,
        method: String,
        errorCode: Int,
        errorMsg: String,
        extraInfo: JSONObject?,
        callback: (FunctionStatusInfo) -> Unit,
    ) {

        val inferInfo = FunctionStatusInfo()
        inferInfo.compKey = lookupCompKey(service)
        inferInfo.compValue = DevDebugUtils.getModuleName(inferInfo.compKey)
        inferInfo.methodName = lookupMethodName(service, method)
        inferInfo.necessary = isNecessaryMethod(service, method)
        // A nonzero code means failure, with a solution from the registry, except share code
        // 20000; 0 means success. The payment checks below can only raise success to warning,
        // never clear a failure.
        if (errorCode != FunctionInfo.NO_ERROR_CODE && !isShareSuccess(service, method, errorCode)) {
            inferInfo.functionStatusValue = FunctionInfo.InvokeStatus.STATUS_INVOKE_FAIL.label
            inferInfo.solution = resolveErrorMessage(service, method, errorCode, errorMsg)
        } else {
            inferInfo.functionStatusValue = FunctionInfo.InvokeStatus.STATUS_INVOKE_SUCCESS.label
        }

        // Both pay services are checked for the client-side order path. A missing pay_path_method
        // reads as empty and adds nothing.
        if (extraInfo != null && (joinServiceMethod(service, method) == "IUnionService.pay"
                    || joinServiceMethod(service, method) == "ICloudGameService.pay")) {
            val payMethod = extraInfo.optString("pay_path_method", "")
            if (payMethod == "old_path") {
                inferInfo.appendMessage = appendLine(
                    inferInfo.appendMessage,
                    "当前支付链路为客户端下单链路，建议升级到服务端下单链路，具体请参考接入文档")
                inferInfo.solution = appendLine(
                        inferInfo.solution,
                        "当前支付链路为客户端下单链路，建议升级到服务端下单链路，具体请参考接入文档")
                inferInfo.functionStatusValue = normalizeStatus(inferInfo.functionStatusValue)
            }
        }

        if (extraInfo != null && joinServiceMethod(service, method) == "ICloudGameService.pay") {
            // Example: 105 gives 105 % 10 = 5, so the warning is added and success becomes
            // warning; 100 passes. A missing amount reads as 0 and passes. An old-path call with
            // 105 gets both messages, joined by a newline.
            val amountInCent = extraInfo.optInt("amount_in_cent", 0)
            if (amountInCent % 10 != 0) {
                inferInfo.appendMessage = appendLine(
                    inferInfo.appendMessage,
                    "云游戏下订单的金额需要为 10 的整数倍")
                inferInfo.solution = appendLine(
                    inferInfo.solution,
                    "云游戏下订单的金额需要为 10 的整数倍, 否则用户无法使用抖币进行支付")

                inferInfo.functionStatusValue = normalizeStatus(inferInfo.functionStatusValue)
            }
        }
        // The callback runs synchronously, before fillInferInfo returns.
        callback.invoke(inferInfo)
    }

    // Error code 20000 from the share service is not treated as a failure
    private fun isShareSuccess(service: String, method: String, errorCode: Int): Boolean {
        return joinServiceMethod(service, method) == "IShareService.share"
               && errorCode == 20000
    }


    private fun lookupCompKey(service: String): String {
        // Services missing from serviceGroupMap get "invalid" as their component key, and that key
        // is still passed to getModuleName.
        return GameServiceRegistry.serviceGroupMap[service] ?: GameServiceRegistry.invalidText
    }


    private fun lookupMethodName(service: String, method: String): String {
        val key = joinServiceMethod(service, method)
        val methodInfo = GameServiceRegistry.methodDescriptions[key]
        // A missing description and an empty one both fall back to the placeholder text.
        if (methodInfo.isNullOrEmpty()) {
            return GameServiceRegistry.undefinedText
        }
        return methodInfo
    }


    private fun isNecessaryMethod(service: String, method: String): Boolean {
        val key = joinServiceMethod(service, method)
        // Membership in necessaryMethodNames sets the record's necessary flag.
        return GameServiceRegistry.necessaryMethodNames.contains(key)
    }


    private fun resolveErrorMessage(service: String, method: String, errorCode: Int, errorMsg: String): String {
        return ErrorSolutionRegistry.resolveServiceError(service, method, errorCode, errorMsg)
    }

    private fun normalizeStatus(status: String): String {
        // Only success or an empty label becomes warning; a failure label comes back unchanged, so
        // warnings never hide a failed call.
        if (status.isEmpty() || status == FunctionInfo.InvokeStatus.STATUS_INVOKE_SUCCESS.label) {
            return FunctionInfo.InvokeStatus.STATUS_INVOKE_WARN.label
        }
        return status
    }

    private fun joinServiceMethod(service: String, method: String): String {
        return "${service}.${method}"
    }

    private fun appendLine(base: String, extra: String): String {
        // Example: ("", "x") gives "x" with no leading newline; ("a", "x") gives "a", a newline,
        // then "x".
        if (base.isEmpty()) {
            return extra
        }
        return base + '\n' + extra
    }

}
