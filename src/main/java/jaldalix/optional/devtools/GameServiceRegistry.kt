/*
 * Builds a fixed, read-only catalogue of SDK service components and their callable methods, all
 * keyed by plain strings. Each component has a short name in ServiceNames, a fully qualified class
 * name in ServiceClassNames, and an object in Services whose constants join that short name and a
 * method name with a dot, such as "IUnionService.login". The top-level collections then index
 * those strings. serviceNames lists the components, serviceGroupMap sorts them into ten groups,
 * methodDescriptions pairs each method ID with display text, methodNames takes that map's keys in
 * insertion order, and necessaryMethodNames picks out a subset to mark separately. Nothing here
 * changes after initialisation, so a new component or method appears in a collection only once it
 * is written into that collection by hand.
 */
package jaldalix.optional.devtools

/**
 *  ================================================
 *      开发者中心方法注册类
 *  ================================================
 */
object GameServiceRegistry {
    /**
     * 业务组件名称
     * ServiceName：服务名
     * beanClassName： bean类名
     */
    object ServiceNames {
        /**
         * Short component name used as the prefix of every method ID in Services.CommonService, so
         * "GBCommonSDK" plus ".init" gives "GBCommonSDK.init". Each value in ServiceNames equals
         * the last dot-separated segment of its twin in ServiceClassNames. Nothing in the compiler
         * links the two, so keep them in step by hand when renaming. These are const vals, so
         * their text is inlined into every caller at compile time.
         */
        const val commonServiceName = "GBCommonSDK"

        /**
         * Prefix for the login, payment and cloud-token method IDs in Services.UnionService.
         * serviceGroupMap files this name and dataReporterServiceName under the same group,
         * "union", so a group string alone does not identify one component.
         */
        const val unionServiceName = "IUnionService"

        /**
         * Prefix for every "IDataReporter.onEvent…" ID. It has no group of its own in
         * serviceGroupMap and sits under "union" with the union component.
         */
        const val dataReporterServiceName = "IDataReporter"

        /**
         * Prefix for the four Services.CpsService IDs, all of which appear in necessaryMethodNames.
         * It shares the "cps" group with cpsDataReporterServiceName.
         */
        const val cpsServiceName = "ICpsService"

        /**
         * Prefix for the reporter IDs in Services.CpsDataReporterService. Many of its method names
         * repeat those under dataReporterServiceName, and the keys stay distinct only because this
         * prefix differs, e.g. "ICpsDataReporter.onEventQuest" versus
         * "IDataReporter.onEventQuest".
         */
        const val cpsDataReporterServiceName = "ICpsDataReporter"

        /**
         * The only component in the "ad" group of serviceGroupMap.
         */
        const val adServiceName = "IAdService"

        /**
         * A separate component with a single method ID, yet serviceGroupMap places it in the
         * "share" group next to shareServiceName rather than giving it a group of its own.
         */
        const val anchorServiceName = "IAnchorService"

        const val shareServiceName = "IShareService"

        /**
         * Services.LiveSdkService passes this value as its serviceName, so its IDs read
         * "LiveSdkService.isInited" and so on.
         */
        const val liveSdkServiceName = "LiveSdkService"

        /**
         * Likewise used by Services.LiveSdkAudienceService. This name, liveSdkServiceName and
         * liveSdkBroadcastServiceName are the three keys mapped to "livesdk".
         */
        const val liveSdkAudienceServiceName = "LiveSdkAudienceService"

        const val liveSdkBroadcastServiceName = "LiveSdkBroadcastService"

        /**
         * Sole member of the "cloudgame" group. Several of its trailing method names (login, pay,
         * exitCloud, getCpExtra, getRiskControlInfo, isRunningCloud) also occur under
         * unionServiceName, so this prefix is what keeps those keys apart in methodDescriptions.
         */
        const val cloudGameServiceName = "ICloudGameService"

        /**
         * Names the entry-point component and teamPlayInterfaceServiceName names the interface
         * one, both in the "teamplay" group. The two strings differ only by a leading "I", so a
         * slip in one letter points an ID at the other component without any compile error.
         */
        const val teamPlayServiceName = "TeamPlayService"

        const val teamPlayInterfaceServiceName = "ITeamPlayService"

        /**
         * Both screen-record names map to "screenrecord" in serviceGroupMap. Their method IDs
         * split between recording control here and pages and windows under
         * screenRecordUiServiceName.
         */
        const val screenRecordServiceName = "IScreenRecordService"

        const val screenRecordUiServiceName = "IScreenRecordUiService"

        /**
         * Grouped as "aweme" together with gameRoleServiceName, even though the two have separate
         * Services objects.
         */
        const val awemeServiceName = "IAwemeService"

        /**
         * Last here and last in serviceNames, but Services declares GameRoleService before the
         * screen-record objects. methodNames follows the entry order of methodDescriptions, where
         * this component's one method comes last, and not the order of declarations in Services.
         */
        const val gameRoleServiceName = "IGameRoleService"
    }

    /**
     * Fully qualified class names, one per entry in ServiceNames, held only as strings. Moving or
     * renaming a class is therefore not caught at compile time and shows up only where one of
     * these strings is matched.
     */
    object ServiceClassNames {
        /**
         * The core class sits under a common host package, while every other entry sits under an
         * optional module's api package or a subpackage of it.
         */
        const val commonServiceClassName = "com.bytedance.ttgame.tob.common.host.api.GBCommonSDK"

        const val unionServiceClassName = "com.bytedance.ttgame.tob.optional.union.api.IUnionService"

        const val dataReporterServiceClassName = "com.bytedance.ttgame.tob.optional.union.api.IDataReporter"

        const val cpsServiceClassName = "com.bytedance.ttgame.tob.optional.cps.api.ICpsService"

        const val cpsDataReporterServiceClassName = "com.bytedance.ttgame.tob.optional.cps.api.ICpsDataReporter"

        const val adServiceClassName = "com.bytedance.ttgame.tob.optional.ad.api.IAdService"

        const val anchorServiceClassName = "com.bytedance.ttgame.tob.optional.anchor.api.IAnchorService"

        const val shareServiceClassName = "com.bytedance.ttgame.tob.optional.share.api.IShareService"

        /**
         * The three live SDK classes share one api package. Their short names drop the package but
         * keep the final segment exactly, e.g. "LiveSdkService".
         */
        const val liveSdkServiceClassName = "com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkService"

        const val liveSdkAudienceServiceClassName = "com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkAudienceService"

        const val liveSdkBroadcastServiceClassName = "com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkBroadcastService"

        /**
         * Lives one level deeper, in an api.service subpackage. The short name "ICloudGameService"
         * still matches only the final segment.
         */
        const val cloudGameServiceClassName = "com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService"

