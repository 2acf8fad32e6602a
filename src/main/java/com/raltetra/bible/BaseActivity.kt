package com.raltetra.bible

import android.support.v7.app.AppCompatActivity

/**
 * Superclass of the app's secondary screens.
 */
abstract class BaseActivity : AppCompatActivity()
