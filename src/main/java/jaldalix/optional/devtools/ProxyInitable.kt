/*
 * A service proxy that ServiceProxyManager starts: init is called once per lifecycle phase
 * (ON_CREATE, then ON_PREPARE), in the order the proxies were added.
 */
package jaldalix.optional.devtools

interface ProxyInitable {
    fun init(initType: ServiceProxyManager.InitType)
}
