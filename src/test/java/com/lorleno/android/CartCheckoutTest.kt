/*
 * Checks the cart screen end to end on Robolectric. Each test saves a complete user, seeds two
 * cart rows and opens the cart, then reads the payment and receipt or submits the order. The
 * endpoint is chosen through the firebase.functions.url system property: a stub Python server
 * gives success, a socket that never answers leaves the order pending, and a closed port gives
 * failure.
 */
package com.lorleno.android

import android.app.AlertDialog
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.app.android.database.dao.CartDao_Impl
import com.app.android.database.entities.CartItem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorleno.android.viewmodels.CartPaymentViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class CartCheckoutTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts its own MainActivity.
     */
    private val app = AppDriver()
    private var server: Process? = null

    /** A saved complete user with two products in the cart, at the cart screen. */
    private fun openCart() {
        // The email gives the order mail an address to go to.
        AppDriver.saveUser(AppDriver.completeUser().apply { email = "ana@example.com" })
        val cartDao = app.repository.database.cartDao() as CartDao_Impl
        // Rows go in directly through the generated insertion adapter, on the test thread.
        cartDao.insertionAdapter.insert(CartItem("ELE-001", 2))
        cartDao.insertionAdapter.insert(CartItem("HOG-002", 1))
        // With a complete user saved, this button opens the cart rather than the user form.
        app.click(R.id.searchButton)
        assertEquals(R.id.cartListFragment, app.destination)
    }

    @After
    fun stopServer() {
        // Stops the stub server and clears the URL so later tests don't reach a dead endpoint.
        server?.destroy()
        System.clearProperty("firebase.functions.url")
    }

    @Test
    fun cartShowsThePaymentAndTheReceipt() {
        openCart()
        assertEquals("Transferencia bancaria", app.view<TextView>(R.id.paymentTitle).text.toString())
        app.click(R.id.receiptButton)
        val dialog = ShadowDialog.getLatestDialog()
        val receipt = dialog.findViewById<TextView>(R.id.receipt)!!.text.toString()
        // 2 × $35.00 = $70.00, plus 1 × $22.00, gives a total of $92.00.
        assertEquals("Audífonos inalámbricos x2  $70.00\nLámpara de mesa x1  $22.00\nTotal: $92.00", receipt)
        dialog.findViewById<TextView>(R.id.closeButton)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun submitSendsTheOrderAndShowsItsCode() {
        val outbox = Files.createTempDirectory("outbox").toFile()
        // Port 0 lets the server pick a free port, which it reports in its first output line, for
        // example "listening on 51234".
        server = ProcessBuilder("python3", "stubs/server/make_order_server.py", "--port", "0", "--outbox", outbox.path)
            .redirectErrorStream(true).start()
        val port = server!!.inputStream.bufferedReader().readLine().substringAfter("listening on ")
        System.setProperty("firebase.functions.url", "http://localhost:$port")
        openCart()
        app.click(R.id.submitButton)
        // The request runs in the background, so the test polls until the dialog tagged "dialog"
        // appears.
        app.waitFor { app.activity.supportFragmentManager.findFragmentByTag("dialog") != null }

        val code = ViewModelProvider(app.fragment).get(CartPaymentViewModel::class.java).orderCode
        val success = app.activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        val message = success.dialog!!.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message.startsWith("CÓDIGO DE ORDEN: $code\n"))
        // Sorted by file name, the first mail goes to the customer and the second carries the lamp
        // line.
        val mails = outbox.listFiles()!!.sorted().map(File::readText)
        assertEquals(2, mails.size)
        assertTrue(mails[0].startsWith("To: ana@example.com\nSubject: [PEDIDO] Automático desde app ACME - Android"))
        assertTrue(mails[0].contains("Código de orden: $code") && mails[1].contains("Lámpara de mesa x1"))

        (success.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.idle()
        // Confirming opens a chat link whose data ends with the order code.
        val chat = shadowOf(app.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, chat.action)
        assertTrue(chat.dataString!!.endsWith(code))
    }

    @Test
    fun aPendingOrderKeepsItsProgressAndLeavingTheScreenIsNoFailure() = ServerSocket(0).use { silent ->
        // The socket takes the connection and never answers, so the order stays pending.
        System.setProperty("firebase.functions.url", "http://localhost:${silent.localPort}")
        // Counts the reports beforehand so that only new ones are compared.
        val reported = FirebaseCrashlytics.getInstance().recorded.size
        openCart()
        app.click(R.id.submitButton)
        val progress = ShadowDialog.getLatestDialog()
        // Back leaves the progress dialog open while the order is pending.
        progress.onBackPressed()
        assertTrue(progress.isShowing)
        app.navController.navigateUp()
        app.idle()
        // Leaving the screen dismisses it with no toast and no new crash report.
        assertFalse(progress.isShowing)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(reported, FirebaseCrashlytics.getInstance().recorded.size)
    }

    @Test
    fun submitWithNoServerShowsTheFailureAndReportsIt() {
        // Binding a socket and closing it at once yields a port nothing listens on, so the
        // connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("firebase.functions.url", "http://localhost:$closedPort")
        val reported = FirebaseCrashlytics.getInstance().recorded.size
        openCart()
        app.click(R.id.submitButton)
        app.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Su pedido no se pudo realizar, revise su conexión de Internet e intente nuevamente", ShadowToast.getTextOfLatestToast())
        // Exactly one new report is recorded for the failure.
        assertEquals(reported + 1, FirebaseCrashlytics.getInstance().recorded.size)
    }
}
