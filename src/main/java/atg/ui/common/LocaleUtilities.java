package atg.ui.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A class for keeping track of I18N context.
 */
public class LocaleUtilities {
	//-------------------------------------
	//  Class variables
	//-------------------------------------
	
	/**
	 * The class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/ui/common/LocaleUtilities.java#2 $$Change: 768621 $";

	//-------------------------------------
	//  Static state
	//-------------------------------------
	private static Locale mClientLocale = Locale.getDefault();
	/**
	 * The static list keeps every registered listener reachable until removeChangeListener is
	 * called.
	 */
	private static List mChangeListeners = new ArrayList();
	private static Map mBundles = new HashMap();

	// We have to have some kind of object to pass to the ChangeEvent.
	static LocaleUtilities sLocaleUtilities = new LocaleUtilities();

	//-------------------------------------
	//  public methods
	//-------------------------------------
	
	/**
	 * Returns the client locale
	 */
	public static Locale getClientLocale() {
		return mClientLocale;
	}

	/**
	 * Sets the client Locale
	 */
	public static void setClientLocale(Locale pLocale) {
		mClientLocale = pLocale;
		// Listeners are notified even when the new locale equals the old one.
		fireStateChanged();
	}

	/**
	 * Handles registration of new ChangeListeners to broadcast events to
	 */
	public static void addChangeListener(ChangeListener pListener) {
		// Duplicates are ignored, so each listener is notified once per change.
		if (!mChangeListeners.contains(pListener)) {
			mChangeListeners.add(pListener);
		}
	}

	/**
	 * Removes tracking of the specified ChangeListner
	 */
	public static void removeChangeListener(ChangeListener pListener) {
		mChangeListeners.remove(pListener);
	}

	/**
	 * Fires ChangeEvent to all registered ChangeListeners
	 */
	public static void fireStateChanged() {
		// Each listener gets its own ChangeEvent whose source is sLocaleUtilities. A listener that
		// adds or removes listeners from stateChanged makes this iterator throw
		// ConcurrentModificationException.
		Iterator iterator = mChangeListeners.iterator();
		while (iterator.hasNext()) {
			((ChangeListener)iterator.next()).stateChanged(
				new ChangeEvent(sLocaleUtilities));
		}			
	}
}
