/*
 * Provides a single-button screen for exercising ControllerActivity's password-update route.
 */
package com.dalnelia.tran.newcontacts

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity

class TestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        findViewById<Button>(R.id.test_btn)?.setOnClickListener {
            updatePW()
        }
    }

    /**
     * Sends the account_name extra that ControllerActivity's update-password branch reads, then
     * closes this screen; unless the action string equals Constants.UPDATE_PASSWORD_ACTION, the
     * controller falls back to the home tab.
     */
    private fun updatePW() {
        val myIntent = Intent(this, ControllerActivity::class.java)
        myIntent.action = "com.thtai.updatepassword"
        myIntent.putExtra("account_name", "someone@mail.example")
        startActivity(myIntent)
        finish()
    }
}
