package com.lorleno.android.ui.dialogs

/** The text the next dialog shows; set just before the dialog is shown. */
object DialogMessage {
    var message: String = ""
}
