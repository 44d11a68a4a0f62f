/*
 * Lazily creates one shared factory under the class lock and hands out CSVReader instances, using
 * "," as the separator unless one is passed; the separator is read as a regular expression.
 */
package com.fenbenia.framework;

public class CSVReaderMgr {
	private static CSVReaderMgr _sharedCSVReaderMgr;
	
	public static CSVReaderMgr sharedCSVReaderMgr() {
		synchronized (CSVReaderMgr.class) {
			if (_sharedCSVReaderMgr == null) {
				_sharedCSVReaderMgr = new CSVReaderMgr();
			}
			return _sharedCSVReaderMgr;
		}
	}

	public CSVReader createReader(int resFile) {
		return CSVReader.CSVReaderWithRes(resFile,",");
	}

	public CSVReader createContentReader(String content) {
		return CSVReader.CSVReaderWithContent(content,",");
	}

	public CSVReader createContentReader(String content,String separator) {
		return CSVReader.CSVReaderWithContent(content,separator);
	}
	
}