        /**
         * The two team-play classes sit in different subpackages (api.instance and api.service).
         * Their short names differ only by the leading "I".
         */
        const val teamPlayServiceClassName = "com.bytedance.ttgame.tob.optional.teamplay.api.instance.TeamPlayService"

        const val teamPlayInterfaceServiceClassName = "com.bytedance.ttgame.tob.optional.teamplay.api.service.ITeamPlayService"

        const val screenRecordServiceClassName = "com.bytedance.ttgame.tob.optional.screenrecord.api.IScreenRecordService"

        const val screenRecordUiServiceClassName = "com.bytedance.ttgame.tob.optional.screenrecord.api.IScreenRecordUiService"

        /**
         * Both this and gameRoleServiceClassName are in the same aweme api package, which matches
         * both short names mapping to the "aweme" group.
         */
        const val awemeServiceClassName = "com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService"

        const val gameRoleServiceClassName = "com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService"
    }

    /**
     * One singleton object per component. Each object extends BaseService, so its short name is
     * readable at runtime through serviceName, while its method IDs are const strings built at
     * compile time from the same ServiceNames constant.
     */
    object Services {
        /**
         * Holds the short name in an ordinary val set once by the constructor. Being open lets the
         * objects below subclass it, so a caller can take any of them as a BaseService and read
         * serviceName without knowing which component it has.
         */
        open class BaseService(val serviceName: String)

        /**
         * Method IDs for the core component, each formed as serviceName plus "." plus the method,
         * e.g. "GBCommonSDK.setUserId". onCreate, init and setGameActivity are also listed in
         * necessaryMethodNames.
         */
        object CommonService : BaseService(ServiceNames.commonServiceName) {
            /**
             * Written as a string template while most lines use +. Both are compile-time constant
             * expressions because every input is const, so either form is accepted in a const val
             * and yields the same text.
             */
            const val onCreateMethod = "${ServiceNames.commonServiceName}.onCreate"
            const val prepareMethod = "${ServiceNames.commonServiceName}.prepare"
            /**
             * Shares the ".init" ending with AdService.initMethod. The keys stay distinct,
             * "GBCommonSDK.init" versus "IAdService.init", because the prefixes differ; both are
             * in necessaryMethodNames.
             */
            const val initMethod = ServiceNames.commonServiceName + ".init"
            const val setGameActivityMethod = ServiceNames.commonServiceName + ".setGameActivity"
            const val setUserIdMethod = ServiceNames.commonServiceName + ".setUserId"
            const val isInitedMethod = ServiceNames.commonServiceName + ".isInited"
            const val getServiceMethod = ServiceNames.commonServiceName + ".getService"
            const val getEventReporterMethod = ServiceNames.commonServiceName + ".getEventReporter"
            const val isNoDexProcessMethod = ServiceNames.commonServiceName + ".isNoDexProcess"
            const val getPackageChannelMethod = ServiceNames.commonServiceName + ".getPackageChannel"
            const val getApkAttributionMethod = ServiceNames.commonServiceName + ".getApkAttribution"
            /**
             * The constant name says Sdk but the string ends in "getHumeSDKVersion". String
             * comparisons are case-sensitive, so the text, not the constant name, is what must
             * match.
             */
            const val getHumeSdkVersionMethod = ServiceNames.commonServiceName + ".getHumeSDKVersion"
            const val getHumeChannelMethod = ServiceNames.commonServiceName + ".getHumeChannel"
            const val getApkAttributionExMethod = ServiceNames.commonServiceName + ".getApkAttributionEx"
            const val getOpenExtraInfoMethod = ServiceNames.commonServiceName + ".getOpenExtraInfo"
            /**
             * The same trailing method name is declared under UnionService and CloudGameService
             * too. That gives three separate keys in methodDescriptions, one per prefix.
             */
            const val isRunningCloudMethod = ServiceNames.commonServiceName + ".isRunningCloud"
        }

        /**
         * Method IDs for the union component. login, pay, requestCloudGameToken and
         * loginByGameAccount are the four that necessaryMethodNames also lists.
         */
        object UnionService : BaseService(ServiceNames.unionServiceName) {
            const val getCloudValueByNameMethod = ServiceNames.unionServiceName + ".getCloudValueByName"
            const val isLoginMethod = ServiceNames.unionServiceName + ".isLogin"
            /**
             * Has counterparts CloudGameService.loginMethod and TeamPlay-free login paths such as
             * loginByGameAccountMethod below. Each is its own key, and login here is in
             * necessaryMethodNames.
             */
            const val loginMethod = ServiceNames.unionServiceName + ".login"
            const val switchLoginMethod = ServiceNames.unionServiceName + ".switchLogin"
            const val logoutMethod = ServiceNames.unionServiceName + ".logout"
            const val setLogoutCallbackMethod = ServiceNames.unionServiceName + ".setLogoutCallback"
            const val realNameVerifyMethod = ServiceNames.unionServiceName + ".realNameVerify"
            const val isVerifyMethod = ServiceNames.unionServiceName + ".isVerify"
            const val getAgeTypeMethod = ServiceNames.unionServiceName + ".getAgeType"
            const val notifyAccountForbiddenMethod = ServiceNames.unionServiceName + ".notifyAccountForbidden"
            /**
             * In necessaryMethodNames, as is CloudGameService.payMethod. The two are distinct keys,
             * "IUnionService.pay" and "ICloudGameService.pay".
             */
            const val payMethod = ServiceNames.unionServiceName + ".pay"
            const val setPaySuccessListenerMethod = ServiceNames.unionServiceName + ".setPaySuccessListener"
            const val showFloatingSphereMethod = ServiceNames.unionServiceName + ".showFloatingSphere"
            /**
             * methodDescriptions gives this the same display text as
             * CommonService.getEventReporterMethod and CpsService.getCpsDataReporterMethod.
             * Display text is not unique, so only the key identifies the method.
             */
            const val getDataReporterMethod = ServiceNames.unionServiceName + ".getDataReporter"
            const val requestCloudGameTokenMethod = ServiceNames.unionServiceName + ".requestCloudGameToken"
            /**
             * Paired with logoutByGameAccountMethod on the next line. Only the login half is in
             * necessaryMethodNames.
             */
            const val loginByGameAccountMethod = ServiceNames.unionServiceName + ".loginByGameAccount"
            const val logoutByGameAccountMethod = ServiceNames.unionServiceName + ".logoutByGameAccount"
            const val getRiskControlInfoMethod = ServiceNames.unionServiceName + ".getRiskControlInfo"
            /**
             * This ID and exitCloudMethod and getCpExtraMethod below repeat method names found in
             * CloudGameService. Keep each pair's prefix intact when copying lines between the two
             * objects.
             */
            const val isRunningCloudMethod = ServiceNames.unionServiceName + ".isRunningCloud"
            const val exitCloudMethod = ServiceNames.unionServiceName + ".exitCloud"
            const val getCpExtraMethod = ServiceNames.unionServiceName + ".getCpExtra"

        }

