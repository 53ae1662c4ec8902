// Stand-in for HMS Scan Kit's HmsScan: a detected code's text.
package com.huawei.hms.ml.scan

/**
 * Only the text; Scan Kit's HmsScan holds more.
 */
class HmsScan(val originalValue: String) {
    companion object {
        const val QRCODE_SCAN_TYPE = 1
    }
}
