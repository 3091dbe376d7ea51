// Stand-in for the ad SDK's adapter, which nothing serves here: its listener alone.
package com.appsgeyser.sdk.ads.fastTrack.adapters

interface FastTrackBaseAdapter {
    interface FullscreenListener {
        fun onRequest()
        fun onShow()
        fun onClose()
        fun onFailedToShow()
    }
}