        /**
         * Reporter IDs of the form "IDataReporter.onEvent…", 18 in all. None of them is in
         * necessaryMethodNames.
         */
        object DataReporterService : BaseService(ServiceNames.dataReporterServiceName) {
            const val onEventLoginRequestMethod = ServiceNames.dataReporterServiceName + ".onEventLoginRequest"
            const val onEventLoginMethod = ServiceNames.dataReporterServiceName + ".onEventLogin"
            const val onEventAccessAccountMethod = ServiceNames.dataReporterServiceName + ".onEventAccessAccount"
            const val onEventCreateGameRoleMethod = ServiceNames.dataReporterServiceName + ".onEventCreateGameRole"
            const val onEventViewContentMethod = ServiceNames.dataReporterServiceName + ".onEventViewContent"
            const val onEventAddToFavoriteMethod = ServiceNames.dataReporterServiceName + ".onEventAddToFavorite"
            const val onEventAddCartMethod = ServiceNames.dataReporterServiceName + ".onEventAddCart"
            const val onEventCreateProductRequestMethod = ServiceNames.dataReporterServiceName + ".onEventCreateProductRequest"
            const val onEventCheckOutMethod = ServiceNames.dataReporterServiceName + ".onEventCheckOut"
            const val onEventPayRequestMethod = ServiceNames.dataReporterServiceName + ".onEventPayRequest"
            /**
             * Described in methodDescriptions as the pay-result report. CpsDataReporterService
             * names its matching step onEventPayResult, so method names do not line up one for one
             * between the two reporters.
             */
            const val onEventPurchaseMethod = ServiceNames.dataReporterServiceName + ".onEventPurchase"
            const val onEventQuestMethod = ServiceNames.dataReporterServiceName + ".onEventQuest"
            const val onEventUpdateLevelMethod = ServiceNames.dataReporterServiceName + ".onEventUpdateLevel"
            const val onEventGainExpMethod = ServiceNames.dataReporterServiceName + ".onEventGainExp"
            const val onEventGetCoinsMethod = ServiceNames.dataReporterServiceName + ".onEventGetCoins"
            const val onEventCostCoinsMethod = ServiceNames.dataReporterServiceName + ".onEventCostCoins"
            const val onEventStartPlayMethod = ServiceNames.dataReporterServiceName + ".onEventStartPlay"
            const val onEventEndPlayMethod = ServiceNames.dataReporterServiceName + ".onEventEndPlay"
        }

        /**
         * All four of this component's IDs are in necessaryMethodNames, the only component where every
         * ID is listed there.
         */
        object CpsService : BaseService(ServiceNames.cpsServiceName) {
            const val startLoginAttributeMethod = ServiceNames.cpsServiceName + ".startLoginAttribute"
            /**
             * The V2 variant is a separate key with its own description. A further variant would
             * need its own constant here and its own entries in methodDescriptions and, if wanted,
             * necessaryMethodNames.
             */
            const val startLoginAttributeV2Method = ServiceNames.cpsServiceName + ".startLoginAttributeV2"
            const val notifyPayResultMethod = ServiceNames.cpsServiceName + ".notifyPayResult"
            const val getCpsDataReporterMethod = ServiceNames.cpsServiceName + ".getCpsDataReporter"
        }

        /**
         * Reporter IDs of the form "ICpsDataReporter.onEvent…", 20 in all. Most method names also
         * appear in DataReporterService, and the prefix alone keeps the keys unique.
         */
        object CpsDataReporterService : BaseService(ServiceNames.cpsDataReporterServiceName) {
            /**
             * onEventPlaySession and onEventRegister on the next line have no counterpart in
             * DataReporterService.
             */
            const val onEventPlaySessionMethod = ServiceNames.cpsDataReporterServiceName + ".onEventPlaySession"
            /**
             * The only onEvent ID anywhere in necessaryMethodNames.
             */
            const val onEventRegisterMethod = ServiceNames.cpsDataReporterServiceName + ".onEventRegister"
            const val onEventLoginRequestMethod = ServiceNames.cpsDataReporterServiceName + ".onEventLoginRequest"
            /**
             * Ends in LoginResult, where DataReporterService uses onEventLogin for the step its
             * description also calls the login result.
             */
            const val onEventLoginResultMethod = ServiceNames.cpsDataReporterServiceName + ".onEventLoginResult"
            const val onEventCreateProductRequestMethod = ServiceNames.cpsDataReporterServiceName + ".onEventCreateProductRequest"
            const val onEventCreateProductResultMethod = ServiceNames.cpsDataReporterServiceName + ".onEventCreateProductResult"
            const val onEventPayRequestMethod = ServiceNames.cpsDataReporterServiceName + ".onEventPayRequest"
            const val onEventPayResultMethod = ServiceNames.cpsDataReporterServiceName + ".onEventPayResult"
            const val onEventAccessAccountMethod = ServiceNames.cpsDataReporterServiceName + ".onEventAccessAccount"
            const val onEventCreateGameRoleMethod = ServiceNames.cpsDataReporterServiceName + ".onEventCreateGameRole"
            const val onEventViewContentMethod = ServiceNames.cpsDataReporterServiceName + ".onEventViewContent"
            const val onEventAddToFavoriteMethod = ServiceNames.cpsDataReporterServiceName + ".onEventAddToFavorite"
            const val onEventAddCartMethod = ServiceNames.cpsDataReporterServiceName + ".onEventAddCart"
            const val onEventQuestMethod = ServiceNames.cpsDataReporterServiceName + ".onEventQuest"
            const val onEventUpdateLevelMethod = ServiceNames.cpsDataReporterServiceName + ".onEventUpdateLevel"
            const val onEventGainExpMethod = ServiceNames.cpsDataReporterServiceName + ".onEventGainExp"
            const val onEventGetCoinsMethod = ServiceNames.cpsDataReporterServiceName + ".onEventGetCoins"
            const val onEventCostCoinsMethod = ServiceNames.cpsDataReporterServiceName + ".onEventCostCoins"
            const val onEventStartPlayMethod = ServiceNames.cpsDataReporterServiceName + ".onEventStartPlay"
            const val onEventEndPlayMethod = ServiceNames.cpsDataReporterServiceName + ".onEventEndPlay"
        }

