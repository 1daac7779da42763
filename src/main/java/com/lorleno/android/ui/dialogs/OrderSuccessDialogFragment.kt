/*
 * Builds an alert dialog whose message and button action come from state handed in before it
 * shows.
 */
package com.lorleno.android.ui.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.lorleno.android.R

/** Shows [DialogMessage.message]; its button runs the held action. */
class OrderSuccessDialogFragment(private val actionHolder: ActionHolder) : DialogFragment() {
    /**
     * The message is read when the dialog is created, so DialogMessage.message must be set first.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(DialogMessage.message)
            .setPositiveButton(R.string.order_chat) { _, _ -> actionHolder.action() }
            .create()
}
