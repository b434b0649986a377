/*
 * Binds a query-name document whose root element holds a single text value. The value is exposed
 * both as a Java String (get/set) and as an XmlString object (xget/xset). Each method locks
 * monitor() and checks that the object is still attached before using the store. Setters reuse the
 * first query-name element and create one only when it is absent.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.QueryNameDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class QueryNameDocumentImpl extends XmlComplexContentImpl implements QueryNameDocument {
	private static final javax.xml.namespace.QName QUERYNAME$0 = new javax.xml.namespace.QName("", "query-name");

	public QueryNameDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Reads the first query-name element's text through getStringValue, or returns null when no
	 * such element exists.
	 */
	public String getQueryName() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(QUERYNAME$0, 0);
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	/**
	 * Returns the store's own XmlString for the first query-name element, or null when there is
	 * none.
	 */
	public XmlString xgetQueryName() {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_element_user(QUERYNAME$0, 0);
			return target;
		}
	}

	/**
	 * Writes the text into the first query-name element, adding that element first if the document
	 * lacks one.
	 */
	public void setQueryName(String queryName) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(QUERYNAME$0, 0);
			if (target == null) {
				target = (SimpleValue) get_store().add_element_user(QUERYNAME$0);
			}
			target.setStringValue(queryName);
		}
	}

	/**
	 * Copies the given XmlString's value into the existing or new element rather than attaching
	 * the argument itself.
	 */
	public void xsetQueryName(XmlString queryName) {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_element_user(QUERYNAME$0, 0);
			if (target == null) {
				target = (XmlString) get_store().add_element_user(QUERYNAME$0);
			}
			target.set(queryName);
		}
	}
}
