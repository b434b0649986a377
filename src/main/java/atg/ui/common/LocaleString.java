package atg.ui.common;

import java.text.MessageFormat;

/**
 * A utility class for dealing with internationalized strings.
 * This supports swithcing the locale for Strings being displayed on a
 * screen without having to construct a MessageFormat every time.
 */
public class LocaleString {
	//-------------------------------------
	//  Class variables
	//-------------------------------------
	
	/**
	 * The class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/ui/common/LocaleString.java#2 $$Change: 768621 $";

	//-------------------------------------
	//  Private class variables
	//-------------------------------------
	
	/**
	 * The debug flag for printing to system console
	 */
	private static boolean sDebug = false;

	//-------------------------------------
	//  Instance variables
	//-------------------------------------
	
	private String mResourceKey;
	private String mString;

	//-------------------------------------
	//  Constructors
	//-------------------------------------
	/**
	 * Constructs a LocaleString with a specified resource bundle and resource key.
	 * @param pBundle - the resource bundle
	 * @param pResourceKey - the resource key
	 */
	public LocaleString(
		DevResourceBundle pBundle,
		String pResourceKey) {
	    mResourceKey = pResourceKey;
	    // The key is kept so that localeSwitch can read the same entry from another bundle.
	    mString = pBundle.getString(pResourceKey);
	}

	//-------------------------------------
	//  public methods
	//-------------------------------------

	/**
	 * This does not need to do any setting of Locale because it is implicit
	 * in the resource bundle passed in.
	 * @param pBundle - resource bundle to switch to
	 */
	public void localeSwitch(DevResourceBundle pBundle) {

	    // Tracing goes to the console only; sDebug is false and has no setter.
	    if (sDebug) {

		System.out.println("LocaleString.localeSwitch");
		System.out.println("before: " + mString);
	    }

	    // After this line, format and toString both use the text from the new bundle.
	    mString = pBundle.getString(mResourceKey);

	    if (sDebug) {
	    	System.out.println("after: " + mString);
	    }

	}

	/**
	 * Format's this String with the specified Object's 
	 * @return the formated String
	 */
	public String format(Object[] pObjects) {
	    // mString is a MessageFormat pattern, so single quotes escape and {n} selects pObjects[n].
	    // For example, "Found {0} items" with {3} gives "Found 3 items".
	    return MessageFormat.format(mString, pObjects);
	}

	/**
	 * Returns the String
	 * @return the String
	 */
	public String toString() {
	    return mString;
	}
}
