// Stand-in for HMS Scan Kit's RemoteView, a camera view: the codes in front of the camera come
// in through onCodesInView, and are reported while resumed.
package com.huawei.hms.hmsscankit

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.huawei.hms.ml.scan.HmsScan

class RemoteView private constructor(activity: Activity) : View(activity) {
    private var callback: (Array<HmsScan>) -> Unit = {}
    private var resumed = false

    fun setOnResultCallback(callback: (Array<HmsScan>) -> Unit) {
        this.callback = callback
    }

    fun onCreate(savedInstanceState: Bundle) {}
    fun onStart() {}
    fun onResume() { resumed = true }
    fun onPause() { resumed = false }
    fun onStop() {}
    fun onDestroy() {}

    fun onCodesInView(vararg codes: HmsScan) {
        if (resumed) callback(arrayOf(*codes))
    }

    class Builder {
        private lateinit var activity: Activity

        fun setContext(activity: Activity) = apply { this.activity = activity }
        /**
         * Ignored here, as is setFormat; Scan Kit uses them to set continuous scanning and
         * accepted formats.
         */
        fun setContinuouslyScan(continuouslyScan: Boolean) = this
        fun setFormat(format: Int) = this
        fun build() = RemoteView(activity)
    }
}
