/*
 * Opens a biometric prompt as soon as the screen is created, with empty title and subtitle and the
 * pin-pad biometric info as description, and hands the result to a BiometricAuthCallback.
 */
package com.selsaren.alvanex.activity.register

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.register.listeners.BiometricAuthCallback
import app.restore.biometric.prompt.BioAuthRequest
import com.selsaren.alvanex.app.R

class AuthBioActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_bio)
        with (BioAuthRequest(this, BiometricAuthCallback()))
        {
            title = ""
            subtitle = ""
            description = getString(R.string.pinpad_cert_bio_info)
            build().show()
        }
    }
}
