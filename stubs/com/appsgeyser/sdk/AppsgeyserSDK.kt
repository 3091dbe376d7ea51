// Stand-in for the ad SDK, which nothing serves here. It shows no ad: given a context, the listener
// hears of an ad requested, shown and closed; given none, of a failure.
package com.appsgeyser.sdk

import android.content.Context

import com.appsgeyser.sdk.ads.fastTrack.adapters.FastTrackBaseAdapter.FullscreenListener

object AppsgeyserSDK {

    private var listener: FullscreenListener? = null

    fun getFastTrackAdsController() = this

    fun setFullscreenListener(listener: FullscreenListener) {
        this.listener = listener
    }

    fun showFullscreen(placement: String, context: Context?, tag: String) {
        val listener = listener ?: return
        if (context == null) return listener.onFailedToShow()
        listener.onRequest()
        listener.onShow()
        listener.onClose()
    }
}