        /**
         * Ad component IDs. Only initMethod among them is in necessaryMethodNames.
         */
        object AdService : BaseService(ServiceNames.adServiceName) {
            const val initMethod = ServiceNames.adServiceName + ".init"
            const val addAppDownloadListenerMethod = ServiceNames.adServiceName + ".addAppDownloadListener"
            const val removeAppDownloadListenerMethod = ServiceNames.adServiceName + ".removeAppDownloadListener"
            const val loadSplashAdMethod = ServiceNames.adServiceName + ".loadSplashAd"
            /**
             * loadSplashAdV2 and loadBannerAdV2 are keys separate from their originals.
             * methodDescriptions lists both versions, each with its own text.
             */
            const val loadSplashAdV2Method = ServiceNames.adServiceName + ".loadSplashAdV2"
            const val loadBannerAdMethod = ServiceNames.adServiceName + ".loadBannerAd"
            const val loadBannerAdV2Method = ServiceNames.adServiceName + ".loadBannerAdV2"
            const val loadInteractionAdMethod = ServiceNames.adServiceName + ".loadInteractionAd"
            const val loadRewardVideoAdMethod = ServiceNames.adServiceName + ".loadRewardVideoAd"
            const val loadFullScreenVideoAdMethod = ServiceNames.adServiceName + ".loadFullScreenVideoAd"
            const val loadNewInteractionAdMethod = ServiceNames.adServiceName + ".loadNewInteractionAd"
            /**
             * Its description reads as whether ad initialisation succeeded, which is a different
             * question from whether an ad is loaded.
             */
            const val isAdAvailableMethod = ServiceNames.adServiceName + ".isAdAvailable"
            const val setPersonalRecommendMethod = ServiceNames.adServiceName + ".setPersonalRecommend"
            const val isOpenPersonalRecommendMethod = ServiceNames.adServiceName + ".isOpenPersonalRecommend"
        }

        /**
         * A single method ID under a component that serviceGroupMap files in the "share" group.
         */
        object AnchorService : BaseService(ServiceNames.anchorServiceName) {
            const val getAnchorInfoMethod = ServiceNames.anchorServiceName + ".getAnchorInfo"
        }

        object ShareService : BaseService(ServiceNames.shareServiceName) {
            /**
             * In necessaryMethodNames; isDouYinInstallMethod below is not.
             */
            const val shareMethod = ServiceNames.shareServiceName + ".share"
            const val isDouYinInstallMethod = ServiceNames.shareServiceName + ".isDouYinInstall"
        }

        /**
         * Method IDs under "LiveSdkService".
         */
        object LiveSdkService : BaseService(ServiceNames.liveSdkServiceName) {
            const val isSupportFeatureMethod = ServiceNames.liveSdkServiceName + ".isSupportFeature"
            /**
             * The only live SDK ID in necessaryMethodNames.
             */
            const val initLiveSdkServiceMethod = ServiceNames.liveSdkServiceName + ".initLiveSdkService"
            const val isInitedMethod = ServiceNames.liveSdkServiceName + ".isInited"
            /**
             * This and the next ID are described as fetching the audience and broadcast services,
             * whose own IDs are declared in the next two objects.
             */
            const val getLiveSdkAudienceServiceMethod = ServiceNames.liveSdkServiceName + ".getLiveSdkAudienceService"
            const val getLiveSdkBroadcastServiceMethod = ServiceNames.liveSdkServiceName + ".getLiveSdkBroadcastService"
        }

        /**
         * Registers under "LiveSdkAudienceService", with 12 IDs.
         */
        object LiveSdkAudienceService : BaseService(ServiceNames.liveSdkAudienceServiceName) {
            const val requestVideosMethod = ServiceNames.liveSdkAudienceServiceName + ".requestVideos"
            const val requestFollowVideosMethod = ServiceNames.liveSdkAudienceServiceName + ".requestFollowVideos"
            const val enterRoomMethod = ServiceNames.liveSdkAudienceServiceName + ".enterRoom"
            /**
             * The plain and V2 listener methods give four distinct keys, each with its own
             * description. Register and unregister are declared as separate constants, not derived
             * from one another.
             */
            const val registerRoomStateListenerMethod = ServiceNames.liveSdkAudienceServiceName + ".registerRoomStateListener"
            const val unRegisterRoomStateListenerMethod = ServiceNames.liveSdkAudienceServiceName + ".unRegisterRoomStateListener"
            const val registerRoomStateListenerV2Method = ServiceNames.liveSdkAudienceServiceName + ".registerRoomStateListenerV2"
            const val unRegisterRoomStateListenerV2Method = ServiceNames.liveSdkAudienceServiceName + ".unRegisterRoomStateListenerV2"
            const val isInLivingRoomMethod = ServiceNames.liveSdkAudienceServiceName + ".isInLivingRoom"
            const val closeLivingRoomMethod = ServiceNames.liveSdkAudienceServiceName + ".closeLivingRoom"
            const val getCurrentLivingPlayModeMethod = ServiceNames.liveSdkAudienceServiceName + ".getCurrentLivingPlayMode"
            const val setLivingPlayModeMethod = ServiceNames.liveSdkAudienceServiceName + ".setLivingPlayMode"
            /**
             * Sets the small-window position, per its description. It is the last audience ID and
             * comes straight before the broadcast ones in methodDescriptions.
             */
            const val setWindowPositionMethod = ServiceNames.liveSdkAudienceServiceName + ".setWindowPosition"
        }

        /**
         * Broadcast IDs under "LiveSdkBroadcastService".
         */
        object LiveSdkBroadcastService : BaseService(ServiceNames.liveSdkBroadcastServiceName) {
            const val startLiveMethod = ServiceNames.liveSdkBroadcastServiceName + ".startLive"
            const val stopLiveMethod = ServiceNames.liveSdkBroadcastServiceName + ".stopLive"
            const val pauseLiveMethod = ServiceNames.liveSdkBroadcastServiceName + ".pauseLive"
            const val resumeLiveMethod = ServiceNames.liveSdkBroadcastServiceName + ".resumeLive"
            const val currentBroadcastingRoomInfoMethod = ServiceNames.liveSdkBroadcastServiceName + ".currentBroadcastingRoomInfo"
            const val isBroadcastingMethod = ServiceNames.liveSdkBroadcastServiceName + ".isBroadcasting"
            const val registerBroadcastStateListenerMethod = ServiceNames.liveSdkBroadcastServiceName + ".registerBroadcastStateListener"
            /**
             * Paired in methodDescriptions with registerBroadcastStateListenerMethod, yet its
             * string ends in "unRegisterRoomStateListener", the same ending as an audience ID.
             * Only the prefix keeps the two keys apart.
             */
            const val unRegisterRoomStateListenerMethod = ServiceNames.liveSdkBroadcastServiceName + ".unRegisterRoomStateListener"
        }

