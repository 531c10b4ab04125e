/*
 * Groups the constant keys for pay path data and the codes and messages used for call results,
 * including the message for calls made before initialization.
 */
package jaldalix.optional.devtools

internal object SdkConstants {

    object PayKeys {
        const val payPathMethodKey = "pay_path_method"
        const val oldPathKey = "old_path"
        const val newPathKey = "new_path"
        const val amountInCentKey = "amount_in_cent"
    }

    object ErrorMessages {
        const val successMessage = "接口调用成功"
        const val uninitErrorCode = -1
        const val failureCode = -1
        /**
         * Contains one %s placeholder, so formatting it needs exactly one argument, the component
         * name.
         */
        const val uninitServiceMessage = "在抖音游戏SDK初始化完成之前调用了 GBCommonSDK.getService 方法获取业务组件 %s 能力"

        const val DEFAULT_ERROR_CODE = 0
        const val unknownValue = "unknown"
    }
}
