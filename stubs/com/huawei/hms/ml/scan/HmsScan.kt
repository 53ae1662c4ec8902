// Stand-in for HMS Scan Kit's HmsScan, which no registry here serves: a detected code's text.
package com.huawei.hms.ml.scan

class HmsScan(val originalValue: String) {
    companion object {
        const val QRCODE_SCAN_TYPE = 1
    }
}
