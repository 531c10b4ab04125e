/*
 * Handles taps on a row's copy icon by passing the entity captured at bind time to
 * SettingsManager.copyItem.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.settings

import android.view.View
import jaldalix.optional.devtools.CheckPage
import jaldalix.optional.devtools.SettingsManager

internal class CopyClickListener(
    private val settingsEntity: CheckPage
) : View.OnClickListener {
    override fun onClick(v: View?) {
        SettingsManager.copyItem(settingsEntity)
    }
}