        /**
         * Cloud-game IDs, 19 in all. login, pay, loginByGameAccount and the two GPToken steps are
         * the five in necessaryMethodNames.
         */
        object CloudGameService : BaseService(ServiceNames.cloudGameServiceName) {
            const val loginMethod = ServiceNames.cloudGameServiceName + ".login"
            const val isLoginMethod = ServiceNames.cloudGameServiceName + ".isLogin"
            const val getAgeTypeMethod = ServiceNames.cloudGameServiceName + ".getAgeType"
            /**
             * Appears only in this object; the union component has requestCloudGameTokenMethod
             * instead.
             */
            const val getAccessTokenMethod = ServiceNames.cloudGameServiceName + ".getAccessToken"
            const val payMethod = ServiceNames.cloudGameServiceName + ".pay"
            const val exitCloudMethod = ServiceNames.cloudGameServiceName + ".exitCloud"
            const val getCpExtraMethod = ServiceNames.cloudGameServiceName + ".getCpExtra"
            const val getRiskControlInfoMethod = ServiceNames.cloudGameServiceName + ".getRiskControlInfo"
            const val getCloudGameLaunchSceneMethod = ServiceNames.cloudGameServiceName + ".getCloudGameLaunchScene"
            const val sendMessageMethod = ServiceNames.cloudGameServiceName + ".sendMessage"
            const val registerMessageHandlerMethod = ServiceNames.cloudGameServiceName + ".registerMessageHandler"
            const val unregisterMessageHandlerMethod = ServiceNames.cloudGameServiceName + ".unregisterMessageHandler"
            /**
             * Also declared under CommonService and UnionService. The three keys share a method
             * name but not a prefix.
             */
            const val isRunningCloudMethod = ServiceNames.cloudGameServiceName + ".isRunningCloud"
            const val getDeviceInfoMethod = ServiceNames.cloudGameServiceName + ".getDeviceInfo"
            const val getEncryptDeviceInfoMethod = ServiceNames.cloudGameServiceName + ".getEncryptDeviceInfo"
            /**
             * Has a logout partner at logoutByGameAccountMethod. Only this login is in
             * necessaryMethodNames.
             */
            const val loginByGameAccountMethod = ServiceNames.cloudGameServiceName + ".loginByGameAccount"
            /**
             * The Before and After steps are separate keys. methodDescriptions marks both as
             * internal, and both are in necessaryMethodNames.
             */
            const val loginByGameAccountGPTokenBeforeMethod = ServiceNames.cloudGameServiceName + ".loginByGameAccountGPTokenBefore"
            const val loginByGameAccountGPTokenAfterMethod = ServiceNames.cloudGameServiceName + ".loginByGameAccountGPTokenAfter"
            const val logoutByGameAccountMethod = ServiceNames.cloudGameServiceName + ".logoutByGameAccount"


        }

        /**
         * Entry-point team-play IDs under "TeamPlayService". Only handleOpenURL is in
         * necessaryMethodNames.
         */
        object TeamPlayService : BaseService(ServiceNames.teamPlayServiceName) {
            const val getInstanceMethod = ServiceNames.teamPlayServiceName + ".getInstance"
            const val getLastCallSchemaMethod = ServiceNames.teamPlayServiceName + ".getLastCallSchema"
            /**
             * The constant name ends in Url but the string is "TeamPlayService.handleOpenURL".
             * Case-sensitive matching depends on the string form.
             */
            const val handleOpenUrlMethod = ServiceNames.teamPlayServiceName + ".handleOpenURL"
        }

        /**
         * The object is named TeamPlayInterface but registers "ITeamPlayService". Its IDs read
         * "ITeamPlayService.startTeamPlay" and so on.
         */
        object TeamPlayInterface : BaseService(ServiceNames.teamPlayInterfaceServiceName) {
            const val startTeamPlayMethod = ServiceNames.teamPlayInterfaceServiceName + ".startTeamPlay"
            /**
             * startTeamPlay and this ID are both in necessaryMethodNames; getBindGameRoomExtraMethod
             * below is not.
             */
            const val reportGameRoomStatusMethod = ServiceNames.teamPlayInterfaceServiceName + ".reportGameRoomStatus"
            const val getBindGameRoomExtraMethod = ServiceNames.teamPlayInterfaceServiceName + ".getBindGameRoomExtra"
        }

        /**
         * One ID under "IGameRoleService". It is in necessaryMethodNames, and its component is grouped
         * "aweme".
         */
        object GameRoleService : BaseService(ServiceNames.gameRoleServiceName) {
            const val reportGameRoleMethod = ServiceNames.gameRoleServiceName + ".reportGameRole"
        }

        /**
         * Screen-record control IDs, 15 in all. None is in necessaryMethodNames.
         */
        object ScreenRecordService : BaseService(ServiceNames.screenRecordServiceName) {
            const val isSupportRecordMethod = ServiceNames.screenRecordServiceName + ".isSupportRecord"
            const val isRecordingMethod = ServiceNames.screenRecordServiceName + ".isRecording"
            const val setRecordStrategyTypeMethod = ServiceNames.screenRecordServiceName + ".setRecordStrategyType"
            const val getRecordStrategyTypeMethod = ServiceNames.screenRecordServiceName + ".getRecordStrategyType"
            const val setRecordParamsMethod = ServiceNames.screenRecordServiceName + ".setRecordParams"
            /**
             * start, save and stop are separate IDs. Nothing here orders them; the descriptions
             * call them start recording, save the result and end recording.
             */
            const val startRecordMethod = ServiceNames.screenRecordServiceName + ".startRecord"
            const val saveRecordMethod = ServiceNames.screenRecordServiceName + ".saveRecord"
            const val stopRecordMethod = ServiceNames.screenRecordServiceName + ".stopRecord"
            const val getRecordVideosMethod = ServiceNames.screenRecordServiceName + ".getRecordVideos"
            const val deleteVideoMethod = ServiceNames.screenRecordServiceName + ".deleteVideo"
            const val showRecordBubbleMethod = ServiceNames.screenRecordServiceName + ".showRecordBubble"
            /**
             * The V2 bubble is its own key beside showRecordBubbleMethod, and
             * hideRecordBubbleMethod has no V2 counterpart.
             */
            const val showRecordBubbleV2Method = ServiceNames.screenRecordServiceName + ".showRecordBubbleV2"
            const val hideRecordBubbleMethod = ServiceNames.screenRecordServiceName + ".hideRecordBubble"
            const val isBubbleShownMethod = ServiceNames.screenRecordServiceName + ".isBubbleShown"
            const val getRecordDurationMethod = ServiceNames.screenRecordServiceName + ".getRecordDuration"
        }

