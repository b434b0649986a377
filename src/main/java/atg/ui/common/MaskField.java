/*
 * Filters text inserted into a text field before it reaches the field's document. A nested
 * PlainDocument subclass reads the field's current mode, character set and length limit on each
 * insertion. It strips characters first, then trims the result to fit the limit. Setters affect
 * only later insertions; text already in the field is not re-checked.
 */
package atg.ui.common;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that filters typed characters against a set of allowed
 * or disallowed characters and an optional maximum length.
 */
public class MaskField
    extends DevTextField {

    //-------------------------------------
   	//  Class variables
	//-------------------------------------
	
	/**
	 * The class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/ui/common/MaskField.java#2 $$Change: 768621 $";
		
	//-------------------------------------
	//  Instance variables
	//-------------------------------------
	public final static int ALLOWED = 1;
    public final static int DISALLOWED = 2;
    /**
     * With the default DISALLOWED mode and an empty character set, nothing is removed; a mode
     * other than ALLOWED or DISALLOWED skips character filtering entirely.
     */
    protected int mAllowType = DISALLOWED;
    protected String mAllowedChars = "";
    /**
     * Zero or less means no limit, since the length check needs a positive value.
     */
    int mMaxLength = -1;

    public MaskField() {
	mAllowedChars = "";
	setDocument(new FileDocument());
    }

    public MaskField(String pAllowedChars,
		     int pMode, 
		     int pMaxLength) {
	mAllowedChars = pAllowedChars;
	mAllowType = pMode;
	setDocument(new FileDocument());
	setMaxLength(pMaxLength);
    }

    public MaskField(String pAllowedChars,
		     int pMode) {
	mAllowedChars = pAllowedChars;
	mAllowType = pMode;
	setDocument(new FileDocument());
    }

    public MaskField(int pMaxLength) {
	setMaxLength(pMaxLength);
	setDocument(new FileDocument());
    }

    public void setMaxLength(int pMaxLength) {
	mMaxLength = pMaxLength;
    }

    public int getMaxLength() {
	return mMaxLength;
    }

    public void setAllowedCharacters(String pAllowedChars) {
	mAllowedChars = pAllowedChars;
    }

    public String getAllowedCharacters() {
	return mAllowedChars;
    }

    public void setAllowType(int pAllowType) {
	mAllowType = pAllowType;
    }

    public int getAllowType() {
	return mAllowType;
    }


    class FileDocument
        extends PlainDocument {

        public void insertString(int offset,
                                 String pText,
                                 AttributeSet pAttributes) 
	    throws BadLocationException {

	    if (mAllowType == ALLOWED) {
		for(int n = 0; 
		    n < pText.length();) {
		    // On a removal n stays put because the next character slides into index n; with
		    // allowed "0123456789", "a1b2" becomes "12".
		    if (mAllowedChars.indexOf(pText.charAt(n)) == -1) {
			pText = pText.substring(0, n) +
			    pText.substring(n + 1);
		    }
		    else {
			n++;
		    }
		}
	    }
	    else if (mAllowType == DISALLOWED) {
		for(int n = 0; 
		    n < pText.length();) {
		    if (mAllowedChars.indexOf(pText.charAt(n)) != -1) {
			pText = pText.substring(0, n) +
			    pText.substring(n + 1);
		    }
		    else {
			n++;
		    }
		}
	    }
	    
	    if (mMaxLength > 0 && (getLength() + pText.length()) > mMaxLength) {
		// Keeps only the leading part of the filtered text: with limit 5 and 3 characters present,
		// "abcd" becomes "ab". Math.max yields an empty insert when the document is already at or
		// over the limit.
		pText = pText.substring(0, Math.max(0,mMaxLength - getLength()));
	    }
	    
            super.insertString(offset, pText, pAttributes);
	    
        }
    }
	
}
