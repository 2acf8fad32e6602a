/*
 * Adapts a RandomAccessFile to an InputStream. Every call forwards to the file at its current
 * pointer, so reading through the stream moves that pointer, and seeking the file elsewhere
 * changes what the stream returns next.
 */
package com.raltetra.bible.yes1;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class RandomAccessFileInputStream extends InputStream {
	private RandomAccessFile raf;

	/**
	 * <p>Constructor for RandomAccessFileInputStream.</p>
	 *
	 * @param raf a {@link java.io.RandomAccessFile} object.
	 */
	public RandomAccessFileInputStream(RandomAccessFile raf) {
		this.raf = raf;
	}

	/** {@inheritDoc} */
	@Override
	public int read(byte[] b) throws IOException {
		return raf.read(b);
	}

	/** {@inheritDoc} */
	@Override
	public long skip(long n) throws IOException {
		// skipBytes stops at end of file, so the returned count can be less than n.
		return raf.skipBytes((int) n);
	}

	/** {@inheritDoc} */
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return raf.read(b, off, len);
	}

	/** {@inheritDoc} */
	@Override
	public int read() throws IOException {
		return raf.read();
	}
}
