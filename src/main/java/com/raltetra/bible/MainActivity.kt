package com.raltetra.bible

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.king.james.bible.kjv.offline.R

/**
 * The reader.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
