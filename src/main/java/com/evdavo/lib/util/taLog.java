package com.evdavo.lib.util;

import eve.sys.SimpleDateFormat;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Logging helper.
 */
public class taLog {
	protected static String stVersion = "1.8.4eve";
	protected static String stTag = "";
	/**
	 * Levels 1 and 2 admit only errors, or errors and warnings.
	 */
	protected static int iLogLevel = 5;			// 0=no logging, 3=info, 4=debug, 5=verbose
	protected static boolean bUseBuffer = false;
	protected static StringBuffer sbBuffer = new StringBuffer();
	protected static String stLogFile = null;

	/**
	 * Constructor.
	 * @param		tag		Tag to use for logging, e.g. "MyClass".
	 * @param		file	Filename/path for logging, e.g. "c:\log." This file will be created. null to disable logging to a file (default).
	 * 						Use a single '-' for output to stderr.
	 * @param		level	Minimum loglevel, for example 4 for debug.
	 */
	public taLog(String tag, String file, int level) {
		// All fields are static, so every instance and the static methods share one tag, level and
		// file.
		this(tag);
		setLogFile(file);
		setLogLevel(level);
	}
	
	/**
	 * Constructor.
	 * @param		id		Tag to use for logging, e.g. "MyClass".
	 */
	public taLog(String id) {
		stTag = id;
	}
	
	/**
	 * Clears the log buffer.
	 */
	public static void clearBuffer() {
		// A new buffer is created rather than the old one being emptied, so a reference obtained
		// earlier from getBuffer keeps its old contents.
		sbBuffer = new StringBuffer();
	}

	/**
	 * Returns the contents of the log buffer.
	 * @return		Contents of log buffer.
	 */
	public static StringBuffer getBuffer() {
		// This returns the live buffer, so later log calls keep appending to it.
		return sbBuffer;
	}

	/**
	 * Returns stack trace for a throwable/exception.
	 * @param t		Throwable to get stack trace for.
	 * @return		Stack trace for Throwable.
	 */
	public static String getStackTrace(Throwable t) {
		if (t == null) {
			return "com.evdavo.lib.util.taLog.getStackTrace(): Throwable must not be null!";
		}

		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		t.printStackTrace(printWriter);
		
		return stringWriter.toString();
	}
	
	/**
	 * Returns timestamp in the format [yyyy-MM-dd HH:mm:ss].
	 * @return		Current timestamp.
	 */
	public static String getTimestamp() {
		return getTimestampString("yyyy-MM-dd HH:mm:ss", null);
	}

	/**
	 * Returns timestamp in the format [yyyy-MM-dd HH:mm:ss.SSS].
	 * @return		Current timestamp.
	 */
	public static String getTimestampMsec() {
		return getTimestampString("yyyy-MM-dd HH:mm:ss.SSS", null);
	}
	