        /**
         * UI IDs for the screen-record component, five in all, grouped with the control IDs under
         * "screenrecord".
         */
        object ScreenRecordUiService : BaseService(ServiceNames.screenRecordUiServiceName) {
            const val openRecordSettingPageMethod = ServiceNames.screenRecordUiServiceName + ".openRecordSettingPage"
            const val showSaveWindowMethod = ServiceNames.screenRecordUiServiceName + ".showSaveWindow"
            const val hideSaveWindowMethod = ServiceNames.screenRecordUiServiceName + ".hideSaveWindow"
            const val openVideosPageMethod = ServiceNames.screenRecordUiServiceName + ".openVideosPage"
            /**
             * The last screen-record entry in methodDescriptions.
             */
            const val getVideoCoverMethod = ServiceNames.screenRecordUiServiceName + ".getVideoCover"
        }

        /**
         * Three IDs under "IAwemeService", grouped "aweme" with GameRoleService. None is in
         * necessaryMethodNames.
         */
        object AwemeService : BaseService(ServiceNames.awemeServiceName) {
            const val authorizeMethod = ServiceNames.awemeServiceName + ".authorize"
            /**
             * Described as setting a global callback for authorisation. clearDouYinAuthInfoMethod
             * on the next line is described as clearing the authorisation data held inside the
             * SDK.
             */
            const val setDouYinAuthInfoDelegateMethod = ServiceNames.awemeServiceName + ".setDouYinAuthInfoDelegate"
            const val clearDouYinAuthInfoMethod = ServiceNames.awemeServiceName + ".clearDouYinAuthInfo"
        }
    }

    /**
     * 业务组件列表
     * serviceName
     */
    val serviceNames: List<String> =
        listOf(
            ServiceNames.commonServiceName,
            ServiceNames.unionServiceName,
            ServiceNames.dataReporterServiceName,
            ServiceNames.cpsServiceName,
            ServiceNames.cpsDataReporterServiceName,
            ServiceNames.adServiceName,
            ServiceNames.anchorServiceName,
            ServiceNames.shareServiceName,
            ServiceNames.liveSdkServiceName,
            ServiceNames.liveSdkAudienceServiceName,
            ServiceNames.liveSdkBroadcastServiceName,
            ServiceNames.cloudGameServiceName,
            ServiceNames.teamPlayServiceName,
            ServiceNames.teamPlayInterfaceServiceName,
            ServiceNames.screenRecordServiceName,
            ServiceNames.screenRecordUiServiceName,
            ServiceNames.awemeServiceName,
            ServiceNames.gameRoleServiceName
        )

    /**
     * 业务组件所属分组
     * serviceName: group
     */
    val serviceGroupMap: Map<String, String> =
        mapOf<String,String>(
            ServiceNames.commonServiceName to "common",

            ServiceNames.unionServiceName to "union",
            ServiceNames.dataReporterServiceName to "union",

            ServiceNames.cpsServiceName to "cps",
            ServiceNames.cpsDataReporterServiceName to "cps",

            ServiceNames.adServiceName to "ad",

            ServiceNames.anchorServiceName to "share",
            ServiceNames.shareServiceName to "share",

            ServiceNames.liveSdkServiceName to "livesdk",
            ServiceNames.liveSdkAudienceServiceName to "livesdk",
            ServiceNames.liveSdkBroadcastServiceName to "livesdk",

            ServiceNames.cloudGameServiceName to "cloudgame",

            ServiceNames.teamPlayServiceName to "teamplay",
            ServiceNames.teamPlayInterfaceServiceName to "teamplay",

            ServiceNames.screenRecordServiceName to "screenrecord",
            ServiceNames.screenRecordUiServiceName to "screenrecord",

            ServiceNames.awemeServiceName to "aweme",
            ServiceNames.gameRoleServiceName to "aweme",
        )

    /**
     * 无效标识
     */
    const val invalidText: String = "invalid"

