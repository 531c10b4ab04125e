/*
 * Static switches that decide which devtools views are active and which entities and network
 * records pass through. Nearly every gate reads the one mutable FragmentFlags.enabled, so setting
 * it opens all of them at once. ReceptionConfig is the exception and asks the DevToolsConfig
 * singleton instead.
 */
package jaldalix.optional.devtools

import android.annotation.SuppressLint

object DevToolsSwitches {
    object FragmentFlags {
        /**
         * Starts false, which keeps the entity and network filters below in their restrictive mode
         * until something sets it.
         */
        var enabled = false
        val fragmentNames = listOf(
            "FunctionFragment",
            "NetworkFragment",
            "CrashFragment",
            "LogFragment",
            "EventFragment"
        )
    }

    object AppLogConfig {
        fun isEnabled(): Boolean {
            return FragmentFlags.enabled
        }
    }

    object ReceptionConfig {
        fun isEnabled(): Boolean {
            return DevToolsConfig.load().getReceptionEnabled()
        }

        const val defaultFlag: Boolean = false
    }

    object ReportFilter {
        fun isEnabled(): Boolean {
            return FragmentFlags.enabled
        }
    }

    object ErrorReportConfig {
        val cancelWords = listOf("取消", "cancel")
        fun isEnabled(): Boolean {
            return FragmentFlags.enabled
        }
    }

    object CrashFilter {
        fun matchesCrashFragment(): Boolean {
            // fragmentNames holds "CrashFragment", so this returns the value of enabled: true when
            // enabled and false otherwise.
            return (FragmentFlags.enabled
                    && FragmentFlags.fragmentNames.contains("CrashFragment"))
                    || (!FragmentFlags.enabled
                    && !FragmentFlags.fragmentNames.contains("CrashFragment"))
        }
    }

    object EntityFilter {
        fun isEnabled(): Boolean {
            return FragmentFlags.enabled
        }

        private val entityNames = listOf(
            "EntityDeviceInfo",
            "EntityAppInfo"
        )

        fun isAllowed(baseEntity: CheckPage): Boolean {
            // When enabled, every entity passes. Otherwise only type names outside entityNames
            // pass, so an entity whose typeName is EntityAppInfo is rejected.
            if (FragmentFlags.enabled) {
                return true
            }
            return !entityNames.contains(baseEntity.typeName)
        }
    }

    object NetworkFilter {
        fun isEnabled(): Boolean {
            return FragmentFlags.enabled
        }

        private val baseUrls = listOf(
            "https://usdk.gamesdk.example/",
            "https://usdk-lq.gamesdk.example/",
            "https://usdk-hl.gamesdk.example/",
            "https://usdk-lf.gamesdk.example/",
            "https://usdk5.gamesdk.example/",
        )

        private val excludedPaths = emptyList<String>()

        private val authPaths = listOf(
            "osdk/account/login",
            "osdk/account/auto_login"
        )

        private const val defaultFlag: Boolean = false

        @SuppressLint("[ByDesign4.2]BadDomainNameVerifier")
        fun isAllowed(networkInfo: NetworkInfo): Boolean {
            // When disabled, the check is a substring test against each auth path, so an extracted
            // path of osdk/account also matches osdk/account/login and passes.
            if (FragmentFlags.enabled) {
                return true
            }

            // allowed when one of the auth paths contains the request's path
            return authPaths.any { it.contains(NetUtils.trimSlashes(networkInfo.path)) }
        }
    }
}
