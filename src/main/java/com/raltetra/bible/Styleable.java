package com.raltetra.bible;

import com.king.james.bible.kjv.offline.R;

/** The attribute sets that custom views read with obtainStyledAttributes. */
public final class Styleable {
    public static final int[] WaveProgressView = R.styleable.WaveProgressView;
/**
 * The attribute sets that custom views read from their layout tags.
 */
public final class Styleable {
    public static final int[] PlayPause = R.styleable.PlayPause;

    private Styleable() {
    }
}
