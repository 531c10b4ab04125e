/*
 * Pairs a tab's label and icons with its fragment and red-dot state. isListedTab checks whether
 * the fragment's tag appears in the configured tab list.
 */
package jaldalix.optional.devtools

class DevToolsTab(
    val tabNav: TabNav,
    val tabFragment: TabFragmentHolder
) {
    // Tab配置封装
    class TabNav(val textString: String, val drawableIdSelect: Int, val drawableIdUnselect: Int)

    // Tab对应的Fragment及红点状态
    class TabFragmentHolder(val fragment: DevtoolsFragment) {
        var hasRedDot: Boolean = false
            private set

        // 根据数量更新红点
        fun updateRedDot(count: Int) {
            // A count of 0 or a negative count clears the dot; for example, updateRedDot(3) shows
            // it.
            setRedDot(count > 0)
        }

        // 设置红点
        fun setRedDot(showRedDot: Boolean) {
            hasRedDot = showRedDot
        }
    }

    // 该Tab的Fragment标识是否在配置的列表中
    fun isListedTab(): Boolean {
        // The match is an exact tag lookup in the configured list.
        val tabConfig = DevToolsSwitches.FragmentFlags
        return tabConfig.fragmentNames.contains(tabFragment.fragment.getFragmentTag())
    }
}
