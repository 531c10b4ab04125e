/*
 * Keeps an ordered list of DevToolsTab entries and the selected position in it, with indices
 * following the order of addTabs calls. The selection only changes to an index inside the list.
 * Lookups by fragment tag or index return the nav view, the fragment holder or null.
 */
package jaldalix.optional.devtools

/**
 * Tab 容器管理。
 * 负责维护所有 Tab 项及当前选中索引。
 */
class TabHost {

    // 当前选中的 Tab 索引
    private var selectedIndex = 0

    // 所有 Tab 项
    private val tabItems: MutableList<DevToolsTab> = ArrayList()

    /**
     * 设置当前选中索引并返回自身用于链式调用
     */
    fun selectIndex(selectItemIndex: Int): TabHost = apply {
        // Out-of-range values are ignored: with 3 tabs, 2 is accepted, but 3 or -1 keeps the
        // previous index.
        if (isValidIndex(selectItemIndex)) {
            selectedIndex = selectItemIndex
        }
    }

    /**
     * 判断指定索引是否为当前选中
     */
    fun isSelected(index: Int): Boolean = selectedIndex == index

    /**
     * 设置当前选中索引
     */
    fun setSelectedIndex(selectItemIndex: Int) {
        selectIndex(selectItemIndex)
    }

    /** 根据 Fragment 标签选中对应 Tab */
    fun selectByFragmentTag(fragmentTag: String?) {
        if (fragmentTag.isNullOrEmpty()) return
        // Only the first tab whose fragment tag matches is selected; a null, empty or unmatched
        // tag leaves the selection unchanged.
        for (index in 0 until tabItems.size) {
            if (fragmentTag == tabItems[index].tabFragment.fragment.getFragmentTag()) {
                setSelectedIndex(index)
                break
            }
        }
    }

    /** 根据 Fragment 标签更新角标 */
    fun setCountWithFragmentTag(fragmentTag: String?, count: Int) {
        if (fragmentTag.isNullOrEmpty()) return
        for (item in tabItems) {
            if (fragmentTag == item.tabFragment.fragment.getFragmentTag()) {
                item.tabFragment.updateRedDot(count)
                break
            }
        }
    }

    /**
     * 获取当前选中索引
     */
    fun getSelectedIndex(): Int = selectedIndex

    /**
     * 批量添加 Tab 项
     */
    fun addTabs(vararg tabItem: DevToolsTab) {
        tabItems.addAll(tabItem)
    }

    /**
     * Tab 总数
     */
    fun getTabCount(): Int = tabItems.size

    /**
     * 当前所有 Tab 项列表
     */
    fun getTabItems(): List<DevToolsTab> = tabItems

    /**
     * 获取指定索引的导航视图
     */
    fun getTabNavAt(index: Int): DevToolsTab.TabNav? {
        if (!isValidIndex(index)) return null
        return tabItems[index].tabNav
    }

    /** 当前选中 Tab 的导航 View */
    fun getSelectedTabNav(): DevToolsTab.TabNav? = getTabNavAt(selectedIndex)

    /**
     * 获取指定索引的 Fragment 项
     */
    fun getTabFragmentAt(index: Int): DevToolsTab.TabFragmentHolder? {
        if (!isValidIndex(index)) return null
        return tabItems[index].tabFragment
    }

    /** 当前选中 Tab 的 Fragment 项 */
    fun getSelectedTabFragment(): DevToolsTab.TabFragmentHolder? = getTabFragmentAt(selectedIndex)

    /**
     * index 是否合法
     */
    private fun isValidIndex(index: Int): Boolean = index >= 0 && index < tabItems.size
}