    /**
     * 业务组件方法列表
     * methodName: description
     */
    val methodDescriptions: Map<String, String> = mapOf<String, String>(
        Services.CommonService.onCreateMethod to "继承 Application",
        Services.CommonService.initMethod to "SDK 初始化",
        Services.CommonService.setGameActivityMethod to "设置游戏主画面 Activity",
        Services.CommonService.setUserIdMethod to "设置游戏用户 id",
        Services.CommonService.isInitedMethod to "判断 SDK 是否初始化完成",
        Services.CommonService.getServiceMethod to "获取业务组件能力",
        Services.CommonService.getEventReporterMethod to "获取数据上报类",
        Services.CommonService.isNoDexProcessMethod to "判断是否是 nodex 进程",
        Services.CommonService.getPackageChannelMethod to "获取包体 channel",
        Services.CommonService.getApkAttributionMethod to "获取 attribution",
        Services.CommonService.getHumeSdkVersionMethod to "获取 HumeSDK 版本号",
        Services.CommonService.getHumeChannelMethod to "获取巨量分包 channel",
        Services.CommonService.getApkAttributionExMethod to "获取 atttibutionEx",
        Services.CommonService.getOpenExtraInfoMethod to "获取归因信息",
        Services.CommonService.isRunningCloudMethod to "判断是否云游戏环境",

        //IUnionService
        Services.UnionService.getCloudValueByNameMethod to "获取云控信息",
        Services.UnionService.isLoginMethod to "是否已经登录",
        Services.UnionService.loginMethod to "抖音游戏登录",
        Services.UnionService.switchLoginMethod to "抖音游戏切换账号",
        Services.UnionService.logoutMethod to "抖音游戏退出登录",
        Services.UnionService.setLogoutCallbackMethod to "设置退出登录回调",
        Services.UnionService.realNameVerifyMethod to "进行实名认证",
        Services.UnionService.isVerifyMethod to "是否已经实名",
        Services.UnionService.getAgeTypeMethod to "获取年龄枚举",
        Services.UnionService.notifyAccountForbiddenMethod to "通知SDK当前用户已封禁",
        Services.UnionService.payMethod to "发起支付",
        Services.UnionService.setPaySuccessListenerMethod to "设置支付成功回调",
        Services.UnionService.showFloatingSphereMethod to "展示悬浮球",
        Services.UnionService.getDataReporterMethod to "获取数据上报类",
        Services.UnionService.requestCloudGameTokenMethod to "获取云游戏 token",
        Services.UnionService.loginByGameAccountMethod to "游戏账号登录",
        Services.UnionService.logoutByGameAccountMethod to "游戏账号登出",
        Services.UnionService.getRiskControlInfoMethod to "获取风控信息",
        Services.UnionService.isRunningCloudMethod to "判断是否云游戏环境",
        Services.UnionService.exitCloudMethod to "退出云游戏",
        Services.UnionService.getCpExtraMethod to "获取厂商自定义数据",

        //IDataReporter
        Services.DataReporterService.onEventLoginRequestMethod to "登录请求上报",
        Services.DataReporterService.onEventLoginMethod to "登录结果上报",
        Services.DataReporterService.onEventAccessAccountMethod to "绑定社交账号上报",
        Services.DataReporterService.onEventCreateGameRoleMethod to "创建角色上报",
        Services.DataReporterService.onEventViewContentMethod to "查看商品详情上报",
        Services.DataReporterService.onEventAddToFavoriteMethod to "添加至收藏夹上报",
        Services.DataReporterService.onEventAddCartMethod to "加入购物车上报",
        Services.DataReporterService.onEventCreateProductRequestMethod to "创建订单请求上报",
        Services.DataReporterService.onEventCheckOutMethod to "创建订单结果上报",
        Services.DataReporterService.onEventPayRequestMethod to "支付请求上报",
        Services.DataReporterService.onEventPurchaseMethod to "支付结果上报",
        Services.DataReporterService.onEventQuestMethod to "进行任务上报",
        Services.DataReporterService.onEventUpdateLevelMethod to "升级上报",
        Services.DataReporterService.onEventGainExpMethod to "获得经验上报",
        Services.DataReporterService.onEventGetCoinsMethod to "获得金币上报",
        Services.DataReporterService.onEventCostCoinsMethod to "消耗金币上报",
        Services.DataReporterService.onEventStartPlayMethod to "开始玩法上报",
        Services.DataReporterService.onEventEndPlayMethod to "结束玩法上报",

        //ICpsService
        Services.CpsService.startLoginAttributeMethod to "登录归因",
        Services.CpsService.startLoginAttributeV2Method to "登录归因 V2",
        Services.CpsService.notifyPayResultMethod to "支付上报",
        Services.CpsService.getCpsDataReporterMethod to "获取数据上报类",

        //ICpsDataReporter
        Services.CpsDataReporterService.onEventPlaySessionMethod to "游戏时长上报",
        Services.CpsDataReporterService.onEventRegisterMethod to "注册事件上报",
        Services.CpsDataReporterService.onEventLoginRequestMethod to "登录请求上报",
        Services.CpsDataReporterService.onEventLoginResultMethod to "登录结果上报",
        Services.CpsDataReporterService.onEventCreateProductRequestMethod to "创建订单请求上报",
        Services.CpsDataReporterService.onEventCreateProductResultMethod to "创建订单结果上报",
        Services.CpsDataReporterService.onEventPayRequestMethod to "支付请求上报",
        Services.CpsDataReporterService.onEventPayResultMethod to "支付结果上报",
        Services.CpsDataReporterService.onEventAccessAccountMethod to "绑定社交账号上报",
        Services.CpsDataReporterService.onEventCreateGameRoleMethod to "创建角色上报",
        Services.CpsDataReporterService.onEventViewContentMethod to "查看商品详情上报",
        Services.CpsDataReporterService.onEventAddToFavoriteMethod to "添加至收藏夹上报",
        Services.CpsDataReporterService.onEventAddCartMethod to "加入购物车上报",
        Services.CpsDataReporterService.onEventQuestMethod to "进行任务上报",
        Services.CpsDataReporterService.onEventUpdateLevelMethod to "升级上报",
        Services.CpsDataReporterService.onEventGainExpMethod to "获得经验上报",
        Services.CpsDataReporterService.onEventGetCoinsMethod to "获得金币上报",
        Services.CpsDataReporterService.onEventCostCoinsMethod to "消耗金币上报",
        Services.CpsDataReporterService.onEventStartPlayMethod to "开始玩法上报",
        Services.CpsDataReporterService.onEventEndPlayMethod to "结束玩法上报",

        //IAdService
        Services.AdService.initMethod to "广告能力初始化",
        Services.AdService.addAppDownloadListenerMethod to "注册应用下载监听",
        Services.AdService.removeAppDownloadListenerMethod to "移除应用下载监听",
        Services.AdService.loadSplashAdMethod to "展示开屏广告",
        Services.AdService.loadSplashAdV2Method to "展示开屏广告V2",
        Services.AdService.loadBannerAdMethod to "展示 Banner 广告",
        Services.AdService.loadBannerAdV2Method to "展示 Banner 广告V2",
        Services.AdService.loadInteractionAdMethod to "展示插屏广告",
        Services.AdService.loadRewardVideoAdMethod to "展示激励视频广告",
        Services.AdService.loadFullScreenVideoAdMethod to "展示全屏广告",
        Services.AdService.loadNewInteractionAdMethod to "展示新插屏广告",
        Services.AdService.isAdAvailableMethod to "广告是否初始化成功",
        Services.AdService.setPersonalRecommendMethod to "设置个性推荐开关",
        Services.AdService.isOpenPersonalRecommendMethod to "获取当前个性推荐开关状态",

        //IAnchorService
        Services.AnchorService.getAnchorInfoMethod to "分享时获取锚点信息",

        //IShareService
        Services.ShareService.shareMethod to "分享",
        Services.ShareService.isDouYinInstallMethod to "判断是否安装抖音",

        //LiveSdkService
        Services.LiveSdkService.isSupportFeatureMethod to "判断是否支持开看播能力",
        Services.LiveSdkService.initLiveSdkServiceMethod to "初始化开看播能力",
        Services.LiveSdkService.isInitedMethod to "判断开看播能力是否初始化",
        Services.LiveSdkService.getLiveSdkAudienceServiceMethod to "获取看播服务",
        Services.LiveSdkService.getLiveSdkBroadcastServiceMethod to "获取开播服务",

        //LiveSdkAudienceService
        Services.LiveSdkAudienceService.requestVideosMethod to "获取看播列表",
        Services.LiveSdkAudienceService.requestFollowVideosMethod to "获取关注列表",
        Services.LiveSdkAudienceService.enterRoomMethod to "进入直播间",
        Services.LiveSdkAudienceService.registerRoomStateListenerMethod to "注册看播房间状态监听",
        Services.LiveSdkAudienceService.unRegisterRoomStateListenerMethod to "移除看播房间状态监听",
        Services.LiveSdkAudienceService.registerRoomStateListenerV2Method to "注册看播房间状态监听 V2",
        Services.LiveSdkAudienceService.unRegisterRoomStateListenerV2Method to "移除看播房间状态监听 V2",
        Services.LiveSdkAudienceService.isInLivingRoomMethod to "当前是否正在看播中",
        Services.LiveSdkAudienceService.closeLivingRoomMethod to "关闭当前看播",
        Services.LiveSdkAudienceService.getCurrentLivingPlayModeMethod to "获取当前看播播放模式",
        Services.LiveSdkAudienceService.setLivingPlayModeMethod to "设置当前看播播放模式",
        Services.LiveSdkAudienceService.setWindowPositionMethod to "设置小窗位置",

        //LiveSdkBroadcastService
        Services.LiveSdkBroadcastService.startLiveMethod to "开始直播",
        Services.LiveSdkBroadcastService.stopLiveMethod to "关闭直播",
        Services.LiveSdkBroadcastService.pauseLiveMethod to "暂停直播",
        Services.LiveSdkBroadcastService.resumeLiveMethod to "恢复直播",
        Services.LiveSdkBroadcastService.currentBroadcastingRoomInfoMethod to "获取当前直播间信息",
        Services.LiveSdkBroadcastService.isBroadcastingMethod to "当前是否在开播中",
        Services.LiveSdkBroadcastService.registerBroadcastStateListenerMethod to "注册直播间状态变化监听",
        Services.LiveSdkBroadcastService.unRegisterRoomStateListenerMethod to "移除直播间状态变化监听",

        //ICloudGameService
        Services.CloudGameService.loginMethod to "云游戏登录",
        Services.CloudGameService.isLoginMethod to "云游戏是否登录",
        Services.CloudGameService.getAgeTypeMethod to "获取年龄枚举",
        Services.CloudGameService.getAccessTokenMethod to "获取 access_token",
        Services.CloudGameService.payMethod to "云游戏支付",
        Services.CloudGameService.isRunningCloudMethod to "是否是云游戏环境",
        Services.CloudGameService.exitCloudMethod to "退出云游戏",
        Services.CloudGameService.getCpExtraMethod to "获取自定义信息",
        Services.CloudGameService.getRiskControlInfoMethod to "获取风控信息",
        Services.CloudGameService.getCloudGameLaunchSceneMethod to "获取云游戏启动场景",
        Services.CloudGameService.sendMessageMethod to "发送消息给SDK",
        Services.CloudGameService.registerMessageHandlerMethod to "注册消息处理器",
        Services.CloudGameService.unregisterMessageHandlerMethod to "移除消息处理器",
        Services.CloudGameService.getDeviceInfoMethod to "获取用户本地设备信息",
        Services.CloudGameService.getEncryptDeviceInfoMethod to "获取加密用户本地设备信息",
        Services.CloudGameService.loginByGameAccountMethod to "非模式1云游戏登录",
        Services.CloudGameService.loginByGameAccountGPTokenBeforeMethod to "非模式1云游戏获取token（内部）",
        Services.CloudGameService.loginByGameAccountGPTokenAfterMethod to "非模式1云游戏完成登录（内部）",
        Services.CloudGameService.logoutByGameAccountMethod to "非模式1云游戏登出",

        //TeamPlayService
        Services.TeamPlayService.getInstanceMethod to "获取 TeamPlayService 实例",
        Services.TeamPlayService.getLastCallSchemaMethod to "获取上一次处理的 schema",
        Services.TeamPlayService.handleOpenUrlMethod to "处理一键上车schema",

        //ITeamPlayService
        Services.TeamPlayInterface.startTeamPlayMethod to "开启一键上车",
        Services.TeamPlayInterface.reportGameRoomStatusMethod to "上报游戏房间信息",
        Services.TeamPlayInterface.getBindGameRoomExtraMethod to "获取当前车队房间信息",

        //IScreenRecordService
        Services.ScreenRecordService.isSupportRecordMethod to "是否支持录制能力",
        Services.ScreenRecordService.isRecordingMethod to "是否在录制中",
        Services.ScreenRecordService.setRecordStrategyTypeMethod to "设置录制模式",
        Services.ScreenRecordService.getRecordStrategyTypeMethod to "获取录制模式",
        Services.ScreenRecordService.setRecordParamsMethod to "设置录制参数",
        Services.ScreenRecordService.startRecordMethod to "开始录制",
        Services.ScreenRecordService.saveRecordMethod to "保存录制结果",
        Services.ScreenRecordService.stopRecordMethod to "结束录制",
        Services.ScreenRecordService.getRecordVideosMethod to "获取录制文件列表",
        Services.ScreenRecordService.deleteVideoMethod to "删除指定文件",
        Services.ScreenRecordService.showRecordBubbleMethod to "展示自由录制小窗",
        Services.ScreenRecordService.showRecordBubbleV2Method to "展示自由录制小窗V2",
        Services.ScreenRecordService.hideRecordBubbleMethod to "隐藏自由录制小窗",
        Services.ScreenRecordService.isBubbleShownMethod to "是否已展示自由录制小窗",
        Services.ScreenRecordService.getRecordDurationMethod to "获取当前录制时长",

        //IScreenRecordUiService
        Services.ScreenRecordUiService.openRecordSettingPageMethod to "打开录屏设置页面",
        Services.ScreenRecordUiService.showSaveWindowMethod to "打开保存录屏的浮窗",
        Services.ScreenRecordUiService.hideSaveWindowMethod to "隐藏保存录屏的浮窗",
        Services.ScreenRecordUiService.openVideosPageMethod to "打开视频管理界面",
        Services.ScreenRecordUiService.getVideoCoverMethod to "获取视频封面",

        //IAwemeService
        Services.AwemeService.authorizeMethod to "拉起抖音授权",
        Services.AwemeService.setDouYinAuthInfoDelegateMethod to "设置全局的抖音授权交互回调",
        Services.AwemeService.clearDouYinAuthInfoMethod to "清空SDK内部的抖音授权信息",

        //IGameRoleService
        Services.GameRoleService.reportGameRoleMethod to "上报游戏角色信息"
    )

