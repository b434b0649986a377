/*
 * Collects, while SAX parses a .tld file, the attribute names declared for one tag. Boolean flags
 * track whether parsing is inside a tag element, that tag's name, an attribute element, or an
 * attribute's name. Text of a tag name equal to the wanted tag turns collection on, each
 * attribute-name text after it is kept, and closing the tag clears every flag. setTag must be
 * called before parsing, and getAttributes read afterwards.
 */
package atg.eclipse.jsp.dsp;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects the attribute names of a given tag from a .tld file.
 *
 */
public class TldDefaultHandler extends DefaultHandler {
	
	/**
	 * Element names are matched against the qualified name only, with no namespace check.
	 */
	static final String NAME = "name";
	static final String TAG = "tag";
	static final String ATTRIBUTE = "attribute";
	
	private String mTag = "";
	
	/**
	 * Names are kept in document order, duplicates included.
	 */
	List attributes = new ArrayList();
	
	boolean insideTag = false;
	boolean insideTagName = false;
	boolean insideAttribute = false;
	boolean insideAttributeName = false;
	boolean collectAttributes = false;

	
	@Override
	public void startElement(String namespaceURI, String lName,	String qName, Attributes attrs) throws SAXException {

		if(qName.equals(TAG)) {
			insideTag = true;			
		}
		// The !insideAttribute check keeps the tag's own name apart from the names inside its
		// attribute elements.
		if(insideTag && !insideAttribute && qName.equals(NAME)) {
			insideTagName = true;
		}
		if(insideTag && qName.equals(ATTRIBUTE)) {
			insideAttribute = true;
		}
		if(insideAttribute && qName.equals(NAME)) {
			insideAttributeName = true;
		}
		if(insideTag) {
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String sName, String qName) throws SAXException {
				
		// Closing any name element clears both name flags, since only one of them can be set at a
		// time.
		if(qName.equals(NAME)) {
			insideTagName = false;
			insideAttributeName = false;
		}
		if(insideAttribute && qName.equals(ATTRIBUTE)) {
			insideAttribute = false;
		}
		if(qName.equals(TAG)) {
			insideTag = false;
			insideTagName = false;			
			insideAttribute = false;
			insideAttributeName = false;
			collectAttributes = false;
		}
		if(insideTag) {
		}	
	}

	@Override
	public void characters(char buf [], int offset, int len) throws SAXException
	{
		// Each characters chunk is compared whole, so the tag name matches only when its text
		// arrives in a single call. The tag name must also come before the attribute elements for
		// them to be collected.
		String s = new String(buf, offset, len);
		
		if(insideTagName && s.equals(mTag)) {
			collectAttributes = true;	
		}
		if(insideAttributeName && collectAttributes) {
			attributes.add(s);
		}
	}
    private void log(String s)
    {
        System.out.println(s);
    }
    
    public List getAttributes() {
    	return attributes;
    }
    
    public void setTag(String tag) {
    	mTag = tag;
    }
}
