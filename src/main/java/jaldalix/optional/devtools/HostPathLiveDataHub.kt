/*
 * Shares process-wide host and path string lists through MutableLiveData; setters post, so updates
 * may come from any thread.
 */
package jaldalix.optional.devtools

import android.arch.lifecycle.MutableLiveData

object HostPathLiveDataHub {

    private val hosts = MutableLiveData<List<String>>()
    private val paths = MutableLiveData<List<String>>()

    fun getHosts(): MutableLiveData<List<String>> = hosts
    fun getPaths(): MutableLiveData<List<String>> = paths

    fun setHosts(hostList: List<String>) {
        hosts.postValue(hostList)
    }

    fun setPaths(pathList: List<String>) {
        paths.postValue(pathList)
    }
}
