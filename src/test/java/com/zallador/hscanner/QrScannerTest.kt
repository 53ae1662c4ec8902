/*
 * Checks under Robolectric that QrScanner passes codes from its RemoteView to the latest callback,
 * and only while the activity is resumed and QrScanner stays composed.
 */
package com.zallador.hscanner

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableIntStateOf
import androidx.core.view.allViews
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class QrScannerTest {
    @Test
    fun handsOnCodesWhileTheActivityIsResumed() {
        val found = mutableListOf<List<String>>()
        // Its value is appended to each code to show which callback ran, and 0 removes QrScanner
        // from the composition.
        val handler = mutableIntStateOf(1)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity.get().setContent {
            val n = handler.intValue
            if (n > 0) QrScanner { scans -> found += scans.map { it.originalValue + n } }
        }
        // single() fails unless exactly one RemoteView is in the view tree.
        val view = activity.get().window.decorView.allViews.filterIsInstance<RemoteView>().single()

        view.onCodesInView(HmsScan("a"), HmsScan("b"))
        activity.pause()
        view.onCodesInView(HmsScan("c"))
        activity.resume()
        handler.intValue = 2
        // Runs the pending recomposition so the change applies before the next scan.
        ShadowLooper.idleMainLooper()
        view.onCodesInView(HmsScan("d"))
        handler.intValue = 0
        ShadowLooper.idleMainLooper()
        view.onCodesInView(HmsScan("e"))
        // c is dropped while paused and e after QrScanner leaves, and d2 shows the newest callback
        // ran.
        assertEquals(listOf(listOf("a1", "b1"), listOf("d2")), found)
    }
}
