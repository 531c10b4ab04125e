/*
 * Shares a count and a tip string as process-wide MutableLiveData; posts are asynchronous, so
 * reads may briefly lag.
 */
package jaldalix.optional.devtools

import android.arch.lifecycle.MutableLiveData

object StatusLiveDataHub {

    private val count = MutableLiveData<Int>()
    private val tip = MutableLiveData<String>()

    fun getCount(): MutableLiveData<Int> = count
    fun getTip(): MutableLiveData<String> = tip

    fun setCount(count: Int) {
        // this. is needed because the parameter shadows the field.
        this.count.postValue(count)
    }

    fun setTip(tip: String) {
        this.tip.postValue(tip)
    }
}
