/*
 * Handles taps on a row's copy icon by passing the entity captured at bind time to
 * SettingsUtils.copy.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.settings

import android.view.View
import jaldalix.optional.devtools.SettingsEntity
import jaldalix.optional.devtools.SettingsUtils

internal class CopyClickListener(
    private val settingsEntity: SettingsEntity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        SettingsUtils.copy(settingsEntity)
    }
}
