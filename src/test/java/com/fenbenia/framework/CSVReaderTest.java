/*
 * Checks that a content reader splits its string at newlines into rows and at commas into cells,
 * with row and column counted from 0; the trailing newline adds no third row.
 */
package com.fenbenia.framework;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CSVReaderTest {
	@Test
	public void contentIsSplitIntoLinesThenCells() {
		CSVReader r = CSVReaderMgr.sharedCSVReaderMgr().createContentReader("1,a\n2,b\n");
		assertEquals(2, r.getRows());
		assertEquals(2, r.getInteger(1, 0));
		assertEquals("b", r.getString(1, 1));
	}
}
