package com.raltetra.bible

/*
Some dialog buttons don't need a definition of an action.
 */
internal object NoOpAnonymousListener  : b.a.a.l.j_2 {
    /**
     * Does nothing; used where a button needs a listener but no action.
     */
    override fun a(materialDialog: b.a.a.l, which: b.a.a.c_2) {}
}
