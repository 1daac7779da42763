/*
 * Shows the cart's final step and places the order. Creating the view copies the payment title and
 * description from the arguments into a CartPaymentViewModel, binds it to the layout, and wires a
 * receipt button that opens a dialog with the model's receipt text. When the model supplies a
 * user, tapping submit starts a coroutine in the view's lifecycle scope that calls sendOrderEmail.
 * That method shows a progress dialog, stores it in the dialog field, calls the "makeOrder"
 * callable function and suspends on a CompletableDeferred that one of two listeners completes. The
 * coroutine then dismisses the stored dialog and shows either a success dialog with the order code
 * or a toast and a Crashlytics report.
 */
package com.lorleno.android.ui.cart

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lorleno.android.R
import com.lorleno.android.viewmodels.CartPaymentViewModel
import com.lorleno.android.databinding.ComponentCartReceiptDialogBinding
import com.lorleno.android.databinding.FragmentCartCompleteBinding
import com.lorleno.android.ui.dialogs.ActionHolder
import com.lorleno.android.ui.dialogs.DialogMessage
import com.lorleno.android.ui.dialogs.OrderSuccessDialogFragment
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import timber.log.Timber

class CartCompleteFragment : Fragment() {

    private lateinit var binding: FragmentCartCompleteBinding
    /**
     * Set only from the arguments in onCreateView, and read there at once.
     */
    private lateinit var paymentDescription: String
    private lateinit var paymentTitle: String
    /**
     * One callable-functions client per fragment instance, used for each order.
     */
    private val functions = FirebaseFunctions.getInstance()
    /**
     * Progress dialog, replaced on each sendOrderEmail call and dismissed by OrderClickListener
     * once that call returns or throws.
     */
    private lateinit var dialog : AlertDialog

    override fun onDetach() {
        super.onDetach()

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Both strings are required: a missing key fails the !! with a NullPointerException, and a
        // null bundle leaves the lateinit fields unset, so the copy below throws.
        arguments?.let {
            paymentDescription = it.getString("descriptionValue")!!
            paymentTitle = it.getString("titleValue")!!
            val email = it.getString("userEmail")!!

        }
        // Copied before binding, so the layout sees these values on its first bind.
        viewModel.description = paymentDescription
        viewModel.title = paymentTitle

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_cart_complete,
            container,
            false
        )

