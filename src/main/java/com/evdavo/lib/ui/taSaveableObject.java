package com.evdavo.lib.ui;

import com.evdavo.lib.util.taLog;

import eve.io.File;
import eve.security.SHA1;
import eve.sys.Vm;
import eve.ui.Frame;
import eve.ui.Gui;
import eve.ui.data.Editor;
import eve.ui.data.SaveableObject;
import eve.util.TextDecoder;
import eve.util.TextEncoder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * SaveableObject enhanced by a user interface to add and/or edit data to file. It is based on Eve's
 * ui.data.SaveableObject. See there for more info on usage.
 *
 * Another feature added was a hash SHA-1. See getHash.
 *
 * Override protected void getData() and protected void setData() to do something
 * when you open the data or when you close the data.
 *
 */
public class taSaveableObject extends SaveableObject {
	/** Version of this release. */
	protected static String		stVersion		= "1.3.3";
	protected boolean  bModified = false;
	/** Hash key */
	public String			 hash = "";
	/** Class name passed to encodeFields/decodeFields. */
	protected String				classToSave = "";
	/** List of fields to be saved. */
	protected String				fieldsToSave = "";

	public taSaveableObject() {
		this(false);
	}

	public taSaveableObject(boolean debug) {
		if (debug)
			taLog.setLogLevel(5);
		taLog.useBuffer(true);
	}

	/** Called when the object is read from disk.	 */
	protected TextDecoder decode(TextDecoder t) {
		// fieldsToSave and classToSave select what is read and written. A subclass must set them
		// before opening or saving.
		decodeFields(fieldsToSave, t, classToSave);
		return t;
	}

	/** Called when the object is saved to disk.	 */
	protected TextEncoder encode(TextEncoder t) {
		encodeFields(fieldsToSave, t, classToSave);
		return t;
	}
	/** Called before object is opened for editing. */
	protected void getData() {}

	/**
	 * Use this to check if the object has changed. If you encode this hash along with the stored
	 * data you can check if the entire object or settings are still the same.
	 * @param extra string, for example a password or number to make the hash more difficult to break
	 * @return SHA-1 hash of the current data (not the stored data)
	 */
	public String getHash(String extra) {
		// The hash field is blanked while encoding, so that if it is among the saved fields, an
		// old hash does not feed into the new one. It is restored afterwards.
		String s = hash;
		String sret = "";
		try {
			hash = "";
			SHA1 sha1 = new SHA1();
			// Characters outside ASCII are encoded as '?', so strings that differ only there give
			// the same hash.
			byte data[] = this.textEncode().getBytes("ASCII");
			sha1.update(data, 0, data.length);
			data = extra.getBytes("ASCII");
			sha1.update(data, 0, data.length);
			sha1.digest();
			// An empty string is returned if the encoding step fails.
			sret = sha1.toString();
		} catch (UnsupportedEncodingException ee) {
			taLog.log("taSaveableObject.getHash", "e", Vm.getStackTrace(ee));
		}
		hash = s;
		return sret;
	}

	/**
	 * Version of this release.
	 * @return version string
	 */
	public static String getVersion() {
		return stVersion;
	}

	/**
	 * Open Editor to input data for this object.
	 *
	 * @param title
	 *            what to show in menu bar
	 * @param top
	 *            Top constant for editor
	 * @return true if OK was pressed
	 */
	public boolean input(String title, int top) {
		return input(title, top, null);
	}

	/**
	 * Open Editor to input data for this object.
	 *
	 * @param title
	 *            what to show in menu bar
	 * @param top
	 *            Top constant for editor
	 * @param parent
	 *            what Frame to put Editor over
	 * @return true if OK was pressed
	 */
	public boolean input(String title, int top, Frame parent) {
		// This snapshot is taken before setData() and the editor run, so that Cancel restores the
		// exact prior state.
		String old_value = textEncode();
		setData();
		Editor e = getEditor(top);
		if (title != null)
			e.title = title;
		Gui.setOKCancel(e);
		// A result of -1 from the editor counts as cancelled.
		boolean ok = e.execute(parent, 1) != -1;
		if (!ok) {
			taLog.log("taSaveableObject.input", "d","Restoring old data");
			textDecode(old_value);
		} else
			getData();
		// Modification is detected by comparing encoded text, so only changes to encoded fields
		// set the flag. Nothing here clears it.
		if (!old_value.equals(textEncode())) {
			taLog.log("taSaveableObject.input", "d","New data is different from old data");
			bModified = true;
		}
		return ok;
	}

	/**
	 * Has this been modified since the last save?
	 * @return true if modified
	 */
	public boolean isModified() {
		return bModified;
	}

	/** Called after input is finished.
	 */
	protected void setData() {}

	/**
	 * Use this instead of openObject to make sure no exception is produced, if doesn't exist just
	 * return false
	 * @param f the File to open
	 *
	 * @return true if successful
	 */
	public boolean tryOpenObject(File f) {
		boolean b = false;
		try {
			// A missing file returns false without calling openObject. Only an IOException is
			// caught.
			if (f.exists()) {
				openObject(f);
				b = true;
			} else {
				taLog.log("taSaveableObject.tryOpenObject", "e", "File does not exist.");
				b = false;
			}
		} catch (IOException e) {
			taLog.log("taSaveableObject.tryOpenObject", "e", Vm.getStackTrace(e));
			b = false;
		}
		return b;
	}

	/**
	 * Use this instead of saveObject to make sure no exception is produced and result can be handled
	 * more simply.
	 * @param f the File to save
	 * @return true if successful
	 */
	public boolean trySaveObject(File f) {
		boolean b = false;
		try {
			saveObject(f);
			taLog.log("taSaveableObject.trySaveObject", "i", "Object saved successfully");
			b = true;
		} catch (IOException e) {
			b = false;
			taLog.log("taSaveableObject.trySaveObject", "e", Vm.getStackTrace(e));
		}
		return b;
	}

	/**
	 * Set whether this has been modified since the last save.
	 * @param newState true if modified
	 */
	public void setModified(boolean newState) {
		bModified = newState;
	}

}
