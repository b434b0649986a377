/*
 * Binds the rql-filter document. The outer class manages the root rql-filter child, and the nested
 * class exposes that element's rql text and its ordered, repeatable param children. The rql
 * accessors treat rql as a single optional text element at index 0. The param accessors treat all
 * param children as a zero-based list with bulk get and set, indexed get and set, count, insert,
 * append and removal. Each call locks the store's monitor and checks that the object is still
 * attached, so calls through objects that share the store are serialized.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.ParamDocument;
import atg.eclipse.repository.model.xmlbeans.RqlFilterDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class RqlFilterDocumentImpl extends XmlComplexContentImpl implements
        RqlFilterDocument {

    public RqlFilterDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName RQLFILTER$0 = new QName("", "rql-filter");

    @Override
    public RqlFilter getRqlFilter() {
        synchronized (monitor()) {
            check_orphaned();
            RqlFilter x = null;
            x = (RqlFilter) get_store().find_element_user(RQLFILTER$0, 0);
            // Null when there is no rql-filter child; the getter never creates one.
            return ((x == null) ? null : x);
        }
    }

    @Override
    public void setRqlFilter(RqlFilter rqlFilter) {
        synchronized (monitor()) {
            check_orphaned();
            RqlFilter x = null;
            x = (RqlFilter) get_store().find_element_user(RQLFILTER$0, 0);
            // Reuses an existing rql-filter child, so this setter never adds a second.
            if (x == null) {
                x = (RqlFilter) get_store().add_element_user(RQLFILTER$0);
            }
            x.set(rqlFilter);
        }
    }

    @Override
    public RqlFilter addNewRqlFilter() {
        synchronized (monitor()) {
            check_orphaned();
            RqlFilter x = null;
            // Appends unconditionally, whether or not an rql-filter child already exists.
            x = (RqlFilter) get_store().add_element_user(RQLFILTER$0);
            return x;
        }
    }

    /**
     * An XML rql-filter(@).
     *
     * This is a complex type.
     */
    public static class RqlFilterImpl extends XmlComplexContentImpl implements
            RqlFilter {

        public RqlFilterImpl(SchemaType sType) {
            super(sType);
        }

        private static final QName RQL$0 = new QName("", "rql");
        /**
         * Unlike rql, which is only read at index 0, param may repeat, and its children are
         * addressed by zero-based position.
         */
        private static final QName PARAM$2 = new QName("", "param");

        @Override
        public String getRql() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue x = null;

                x = (SimpleValue) get_store().find_element_user(RQL$0, 0);
                // Null when the filter has no rql child; otherwise the text of the first one.
                return ((x == null) ? null : x.getStringValue());
            }
        }

        @Override
        public XmlString xgetRql() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString x = null;
                x = (XmlString) get_store().find_element_user(RQL$0, 0);
                return x;
            }
        }

        @Override
        public void setRql(String rql) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue x = null;
                x = (SimpleValue) get_store().find_element_user(RQL$0, 0);
                if (x == null) {
                    x = (SimpleValue) get_store().add_element_user(RQL$0);
                }
                // Find-or-add keeps a single rql child, which then takes the new text.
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

        @Override
        public ParamDocument.Param[] getParamArray() {
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                // Collects every param child in document order into a new array. The result is an
                // empty array, not null, when there are none.
                get_store().find_all_element_users(PARAM$2, targetList);
                ParamDocument.Param[] result = new ParamDocument.Param[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        @Override
        public ParamDocument.Param getParamArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                ParamDocument.Param x = null;
                x = (ParamDocument.Param) get_store().find_element_user(PARAM$2, i);
                // A null lookup means i lies outside 0..size-1. It is reported as
                // IndexOutOfBoundsException instead of being returned as null.
                if (x == null) {
                    throw new IndexOutOfBoundsException();
                }
                return x;
            }
        }

        @Override
        public int sizeOfParamArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(PARAM$2);
            }
        }

        @Override
        public void setParamArray(ParamDocument.Param[] paramArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Replaces the whole param list with the given array, in its order, through the
                // base class helper. For example, passing a two-element array to a filter with
                // three params leaves two.
                arraySetterHelper(paramArray, PARAM$2);
            }
        }

        @Override
        public void setParamArray(int i, ParamDocument.Param param) {
            synchronized (monitor()) {
                check_orphaned();
                ParamDocument.Param x = null;
                x = (ParamDocument.Param) get_store().find_element_user(PARAM$2, i);
                // Only existing positions can be overwritten. To grow the list, use insertNewParam
                // or addNewParam.
                if (x == null) {
                    throw new IndexOutOfBoundsException();
                }
                x.set(param);
            }
        }

        @Override
        public ParamDocument.Param insertNewParam(int i) {
            synchronized (monitor()) {
                check_orphaned();
                ParamDocument.Param x = null;
                // Inserts a blank param at position i and shifts later ones up by one: inserting
                // at 1 into [a, b] gives [a, new, b].
                x = (ParamDocument.Param) get_store().insert_element_user(PARAM$2, i);
                return x;
            }
        }

        @Override
        public ParamDocument.Param addNewParam() {
            synchronized (monitor()) {
                check_orphaned();
                ParamDocument.Param x = null;
                // Appends at the end, so the new param's index equals the count before the call.
                x = (ParamDocument.Param) get_store().add_element_user(PARAM$2);
                return x;
            }
        }

        @Override
        public void removeParam(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Later params shift down by one: removing index 0 from [a, b, c] leaves [b, c].
                get_store().remove_element(PARAM$2, i);
            }
        }
    }
}
