/*
 * Exposes the text of a document's returns element, either as a String or as a typed XmlString,
 * through the XmlBeans store under its monitor lock. The plain getter and setter convert to and
 * from string form, while the x-variants work on the XmlString value object. All four methods
 * touch only the first returns element.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.ReturnsDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ReturnsDocumentImpl extends XmlComplexContentImpl implements ReturnsDocument {

    public ReturnsDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName RETURNS$0 = new QName("", "returns");

    @Override
    public String getReturns() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue x = null;
            x = (SimpleValue) get_store().find_element_user(RETURNS$0, 0);
            // Null means there is no returns element; otherwise its text is read with
            // getStringValue.
            return ((x == null) ? null : x.getStringValue());
        }
    }

    @Override
    public XmlString xgetReturns() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString x = null;
            x = (XmlString) get_store().find_element_user(RETURNS$0, 0);
            // Returns the value object itself, or null when there is no element.
            return x;
        }
    }

    @Override
    public void setReturns(String returns) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue x = null;
            x = (SimpleValue) get_store().find_element_user(RETURNS$0, 0);
            // Adds the element only if it is missing, so repeated sets rewrite one element.
            if (x == null) {
                x = (SimpleValue) get_store().add_element_user(RETURNS$0);
            }
            x.setStringValue(returns);
        }
    }

    @Override
    public void xsetReturns(XmlString returns) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString x = null;
            x = (XmlString) get_store().find_element_user(RETURNS$0, 0);
            if (x == null) {
                x = (XmlString) get_store().add_element_user(RETURNS$0);
            }
            x.set(returns);
        }
    }
}
