/*
 * Loads delimited text into a list of rows, each row being the array from splitting one line on
 * the separator. The text comes either from a raw Android resource, opened through the cocos2d
 * Director's activity, or from a string. The static factories fill the list once. After that,
 * callers only query cells by row and column through typed getters, which return a default when
 * the cell is absent.
 */
package com.fenbenia.framework;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.cocos2d.nodes.Director;

public class CSVReader {
	private ArrayList<String[]> dataList;
	
	
	public static CSVReader CSVReaderWithRes(int resFile,String separator) {
		CSVReader reader = new CSVReader();
		reader.initWithRes(resFile,separator);
		return reader;
	}

	public static CSVReader CSVReaderWithContent(String content,String separator) {
		CSVReader reader = new CSVReader();
		reader.initWithContent(content,separator);
		return reader;
	}
	
	private void readData(int resFile,String separator) {
		InputStream inputStream =
			Director.sharedDirector().getActivity().getResources().openRawResource(resFile);
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		// read line by line until the end of the file
		String[] columns;
		try {
			String fileData;
			while ((fileData = reader.readLine()) != null) {
				// split treats the separator as a regular expression and drops trailing empty
				// fields, so with "," the line "a,b,," gives two columns, while an empty line
				// gives one empty column.
				columns = fileData.split(separator);
				this.dataList.add(columns);
			}
			reader.close();
		} catch (Exception e) {
		}
	}
	
	private void readData(String content,String separator) {
		// Accepts both LF and CRLF line ends; trailing blank lines produce no rows because split
		// drops them.
		String[] lines = content.split("\r?\n");
		try {
			for (String str:lines) {
				String[] columns = str.split(separator);
				this.dataList.add(columns);
			}
		} catch (Exception e) {
		}
	}
	
	private CSVReader initWithRes(int resFile,String separator) {
		this.dataList = new ArrayList<String[]>();
		this.readData(resFile,separator);
		return this;
	}
	
	private CSVReader initWithContent(String content,String separator) {
		this.dataList = new ArrayList<String[]>();
		this.readData(content,separator);
		return this;
	}
	
	public int getRows() {
		return this.dataList.size();
	}
	
	public int getColumns(int row) {
		if (this.dataList.size() > row) {
			String[] curRow = this.dataList.get(row);
			return curRow.length;
		}
		return 0;
	}
	
	/**
	 * Returns 0 when the row or column is absent, so a missing cell and a cell holding "0" look
	 * the same; a present but non-numeric cell throws NumberFormatException.
	 */
	public int getInteger(int row,int column) {
		if (this.dataList.size() > row) {
			String[] curRow = this.dataList.get(row);
			if (curRow.length > column) {
				String tempData = curRow[column];
				return Integer.valueOf(tempData);
			}
		}
		return 0;
	}

	public float getFloat(int row,int column) {
		if (this.dataList.size() > row) {
			String[] curRow = this.dataList.get(row);
			if (curRow.length > column) {
				String tempData = curRow[column];
				return Float.valueOf(tempData);
			}
		}
		return 0;
	}
	
	public String getString(int row,int column) {
		if (this.dataList.size() > row) {
			String[] curRow = this.dataList.get(row);
			if (curRow.length > column) {
				return curRow[column];
			}
		}
		return "";
	}
	
	/**
	 * Comparison ignores case: "no", "False" or "0" give false, any other present text (even an
	 * empty string) gives true, and an absent cell gives false.
	 */
	public boolean getBoolean(int row,int column) {
		if (this.dataList.size() > row) {
			String[] curRow = this.dataList.get(row);
			if (curRow.length > column) {
				String tempData = curRow[column];
				// 转大写
				String tempString = tempData.toUpperCase();
				if (tempString.compareTo("NO") == 0 || tempString.compareTo("FALSE") == 0 || tempString.compareTo("0") == 0) {
					return false;
				} else {
					return true;	
				}
			}
		}
		return false;
	}
}
