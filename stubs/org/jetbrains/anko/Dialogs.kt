// Stand-in for Anko's alert dialog builder, which nothing serves here: it builds a framework AlertDialog.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class AlertBuilder(context: Context) : AlertDialog.Builder(context) {

    fun positiveButton(text: Int, onClicked: (DialogInterface) -> Unit) = setPositiveButton(text) { dialog, _ -> onClicked(dialog) }

    fun negativeButton(text: Int, onClicked: (DialogInterface) -> Unit) = setNegativeButton(text) { dialog, _ -> onClicked(dialog) }
}

/**
 * init is required here; Anko makes it optional, null by default.
 */
fun Context.alert(message: Int, title: Int? = null, init: AlertBuilder.() -> Unit) = AlertBuilder(this).apply {
    setMessage(message)
    title?.let(::setTitle)
    init()
}