        binding.apply {
            // Ties bound observable data to the view's lifecycle rather than the fragment's.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@CartCompleteFragment.viewModel
            // The listener keeps the fragment to reach its view model, progress dialog and
            // sendOrderEmail.
            submitButton.setOnClickListener(OrderClickListener(this@CartCompleteFragment))
            receiptButton.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // A new dialog on each tap, so the receipt text is read from the view model at
                    // tap time.
                    val dialog = Dialog(requireContext())
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // Inflated against container without attaching, so the view only joins the
                    // dialog.
                    val dialogBinding = DataBindingUtil.inflate<ComponentCartReceiptDialogBinding>(
                        inflater,
                        R.layout.component_cart_receipt_dialog,
                        container,
                        false
                    ).apply {
                        receipt.text = this@CartCompleteFragment.viewModel.receipt()
                        closeButton.setOnClickListener(DialogDismissListener(dialog))
                    }
                    dialog.setContentView(dialogBinding.root)
                    dialog.show()
                }
            })
        }
        return binding.root
    }


    /**
     * Built on first access, which is in onCreateView, then cached. The provider is keyed by this
     * fragment, so the model is not shared with the activity. It throws if the fragment has no
     * activity on that first access.
     */
    private val viewModel by lazy {
        activity?.run {
            ViewModelProvider(this@CartCompleteFragment).get(CartPaymentViewModel::class.java)
        } ?: throw IllegalArgumentException("You can only access the viewModel after onActivityCreated()")
    }



    class OrderClickListener(val fragment: CartCompleteFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // With no user the tap does nothing.
            val user = fragment.viewModel.userProvider()

            if (user != null)
                // Runs in the view's lifecycle scope, so destroying the view cancels the pending
                // await. On that cancellation path the catch block only closes the progress dialog.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    try {
                        val response =
                            fragment.sendOrderEmail(user.email)
                        // Reached only on success, because a failed call comes back as an
                        // exception from sendOrderEmail.
                        fragment.dialog.dismiss()
                        // Shared message text, set before the success dialog is built and shown.
                        DialogMessage.message = "CÓDIGO DE ORDEN: ${fragment.viewModel.orderCode}\n" +
                                "Su pedido se ha completado correctamente." +
                                " Si desea obtener" +
                                " información de su pedido puede llamarnos al 0800.555.0100"
                        // The action opens a view intent on a messaging URL whose prefilled text
                        // ends with the raw order code. If no app can handle it, startActivity
                        // throws, and a toast appears instead.
                        val dialog = OrderSuccessDialogFragment(ActionHolder {
                            val messageCode = fragment.viewModel.orderCode
                            try {
                                val url="https://api.whatsapp.com/send?phone=+580000000000&text=Mi%20orden%20generada%20en%20APP%20ACME%20es%3A%20" + messageCode
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse(url)
                                fragment.startActivity(intent)
                            } catch(e: Exception){
                                Toast.makeText(fragment.context,
                                    "Este dispositivo no posee whatsapp",
                                    Toast.LENGTH_SHORT).show()
                            }
                        })
                        // Shown through the activity's fragment manager with the tag "dialog".
                        dialog.show(fragment.requireActivity().supportFragmentManager, "dialog")

                    } catch (e: Exception) {
                        // Dismissed before any rethrow, so the non-cancelable progress dialog
                        // never stays on screen.
                        fragment.dialog.dismiss()
                        // A cancelled wait is no failed order: the call may still go through.
                        if (e is CancellationException) throw e
                        DialogMessage.message = "Su pedido no se pudo realizar, revise su" +
                                " conexión de Internet e intente nuevamente"
                        Toast.makeText(fragment.context,
                            DialogMessage.message,
                            Toast.LENGTH_SHORT).show()
                        // Only failures that are not cancellations reach this report.
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }

                }

        }
    }

    // Shows a progress dialog and calls the "makeOrder" function; returns true on success, throws on failure.
    suspend fun sendOrderEmail(email: String): Boolean {
        // Builds the progress view in code: a centred horizontal row with an indeterminate spinner
        // and a message, padded by 30 pixels.
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.setPadding(30, 30, 30, 30)
        layout.gravity = Gravity.CENTER
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        layout.layoutParams = layoutParams
        val progressBar = ProgressBar(context)
        progressBar.isIndeterminate = true
        progressBar.setPadding(0, 0, 30, 0)
        progressBar.layoutParams = layoutParams
        val layoutParamsText = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParamsText.gravity = Gravity.CENTER
        val tvText = TextView(context)
        tvText.text = "Realizando su pedido, por favor espere"
        tvText.setTextColor(Color.parseColor("#000000"))
        tvText.textSize = 20f
        tvText.layoutParams = layoutParamsText
        layout.addView(progressBar)
        layout.addView(tvText)
        val builder = AlertDialog.Builder(context)
        // Not cancelable, so submit cannot be tapped again while the order is pending; the result
        // closes the dialog.
        builder.setCancelable(false)
        builder.setView(layout)
        // Kept in the field so the click coroutine can dismiss it after this method returns or
        // throws.
        dialog = builder.create()
        dialog.show()
        // Copies the window's current attributes and changes only width and height to wrap
        // content, so the dialog shrinks to fit its row.
        if (dialog.window != null) {
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(dialog.window!!.attributes)
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            dialog.window!!.attributes = layoutParams
        }
        Timber.d("sending email")
        // Payload for the callable; both bodies come from the view model at call time, so they
        // reflect the cart as it is at submit.
        val data = hashMapOf(
                "clientEmail" to email,
                "subject" to "[PEDIDO] Automático desde app ACME - Android",
                "clientBody" to viewModel.clientBodyProvider(),
                "body" to viewModel.bodyProvider()
        )
        // Bridges the task callbacks to a coroutine: await suspends without blocking the main
        // thread and either returns true or rethrows the task's exception. It never returns false.
        val emailResult = CompletableDeferred<Boolean>()
        functions.getHttpsCallable("makeOrder").call(data)
                .addOnSuccessListener(EmailSuccessListener(emailResult))
                .addOnFailureListener(EmailFailureListener(emailResult))
        return emailResult.await()
    }

    /**
     * Closes the receipt dialog that owns the close button.
     */
    class DialogDismissListener(private val dialog: Dialog): View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }

    /**
     * Completes the shared deferred with true after logging the function's returned data.
     */
    class EmailSuccessListener(private val result: CompletableDeferred<Boolean>) : OnSuccessListener<HttpsCallableResult> {
        override fun onSuccess(callResult: HttpsCallableResult) {
            Timber.d("sent email ${callResult.data}")
            result.complete(true)
        }
    }

    class EmailFailureListener(private val result: CompletableDeferred<Boolean>) : OnFailureListener {
        override fun onFailure(e: Exception) {
            Timber.d("email failed")
            // Makes the pending await throw this same exception in the click coroutine.
            result.completeExceptionally(e)
        }
    }
}
