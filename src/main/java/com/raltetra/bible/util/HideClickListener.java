/*
 * Forwards a click to the held keyboard's onHide, whose body is empty in GeezKeyboard itself.
 */
package com.raltetra.bible.util;

import android.view.View;

class HideClickListener implements android.view.View.OnClickListener{
    final GeezKeyboard keyboard;

    HideClickListener(GeezKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {

        keyboard.onHide();
    }
}
