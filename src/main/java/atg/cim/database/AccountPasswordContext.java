/*
 * Holds two process-wide maps, each behind its own lock: one from an import path to a map of
 * persist keys to values, which AccountPasswordTask fills, and one from real file paths to temp
 * file paths. Each getter creates its map on first use and returns that same instance, and each
 * clear method drops it so the next get starts with an empty map.
 */
package atg.cim.database;

import java.util.HashMap;
import java.util.Map;

public class AccountPasswordContext {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/AccountPasswordContext.java#2 $$Change: 768683 $";

	private static Object sImportPathsToValuesLock = new Object();
	/**
	 * Outer key is the import path; the inner map goes from persist key to the stored value.
	 */
	private static Map<String, Map<String, String>> sImportPathsToValues;

	private static Object sRealToTempFileMapLock = new Object();
	private static Map<String, String> sRealToTempFileMap;

	public static Map<String, Map<String, String>> getValueMap() {
		synchronized (sImportPathsToValuesLock) {
			if (sImportPathsToValues == null) {
				sImportPathsToValues = new HashMap<String, Map<String, String>>();
			}
			return sImportPathsToValues;
		}
	}

	public static void clearValueMap() {
		synchronized (sImportPathsToValuesLock) {
			sImportPathsToValues = null;
		}
	}

	public static Map<String, String> getTempFileMap() {
		synchronized (sRealToTempFileMapLock) {
			if (sRealToTempFileMap == null) {
				sRealToTempFileMap = new HashMap<String, String>();
			}
			return sRealToTempFileMap;
		}
	}

	public static void clearTempFileMap() {
		synchronized (sRealToTempFileMapLock) {
			sRealToTempFileMap = null;
		}
	}

}
