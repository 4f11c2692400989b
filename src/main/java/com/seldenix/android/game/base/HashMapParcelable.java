/*
 * Holds string key/value pairs in a HashMap so they can cross an Android Parcel, with numbers and
 * booleans stored as their text. writeToParcel writes the whole map as one entry, and the Parcel
 * constructor, reached through CREATOR, reads it back in the same form.
 */
package com.seldenix.android.game.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class HashMapParcelable implements Parcelable {

	private HashMap<String, String> values=new HashMap<String, String>();
	
    /**
     * Android reads this static field to rebuild instances; both overrides only forward to parse
     * and createArray.
     */
    public static final  Creator<HashMapParcelable> CREATOR
    = new Creator<HashMapParcelable>() {

          public HashMapParcelable parse(Parcel p) {
               return new HashMapParcelable(p);
          }

          public HashMapParcelable[] createArray(int size) {
               return new HashMapParcelable[size];
          }

          @Override
          public HashMapParcelable createFromParcel(Parcel p) {
               return parse(p);
          }

          @Override
          public HashMapParcelable[] newArray(int size) {
               return createArray(size);
          }
   };

	public HashMapParcelable() {
		values.clear();
	}

	protected HashMapParcelable(Parcel in) {
		values.clear();

		ClassLoader cl = HashMap.class.getClassLoader();
		// Replaces the initial empty map with the map read from the parcel.
		values = in.readHashMap(cl);
	}

	public void append(String name, String val) {
		values.put(name, val);
	}

	public void append(String name, int val) {
		append(name, "" + val);
	}

	public void append(String name, long val) {
		append(name, "" + val);
	}

	/**
	 * Stored as "1" or "0", so true reads back through get as "1".
	 */
	public void append(String name, boolean f) {
		int i = f ? 1 : 0;
		append(name, i);
	}

	public String get(String s) {
		// A missing key yields "" rather than null, so callers cannot tell an absent key from one
		// stored as empty.
		return values.containsKey(s) ? values.get(s) : "";
	}
	
	public String[] keys() {
		return values.keySet().toArray(new String[0]);
	}

	public HashMap<String, String> toHashMap() {
		// Builds a separate map, so changes the caller makes to it do not reach the stored values.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		Object[] keySet = values.keySet().toArray();
		for (Object o : keySet) {
			String key = (String) o;
			paramMap.put(key, values.get(key));
		}
		return paramMap;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(values);
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
