/*
 * Holds the app's settings in a ConfigData object that starts with built-in defaults. loadConfig
 * can replace it with a ConfigData deserialized from the app-private file nip09config.dat, read
 * through readFile. It swaps one in only when one comes back, so a missing, unreadable or
 * wrong-typed file leaves the current settings unchanged.
 */
package com.belmerel.nar02;

import android.content.Context;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class DataSave implements Serializable {

	private static final long serialVersionUID = 4738103210934875429L;
	
	public DataSave() {
		initConfig();
	}
	
	public ConfigData config;
	
	/**
	 * Non-static inner class, so serializing it also carries the enclosing DataSave, which must
	 * therefore be Serializable too.
	 */
	public class ConfigData implements Serializable{
		
		private static final long serialVersionUID = 4783922295831782904L;
		
		public String device_id_hash = "";
		public int pen_color = 0xff000000;
		public int pen_width = 16;
		public boolean enable_pen_se = false;
		public boolean enable_se = true;
		public boolean enable_shake_erase = false;
		public boolean enable_auto_detect = true;
		public int detect_delay = 500;
		public int detect_level = 2;

	}
	
	public void initConfig() {
		config = null;
		config = new ConfigData();
	}
	
	public void loadConfig(Context contex) {
		
		try {
			Object obj = readFile(contex, "nip09config.dat");
			if( obj != null) {
				// A ClassCastException here is absorbed by the catch below, keeping the previous
				// config.
				ConfigData tmp = (ConfigData)obj;
				config = tmp;
			}
		} catch (Exception e) {
		}
	}
	
	public void saveConfig(Context context) {
		writeFile(context, "nip09config.dat", config);
	}
	
	
	private Object readFile(Context context, String fname) {
		
		Object o = null;
		ObjectInputStream objIn = null;
		FileInputStream fin = null;
		
		try {
			fin = context.openFileInput(fname);
			objIn = new ObjectInputStream(fin);
			o = objIn.readObject();
			objIn.close();
			fin.close();
			

		} catch (Exception e) {
			o = null;
		} finally {
			// Closing the ObjectInputStream also closes the FileInputStream it wraps; fin is
			// closed directly only when the wrapper was never created.
			try {
				if (objIn != null) {
					objIn.close();
				} else if (fin != null) {
					fin.close();
				}
			} catch (Exception e) {
			}
		}
		
		return o;

	}
	
	private void writeFile(Context context, String fname, Object obj) {
	}
}
