/*
 * Reads one parallel-reference block from a binary stream, in this order: an int version, a title
 * whose string format depends on that version, an int count, and then that many reference strings.
 * Version 3 references use V3 strings and all other versions use V1 strings. A version above 3
 * throws a RuntimeException, and a negative count throws an IOException.
 */
package com.raltetra.bible.yes1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import binary.io.BinaryReader;
import yuku.alkitab.model.PericopeBlock;

public class ParallelBlock extends PericopeBlock {

	/**
	 * @param in the reader to read from
	 * @return read object.
	 * @throws java.io.IOException
	 */
    public static ParallelBlock readFrom(BinaryReader in) throws IOException {
		ParallelBlock res = new ParallelBlock();
		
		int version = in.readInt();
		
		// Versions 0 and below skip the name read, leaving title unset.
		if (version > 3) {
			throw new RuntimeException("Parallel block supported is only up to 3. Got version " + version);
		} else if (version == 3) {
			res.title = in.readStringV3();
		} else if (version == 2) {
			res.title = in.readStringV2();
		} else if (version == 1) {
			res.title = in.readStringV1();
		}
		
		int jumlah_bacaan = in.readInt();
		if (jumlah_bacaan < 0) {
			throw new IOException("Invalid parallel count: " + jumlah_bacaan);
		}
		List<String> bacaan = new ArrayList<String>();
		for (int i = 0; i < jumlah_bacaan; i++) {
			bacaan.add(version == 3? in.readStringV3(): in.readStringV1());
		}
		res.parallels = bacaan.toArray(new String[bacaan.size()]);
		
		return res;
	}
	
}
