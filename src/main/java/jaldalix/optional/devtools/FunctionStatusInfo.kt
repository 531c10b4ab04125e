/*
 * Describes, as a Gson-mapped record, the status of one open capability method, including its key,
 * name, status value, error detail and suggested solution. @SerializedName gives the snake_case
 * JSON names. Every field has an empty string or false default, so a JSON key that is missing
 * leaves that default in place.
 */
package jaldalix.optional.devtools

import com.google.gson.annotations.SerializedName

class FunctionStatusInfo {
    /**
     * 开放能力组件唯一标示
     */
    @SerializedName("comp_key")
    var compKey: String = ""

    /**
     * 开放能力组件唯一标示对应的名称
     */
    @SerializedName("comp_value")
    var compValue: String = ""

    /**
     * 错误方法名称
     */
    @SerializedName("method_name")
    var methodName: String = ""

    /**
     * 是否为必要功能点
     */
    @SerializedName("necessary")
    var necessary: Boolean = false

    /**
     * 能力当前状态值
     */
    @SerializedName("function_status_value")
    var functionStatusValue: String = ""

    /**
     * 具体的报错原因
     */
    @SerializedName("append_message")
    var appendMessage: String = ""

    /**
     * 建议的解决方法
     */
    @SerializedName("solution")
    var solution: String = ""
}
