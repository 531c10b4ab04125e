/*
 * Stand-in for the architecture components' MutableLiveData: a LiveData whose value anyone may set.
 */
package jaldalix.android.arch.lifecycle

open class MutableLiveData<T> : LiveData<T>() {

    public override fun setValue(value: T?) = super.setValue(value)

    public override fun postValue(value: T?) = super.postValue(value)
}
