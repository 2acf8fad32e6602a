package com.raltetra.bible;

import com.king.james.bible.kjv.offline.R;

/**
 * The attribute sets that custom views read from their layout tags.
 */
public final class Styleable {
    public static final int[] PlayPause = R.styleable.PlayPause;
    public static final int[] WaveProgressView = R.styleable.WaveProgressView;

    private Styleable() {
    }
}
