/*
 * Builds a QR code from the typed PIN, the stored user phone and the current time to the minute,
 * and shows it on this screen. The generate button checks the PIN, formats the time, assembles the
 * payload and hands it to QRCodeGenerator. The eye button flips the PIN field between masked and
 * plain text, and one flag remembers which is shown.
 */
package com.free.sharecoin.presentation.qr

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.free.sharecoin.R
import com.free.sharecoin.presentation.home.HomeActivity
import com.free.sharecoin.utils.QRCodeGenerator
import kotlinx.android.synthetic.main.activity_generate_q_r.*
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class GenerateQRActivity : AppCompatActivity() {
    /**
     * False while the PIN is masked; togglePasswordVisibility flips it together with the field's
     * transformation and its icon.
     */
    private var isPasswordVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_q_r)

        supportActionBar?.hide()
        actionBar?.hide()
        findViewById<Button>(R.id.generate).setOnClickListener {
            // An empty PIN gets its own message before the length check, so any length other than
            // exactly four characters is refused with the second message.
            if (pin.text.toString().isEmpty()) {
                Toast.makeText(
                    this,
                    getString(R.string.must_fill_data),
                    Toast.LENGTH_SHORT
                ).show()
            } else if (pin.text.toString().length != 4) {
                Toast.makeText(
                    this,
                    getString(R.string.pin_four_digit),
                    Toast.LENGTH_SHORT
                ).show()

            } else {
                val c = Calendar.getInstance().time

                // A fixed English locale keeps month, day, year, hour and minute as twelve plain
                // digits whatever the device language, so the payload layout does not change.
                val df =
                    SimpleDateFormat("MMddyyyyHHmm", Locale("en"))
                val formattedDate = df.format(c)
                Timber.e("Time ${formattedDate.trim()}")
                // QR payload: %<pin><phone without '+'><MMddyyyyHHmm>%
                var text = "%${pin.text}${
                    HomeActivity.userPhoneForTicket.replace("+", "")
                }$formattedDate%"
                // Each press rebuilds the bitmap, so the QR carries the minute of the latest
                // press.
                val bm = QRCodeGenerator.generateQRUserInfo(text)
                generated_qr.setImageBitmap(bm)

            }

        }

        view_login_password.setOnClickListener {
            togglePasswordVisibility()
        }
    }

    private fun togglePasswordVisibility() {
        if (!isPasswordVisible) {
            // Show password
            isPasswordVisible = true
            pin.transformationMethod = HideReturnsTransformationMethod.getInstance()
            view_login_password.setImageResource(R.drawable.ic_password_non_visible)

        } else {
            // Hide password
            isPasswordVisible = false
            pin.transformationMethod = PasswordTransformationMethod.getInstance()
            view_login_password.setImageResource(R.drawable.ic_password_visible)

        }
    }
}
