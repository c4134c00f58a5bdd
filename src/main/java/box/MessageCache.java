/*
 * Parses bundled text resources into static vectors that other screens read by index. load splits
 * a file on "&~" into a header and entries. loadRecords splits a string into rows of five columns.
 * loadDates keeps today's rows from four dated lists and, on Sundays, merges rows for the current
 * week of the month. Each loader rebuilds its own vectors, so a getter is valid only after its
 * matching load has run.
 */
package box;

import items.TextLoader;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

final class MessageCache {
	
	/**
	 * Text before the first "&~"; null after clear.
	 */
	public static String header;
	
	private static Vector entries = new Vector();
	private static Vector[] records = new Vector[5];	// one vector per column
	
	/**
	 * Set once loadRecords has filled records; nothing here resets it.
	 */
	public static boolean loaded = false;
	private static Vector[] dates = new Vector[4];	// one vector per column
	
	public static void load(String file) {
		clear();
		String data = TextLoader.loadText(file).toString();
		int startIndex = 0;
		// Text after the last "&~" is never stored; e.g. "H&~a&~b" gives header "H" and the single
		// entry "a".
		int endIndex = data.indexOf("&~", startIndex);
		header = data.substring(startIndex, endIndex);
		startIndex = endIndex + "&~".length();
		while((endIndex = data.indexOf("&~", startIndex)) >= 0) {
			
			entries.addElement(data.substring(startIndex, endIndex));
			
			startIndex = endIndex + "&~".length();
		}
	}
	
	public static void clear() {
		header = null;
		entries.removeAllElements();
	}
	
	public static String getEntry(int index) {
		return (String)entries.elementAt(index);
	}
	
	public static int entryCount() {
		return entries.size();
	}
	
	// * records *
	
	public static void loadRecords(String data) {
		// Fresh vectors on each call, so rows from earlier calls are dropped.
		for(int i = 0; i < 5; i++) {
			records[i] = new Vector();
		}
		int startIndex = 0;
		int endIndex = 0;
		int pipeIndex = 0;
		// Each row is four pipe-terminated fields, then a fifth field ending at "~"; e.g.
		// "a|b|c|d|e~" adds a to e to columns 0 to 4. Text after the last "~" is ignored.
		while((endIndex = data.indexOf("~", startIndex)) >= 0) {
			for(int i = 0; i < 4; i++) {
				pipeIndex = data.indexOf("|", startIndex);
				records[i].addElement(data.substring(startIndex, pipeIndex));
				startIndex = pipeIndex + "|".length();
			}
			records[4].addElement(data.substring(pipeIndex + 1, endIndex));
			startIndex = endIndex + "~".length();
		}
		loaded = true;
	}
	
	public static String getRecord(int index, int record) {
		return (String)records[index].elementAt(record);
	}
	
	public static int recordCount() {
		return records[0].size();
	}
	
	// * dates *
	
	public static void loadDates() {
		for(int i = 0; i < 4; i++) {
			dates[i] = new Vector();
		}
		
		// Get date and day of week from system
		Calendar calendar = Calendar.getInstance();
		int nowMonth = calendar.get(Calendar.MONTH);
		int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
		int nowDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		
		// Get P list entries
		for(int j = 0; j < 4; j++) {
			// Requests collection before each list is loaded, so the previous file's text can be
			// reclaimed.
			System.gc();
			String data = TextLoader.loadText("/data/PList" + String.valueOf(j) + ".txt").toString();
			int startIndex = 0;
			int endIndex = data.indexOf("~", startIndex);
			while(endIndex >= 0) {
				
				// Each row is a timestamp in seconds followed by four "~"-terminated fields. Only
				// rows dated today by month and day are kept; the fields of other rows are
				// skipped.
				String timeStampString = data.substring(startIndex, endIndex);
				calendar.setTime(new Date(Long.parseLong(timeStampString) * 1000));
				boolean add = (nowMonth == calendar.get(Calendar.MONTH)) && (nowDay == calendar.get(Calendar.DAY_OF_MONTH));
				
				startIndex = endIndex + "~".length();
				endIndex = data.indexOf("~", startIndex);
				
				for(int i = 0; i < 4; i++) {
					if(add) dates[i].addElement(data.substring(startIndex, endIndex));
					startIndex = endIndex + "~".length();
					endIndex = data.indexOf("~", startIndex);
				}
			}
		}
		
		System.gc();
		// The weekly list is merged only when DAY_OF_WEEK is 1, which is Sunday.
		if(nowDayOfWeek != 1) return;
		
		// Get P1 list entries
		int nowWeek = ((nowDay - 1) / 7) + 1;
		String data = TextLoader.loadText("/data/P1List.txt").toString();
		int startIndex = 0;
		int endIndex = data.indexOf("~", startIndex);
		while(endIndex >= 0) {
			
			boolean add = false;
			
			String monthString = data.substring(startIndex, endIndex);
			startIndex = endIndex + "~".length();
			endIndex = data.indexOf("~", startIndex);
			
			String weekString = data.substring(startIndex, endIndex);
			startIndex = endIndex + "~".length();
			endIndex = data.indexOf("~", startIndex);
			
			// Calendar months are zero-based and the file's are one-based, hence the +1.
			add = (nowMonth + 1 == Integer.parseInt(monthString)) && (nowWeek == Integer.parseInt(weekString));
			
			Vector addData = new Vector();
			
			for(int i = 0; i < 4; i ++) {
				if(add) addData.addElement(data.substring(startIndex, endIndex));
				
				startIndex = endIndex + "~".length();
				endIndex = data.indexOf("~", startIndex);
			}
			
			if(add) {
				int timeStamp = Integer.parseInt((String)addData.elementAt(1));
				int index = 0;
				// Stops at the first row whose column 1 exceeds this value, so the row goes after
				// equal values. Column 1 of every row must parse as an int.
				while((index < dates[1].size()) && (timeStamp >= Integer.parseInt((String)dates[1].elementAt(index)))) {
					index ++;
				}
				for(int j = 0; j < 4; j++) {
					dates[j].insertElementAt(addData.elementAt(j), index);
				}
				
			}
		}
		
	}
	
	// Getters
	public static String getDate(int index, int date) {
		return (String)dates[index].elementAt(date);
	}
	
	public static int dateCount() {
		return dates[0].size();
	}
	
}
