/*
 * Holds fixed diagnostic texts and lookup tables for sorting a captured crash. These include
 * notices for crashes from outside the SDK or with no known cause, upgrade advice, package
 * prefixes and native library names, and a list of known crash hints. All of it is built once,
 * when the object is first accessed. The lists are read-only, and changeQuickRedirect is the only
 * value that can be reassigned.
 */
package jaldalix.optional.devtools

import com.meituan.robust.ChangeQuickRedirect

public object CrashDiagnostics {
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Notice text stating that the current crash did not come from the SDK.
     */
    @JvmField
    public val NOT_SDK_CRASH_MESSAGE: String =
            "当前 crash 不是抖音游戏SDK发生的 crash"

    /**
     * Same notice as NOT_SDK_CRASH_MESSAGE, with an added request to check the game's own side
     * first.
     */
    @JvmField
    public val NOT_SDK_CRASH_CHECK_GAME_MESSAGE: String =
            "当前 crash 不是抖音游戏SDK发生的 crash, 请先排查下游戏侧的问题"

    /**
     * Text stating that no cause was found for the current crash.
     */
    @JvmField
    public val UNLOCATED_CRASH_CAUSE_MESSAGE: String =
            "未定位到当前 crash 原因"

    /**
     * Two paragraphs of upgrade and feedback advice, joined by a newline. The last entry of
     * KNOWN_CRASH_HINTS repeats this text and UNLOCATED_CRASH_CAUSE_MESSAGE word for word.
     */
    @JvmField
    public val UPGRADE_SDK_ADVICE_MESSAGE: String =
            "如果您当前接入的抖音游戏SDK不是最新版本，建议先升级到最新版本看下当前 crash 是否有被修复。\n" +
                    "如果已升级到最新版本但是仍然有当前 crash 发生，请前往抖音游戏SDK服务台进行反馈"

    public val SDK_PACKAGE_PREFIXES: List<String> = listOf(
        "com.bytedance",
        "com.ss",
        "com.ttgame",
        "com.ttnet",
        "jaldalix",
        "gamelivesdk",
        "com.ixigua",
        "com.monitor.cloudmessage",
        "com.pandora"
    )

    /**
     * Names keep the lib prefix but have no .so suffix, unlike the libgp.so keyword in the first
     * hint.
     */
    public val NATIVE_LIBRARY_NAMES: List<String> = listOf(
        "libEncryptorP",
        "libsscronet",
        "libEncryptor",
        "libbyte_rec",
        "libttvesdk",
        "libtffmpeg",
        "libgp",
        "libx264",
        "libttcrypto",
        "libfdk-aac",
        "libCtaApiLib",
        "libttboringssl",
        "libkeva",
        "libyuv",
        "libcjtfccsm",
        "libalog",
        "libapminsightb",
        "libapminsighta",
        "libttmverify",
        "libgl_capture",
        "libaudiocapture",
        "libvehook"
    )

    /**
     * Each entry is built from an exception class name, a list of keywords, a cause text and an
     * advice text. The third entry takes its keywords from GameServiceRegistry.getMethodNames(),
     * which is called once when this object is initialized. It also passes false as a fifth
     * argument that no other entry sets. The last two entries leave the class name empty. The
     * final one has a single empty keyword, and its cause and advice texts repeat
     * UNLOCATED_CRASH_CAUSE_MESSAGE and UPGRADE_SDK_ADVICE_MESSAGE.
     */
    public val KNOWN_CRASH_HINTS: List<CrashRule> = listOf(
        CrashRule(
            "java.lang.UnsatisfiedLinkError",
            listOf("couldn't", "find", "libgp.so"),
            "找不 libgp.so 文件",
            "请检查 Apk 内是否包含 libgp.so 文件。如果您使用的是 jaldalix_helper 方法接入的抖音游戏SDK，请将 jaldalix_helper 版本升级到 1.0.10 及以上"
        ),
        CrashRule(
            "java.lang.NullPointerException",
            listOf("CommonConfig.debugMode"),
            "当前没有执行初始化 onCreate 方法",
            "检查是否有直接或者间接继承GBApplication。需要继承 GBApplication 或者在游戏 Application 的 onCreate 方法中调用 GBCommonSDK.onCreate"
        ),
        CrashRule(
            "java.lang.NullPointerException",
            GameServiceRegistry.methodNames,
            "在抖音游戏SDK初始化完成前调用了 GBCommonSDK.getService 方法获取业务能力",
            "请确保在SDK初始化成功后再调用SDK相关的能力。即在初始化 init 方法 onSuccess 回调之后再调用 GBCommonSDK.getService 获取 SDK 业务能力",
            false
        ),
        CrashRule(
            "java.lang.IllegalStateException",
            listOf("fullscreen", "opaque", "activities", "request", "orientation"),
            "Android 8.0 系统只能对于全局不透明的 activity 指定 orientation",
            "请不要对抖音游戏SDK在 AndroidManifest.xml 中注册的 Activity 进行修改。例如：不要添加 android:screenOrientation 属性"
        ),
        CrashRule(
            "java.lang.NoSuchMethodError",
            listOf("newJsonReader", "com.google.gson.Gson"),
            "com.google.gson.Gson 中找不到 newJsonReader 方法",
            "请尝试对齐抖音游戏SDK使用Gson库版本 com.google.code.gson:gson:2.8.5"
        ),
        CrashRule(
            "",
            listOf("test"),
            "当前 crash 可能是测试 crash",
            "当前 crash 可能是测试 crash"
        ),
        CrashRule(
            "",
            listOf(""),
            "未定位到当前 crash 原因",
            "如果您当前接入的抖音游戏SDK不是最新版本，建议先升级到最新版本看下当前 crash 是否有被修复。\n" +
                    "如果已升级到最新版本但是仍然有当前 crash 发生，请前往抖音游戏SDK服务台进行反馈"
        )
    )
}