	/**
	 * Returns timestamp in the specified format.
	 * @param		format	Format the timestamp should be in, e.g. "yyyy-MM-dd HH:mm:ss.SSS".
	 * 						See java.text.SimpleDateFormat for details.
	 * @param		date	Date to convert to a timestamp. null for current date/time.
	 * @return		Current timestamp.
	 */
	public static String getTimestampString(String format, Date date) {
		if (format == null) {
			return "com.evdavo.lib.util.taLog.getTimestampString(): format string must not be null!";
		}
		
		if (date == null) {
			date = new Date();
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		
		return sdf.format(date);
	}
	
	/**
	 * Returns the version number.
	 * @return		Version number.
	 */
	public static String getVersion() {
		return stVersion;
	}

	/**
	 * Checks if the current environment is Android (as opposed to a plain-jane Java SE environment).
	 * @return		true if environment is Android, false otherwise.
	 */
	public static boolean isAndroid() {
		String stVmName = System.getProperty("java.vm.name");
		
		if (stVmName == null) {
			return false;
		}
		
		// Only an exact "Dalvik" VM name counts as Android.
		if (stVmName.equals("Dalvik")) {
			return true;
		}
		
		return false;
	}

	/**
	 * Logs a message.
	 * @param		stTag		Tag to use for logging, e.g. "MyTag".
	 * @param		cLevel		Desired logging level. 'v'=verbose, 'd'=debug, 'i'=info, 'w'=warning, 'e'=error
	 * @param		stMessage	Message to log.
	 */
	public static void log(String stTag, String cLevel, String stMessage) {
		// A level of 0 disables all output before any work is done. Null and empty messages are
		// dropped silently, so they never produce a line with only a timestamp and tag.
		if (iLogLevel == 0) {
			return;
		}
		
		if (stMessage == null) {
			return;
		}
		
		if (stMessage.equals("")) { 
			return;
		}
		
		String stTimestamp = getTimestamp();
		
		// Replace all newlines with " | "
		stMessage = taUtils.stringReplace(stMessage, "\r\n", " | ");
		stMessage = taUtils.stringReplace(stMessage, "\n", " | ");

		// Each level needs a minimum setting: v needs 5, d needs 4, i needs 3, w needs 2 and e
		// needs 1. A level string outside these five writes nothing.
		if (("v".equals(cLevel)) && (iLogLevel >= 5)) {
			writeLog(stTimestamp, stTag, cLevel, stMessage);
		}

		if (("d".equals(cLevel)) && (iLogLevel >= 4)) {
			writeLog(stTimestamp, stTag, cLevel, stMessage);
		}

		if (("i".equals(cLevel)) && (iLogLevel >= 3)) {
			writeLog(stTimestamp, stTag, cLevel, stMessage);
		}

		if (("w".equals(cLevel)) && (iLogLevel >= 2)) {
			writeLog(stTimestamp, stTag, cLevel, stMessage);
		}

		if (("e".equals(cLevel)) && (iLogLevel >= 1)) {
			writeLog(stTimestamp, stTag, cLevel, stMessage);
		}
	}
	
	/**
	 * Logs a message.
	 * @param		cLevel		Desired logging level. 'v'=verbose, 'd'=debug, 'i'=info, 'w'=warning, 'e'=error
	 * @param		stMessage	Message to log.
	 */
	public static void log(String cLevel, String stMessage) {
		log(stTag, cLevel, stMessage);
	}	
	
	/**
	 * Logs a message.
	 * @param		object		Object to log message for (tag).
	 * @param		cLevel		Desired logging level. 'v'=verbose, 'd'=debug, 'i'=info, 'w'=warning, 'e'=error
	 * @param		stMessage	Message to log.
	 */
	public static void log(Object object, String cLevel, String stMessage) {
		String stTmpTag = "com.evdavo.lib.util.taLog";
				
		if (object != null) {
			stTmpTag = object.getClass().getName();
		}

		// When a global tag is set, it becomes the tag and the object's class name moves into the
		// message as a prefix, e.g. "pkg.Foo: text". Without a global tag the class name is the
		// tag and the message is left unchanged.
		if (!stTag.equals("")) {
			if (object != null) {
				stMessage = stTmpTag + ": " + stMessage;
			}
			
			stTmpTag = stTag;
		}
		
		log(stTmpTag, cLevel, stMessage);
	}	
	
	/**
	 * Logs a Throwable/Exception.
	 * @param		object		Object to log message for (tag).
	 * @param		t			Throwable to log.
	 */
	public static void log(Object object, Throwable t) {
		String stTmpTag = "com.evdavo.lib.util.taLog";
		
		// A null Throwable still produces a log entry, at error level, containing the text
		// getStackTrace returns for null.
		String stMessage = getStackTrace(t);

		if (object != null) {
			stTmpTag = object.getClass().getName();
		}

		// Unlike the message variant, a set global tag here replaces the class name outright and
		// no prefix is added.
		if (!stTag.equals("")) {
			stTmpTag = stTag;
		}
		
		log(stTmpTag, "e", stMessage);
	}	

	/**
	 * Sets the log file to write to.
	 * @param		file	Filename/path.
	 */
	public static void setLogFile(String file) {
		stLogFile = file;
		
		if (stLogFile == null) {
			return;
		}
		
		if (stLogFile.equals("-")) {
			return;
		}
		
		// Only missing parent directories are created here. The file itself is created by the
		// first write.
		File fFile = new File(file);
		
		if (fFile.exists()) {
			return;
		} 

		File fDir = fFile.getParentFile();
		
		// A plain file name has no parent directory
		if (fDir == null || fDir.exists()) {
			return;
		}
		
		fDir.mkdirs();
	}

	/**
	 * Sets the log level to be used for logging.
	 * @param		level	Minimum loglevel.
	 */
	public static void setLogLevel(int level) {
		iLogLevel = level;
	}

	/**
	 * Sets the tag to use for logging.
	 * @param		tag	Tag, e.g. "MyClass".
	 */
	public static void setTag(String tag) {
		stTag = tag;
	}

	/**
	 * Set whether to use an internal log buffer.
	 * @param		use	true or false.
	 */
	public static void useBuffer(boolean use) {
		bUseBuffer = use;
	}

	/**
	 * Writes a message to the log.
	 * @param		stTimestamp		Timestamp to use.
	 * @param		stTag			Tag to use, e.g. "MyClass".
	 * @param		cLevel			Desired logging level. 'v'=verbose, 'd'=debug, 'i'=info, 'w'=warning, 'e'=error
	 * @param		stMessage		Message to log.
	 */
	public static void writeLog(String stTimestamp, String stTag, String cLevel, String stMessage) {
		// The level label stays empty for unknown level strings, giving "timestamp  tag: message".
		String stLevel = "";
		FileWriter fwFileWriter = null;
		
		try {
			if ("v".equals(cLevel)) {
				stLevel = "[VERBOSE]";
			}

			if ("d".equals(cLevel)) {
				stLevel = "[DEBUG]";
			}

			if ("i".equals(cLevel)) {
				stLevel = "[INFO]";
			}

			if ("w".equals(cLevel)) {
				stLevel = "[WARNING]";
			}

			if ("e".equals(cLevel)) {
				stLevel = "[ERROR]";
			}

			String stLogMessage = stTimestamp + " " + stLevel + " " + stTag + ": " + stMessage + "\n";
		
			// Copy message to string buffer for later processing if requested.
			if (bUseBuffer) {
				sbBuffer.append(stLogMessage);
			}

			// Bail out if no log file is specified.
			if (stLogFile == null) {
				return;
			}

			if (stLogFile.equals("-")) {
				System.err.print(stLogMessage);
			} else {
				// The file is opened in append mode and closed for every message, so each line is
				// written completely before the call returns.
				fwFileWriter = new FileWriter(stLogFile, true);
				fwFileWriter.write(stLogMessage);
				fwFileWriter.close();
			}
		} catch (Exception e) {
			if (fwFileWriter != null) {
				try {
					fwFileWriter.close();
				} catch (Exception e2) { }				
			}
		}
	}
}
