package com.zallador.hscanner

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.allViews
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QrScannerTest {
    @Test
    fun handsOnCodesWhileTheActivityIsResumed() {
        val found = mutableListOf<List<String>>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity.get().setContent { QrScanner { scans -> found += scans.map { it.originalValue } } }
        val view = activity.get().window.decorView.allViews.filterIsInstance<RemoteView>().single()

        view.onCodesInView(HmsScan("a"), HmsScan("b"))
        activity.pause()
        view.onCodesInView(HmsScan("c"))
        activity.resume()
        view.onCodesInView(HmsScan("d"))
        assertEquals(listOf(listOf("a", "b"), listOf("d")), found)
    }
}
