package atg.epub.pws.taglib.util;

import atg.epub.PublishingConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class Utils {
	public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/util/Utils.java#2 $$Change: 768693 $";

	/**
	 * Creates a collection that contains a subset of the contents of
	 * <code>pCollection</code>, starting with the item at
	 * <code>pIndex</code> and containing up to <code>pCount</code> items. If
	 * you pass -1 for <code>pCount</code> and an index of 0 or less, the
	 * whole collection is returned.
	 */
	public static Collection subset(final Collection pCollection, final int pIndex,
						final int pCount) {
		if (pCollection == null) {
			return null;
		}

		// Either case asks for everything, so the caller gets the same collection object back
		// rather than a copy.
		if ((pIndex <= 0 && pCount <= -1)
			|| (pIndex <= 0 && pCount >= pCollection.size())) {
			return pCollection;
		}

		if (pCount <= 0) {
			return new ArrayList(0);
		}

		Collection c = new ArrayList(pCount);
		Iterator iter = pCollection.iterator();
		Object o;
		int i, size;
		// Items before pIndex are skipped, and a negative pIndex skips none. For example, 5 items
		// with index 1 and count 2 give items 1 and 2.
		for (i = size = 0; iter.hasNext(); ++i) {
			o = iter.next();
			if (i < pIndex) {
				continue;
			} else {
				c.add(o);
				if (++size == pCount) {
					break;
				}
			}
		}

		return c;
	}

	/**
	 * Creates a collection that contains a subset of the contents of
	 * <code>pArray</code>, starting with the item at
	 * <code>pIndex</code> and containing up to <code>pCount</code> items. If
	 * you pass -1 for <code>pCount</code> and an index of 0 or less, the
	 * whole array is returned.
	 */
	public static Collection subset(final String[] pArray, final int pIndex, final int pCount) {
		if (pArray == null) {
			return null;
		}

		if ((pIndex <= 0 && pCount <= -1)
			|| (pIndex <= 0 && pCount >= pArray.length)) {
			// The list is a fixed-size view backed by pArray.
			return Arrays.asList(pArray);
		}

		if (pCount <= 0) {
			return new ArrayList(0);
		}

		// Clamp the range to the bounds of the array
		final int start = Math.max(pIndex, 0);
		// The range is cut at the end of the array. For example, length 5 with index 3 and count 4
		// gives start 3 and length 2.
		final int length = Math.min(pCount, pArray.length - start);
		if (length <= 0) {
			return new ArrayList(0);
		}

		final String[] buffer = new String[length];
		System.arraycopy(pArray, start, buffer, 0, length);
		return Arrays.asList(buffer);
	}
	
	public static PublishingConfiguration getPubConfig() {
	    return PublishingConfiguration.getPublishingConfiguration();
	}
}
