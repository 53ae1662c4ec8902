// Stand-in for HMS Scan Kit's RemoteView, a camera view that needs a Huawei phone: the codes in
// front of the camera come in through onCodesInView.
package com.huawei.hms.hmsscankit

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.huawei.hms.ml.scan.HmsScan

class RemoteView private constructor(activity: Activity, private val continuouslyScan: Boolean) : View(activity) {
    private var callback: (Array<HmsScan>) -> Unit = {}
    private var resumed = false
    private var done = false

    fun setOnResultCallback(callback: (Array<HmsScan>) -> Unit) {
        this.callback = callback
    }

    fun onCreate(savedInstanceState: Bundle) {}
    fun onStart() {}
    fun onResume() { resumed = true }
    fun onPause() { resumed = false }
    fun onStop() {}
    fun onDestroy() {}

    // Reported while resumed, and only once unless scanning continuously.
    fun onCodesInView(vararg codes: HmsScan) {
        if (!resumed || done || codes.isEmpty()) return
        done = !continuouslyScan
        callback(arrayOf(*codes))
    }

    class Builder {
        private lateinit var activity: Activity
        private var continuouslyScan = false

        fun setContext(activity: Activity) = apply { this.activity = activity }
        fun setContinuouslyScan(continuouslyScan: Boolean) = apply { this.continuouslyScan = continuouslyScan }
        fun setFormat(format: Int) = this
        fun build() = RemoteView(activity, continuouslyScan)
    }
}
