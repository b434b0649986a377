/*
 * Reads and writes the text of a document's rql element, either as a plain String or as an
 * XmlString value object, through the XmlBeans store. Every accessor holds the store's monitor and
 * checks attachment first. Only the element at position 0 is ever read or written.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.RqlDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class RqlDocumentImpl extends XmlComplexContentImpl implements
        RqlDocument {

    public RqlDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName RQL$0 = new QName("", "rql");

    @Override
    public String getRql() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue x = null;
            x = (SimpleValue) get_store().find_element_user(RQL$0, 0);
            // Yields null when there is no rql element; the getter never adds one.
            return ((x == null) ? null : x.getStringValue());
        }
    }

    @Override
    public XmlString xgetRql() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString x = null;
            x = (XmlString) get_store().find_element_user(RQL$0, 0);
            // Returns the typed value object, or null when the element is absent.
            return x;
        }
    }

    @Override
    public void setRql(String rql) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue x = null;
            x = (SimpleValue) get_store().find_element_user(RQL$0, 0);
            // Creates the element on the first set and reuses it afterwards, so the document keeps
            // a single rql element.
            if (x == null) {
                x = (SimpleValue) get_store().add_element_user(RQL$0);
            }
            x.setStringValue(rql);
        }
    }

    @Override
    public void xsetRql(XmlString rql) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString x = null;
            x = (XmlString) get_store().find_element_user(RQL$0, 0);
            if (x == null) {
                x = (XmlString) get_store().add_element_user(RQL$0);
            }
            x.set(rql);
        }
    }
}