    /**
     * 业务组件方法列表
     * methodName
     */
    val methodNames: List<String> = methodDescriptions.keys.toList()

    /**
     * 未定义的文案
     */
    const val undefinedText: String = "未定义"

    /**
     * 需单独标记的方法列表
     */
    val necessaryMethodNames: List<String> = listOf(
        Services.CommonService.onCreateMethod,
        Services.CommonService.initMethod,
        Services.CommonService.setGameActivityMethod,

        Services.UnionService.loginMethod,
        Services.UnionService.payMethod,
        Services.UnionService.requestCloudGameTokenMethod,
        Services.UnionService.loginByGameAccountMethod,

        Services.CpsService.startLoginAttributeMethod,
        Services.CpsService.startLoginAttributeV2Method,
        Services.CpsService.notifyPayResultMethod,
        Services.CpsService.getCpsDataReporterMethod,
        Services.CpsDataReporterService.onEventRegisterMethod,

        Services.AdService.initMethod,

        Services.ShareService.shareMethod,

        Services.LiveSdkService.initLiveSdkServiceMethod,

        Services.CloudGameService.loginMethod,
        Services.CloudGameService.payMethod,
        Services.CloudGameService.loginByGameAccountMethod,
        Services.CloudGameService.loginByGameAccountGPTokenBeforeMethod,
        Services.CloudGameService.loginByGameAccountGPTokenAfterMethod,

        Services.TeamPlayService.handleOpenUrlMethod,
        Services.TeamPlayInterface.startTeamPlayMethod,
        Services.TeamPlayInterface.reportGameRoomStatusMethod,

        Services.GameRoleService.reportGameRoleMethod,
    )
}
