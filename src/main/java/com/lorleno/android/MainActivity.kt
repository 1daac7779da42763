package com.lorleno.android

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Hosts the navigation graph; the category dashboard is its start. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
