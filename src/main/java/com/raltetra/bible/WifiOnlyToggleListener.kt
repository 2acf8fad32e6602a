/*
 * Saves the Wi-Fi-only switch state to preferences and, only when streamer.m is not closed,
 * applies it as that object's global network type.
 */
package com.raltetra.bible

import android.widget.CompoundButton
import com.tonyodev.fetch2.NetworkType

object WifiOnlyToggleListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Stores the Wi-Fi-only choice under the Wi-Fi-only key.
        App.getInstance().preferences.edit().putBoolean(App.wifiOnlyKey, isChecked).apply()
        val streamer = dm.audiostreamer.AudioStreamingManager.getInstance(App.getInstance())
        // The preference is written even when m is closed; checked maps to WIFI_ONLY and unchecked
        // to GLOBAL_OFF.
        if(!streamer.m.isClosed)
        streamer.m.setGlobalNetworkType(if(isChecked) NetworkType.WIFI_ONLY else NetworkType.GLOBAL_OFF)

    }

}
