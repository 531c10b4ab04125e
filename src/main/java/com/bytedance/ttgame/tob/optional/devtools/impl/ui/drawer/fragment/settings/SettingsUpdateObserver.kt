/*
 * Copies each new settings list into SettingsAdapter and redraws every row; a null emission
 * empties the list.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.settings

import android.arch.lifecycle.Observer
import jaldalix.optional.devtools.CheckPage

internal object SettingsUpdateObserver : Observer<List<CheckPage>> {
    override fun onChanged(settingsList: List<CheckPage>?) {
        SettingsAdapter.settingsList = settingsList
        SettingsAdapter.notifyDataSetChanged()
    }
}
