/*
 * Wraps a document whose root is one unqualified derivation element, and models that element as an
 * ordered list of expression text children plus three optional attributes: method, user-method and
 * override-property. Every accessor takes the object's monitor, calls check_orphaned so an object
 * removed from its document fails before touching data, and then goes through the XMLBeans type
 * store with a fixed QName. Expression methods address children by zero-based position, so indexes
 * shift as the list is edited and out-of-range positions throw. Attribute getters return null when
 * the attribute is absent, and setters create it on first use. The document-level methods hand out
 * the store's own Derivation object for the root element.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.DerivationDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one derivation(@) element.
 *
 * This is a complex type.
 */
public class DerivationDocumentImpl extends XmlComplexContentImpl implements DerivationDocument
{
    /**
     * Empty namespace URI, so only an unqualified derivation element is found or created.
     */
    private static final javax.xml.namespace.QName DERIVATION$0 = new QName("", "derivation");

    public DerivationDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Gets the "derivation" element
     */
    public atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation getDerivation()
    {
        synchronized (monitor())
        {
            // check_orphaned runs first in every accessor, so a call on an object already removed
            // from its document fails instead of reading stale data.
            check_orphaned();
            atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation derivation = null;
            // Looks up the first derivation element; the result is null while the document has
            // none, until setDerivation or addNewDerivation creates it.
            derivation = (atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation) get_store()
                    .find_element_user(DERIVATION$0, 0);
            if (derivation == null)
            {
                return null;
            }
            return derivation;
        }
    }

    /**
     * Sets the "derivation" element
     */
    public void setDerivation(
            final atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation derivation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation target = null;
            // Reuses the existing first derivation element when present, so setting twice replaces
            // its content instead of adding a second root element.
            target = (atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation) get_store()
                    .find_element_user(DERIVATION$0, 0);
            if (target == null)
            {
                target = (atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation) get_store()
                        .add_element_user(DERIVATION$0);
            }
            // set copies the given object's content into the stored element; the argument itself
            // does not become part of this document.
            target.set(derivation);
        }
    }

    /**
     * Appends and returns a new empty "derivation" element
     */
    public atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation addNewDerivation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation derivation = null;
            // Unlike setDerivation, this adds without looking for an existing element, so on a
            // document that already has a derivation it adds another one.
            derivation = (atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation) get_store()
                    .add_element_user(DERIVATION$0);
            return derivation;
        }
    }

    /**
     * An XML derivation(@).
     *
     * This is a complex type.
     */
    public static class DerivationImpl extends XmlComplexContentImpl
            implements atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation
    {
        /**
         * All four names are unqualified; EXPRESSION$0 selects child elements, while the other
         * three constants select attributes of the derivation element.
         */
        private static final javax.xml.namespace.QName EXPRESSION$0 = new QName(
                "", "expression");
        private static final javax.xml.namespace.QName METHOD$2 = new QName("",
                "method");
        private static final javax.xml.namespace.QName USERMETHOD$4 = new QName(
                "", "user-method");
        private static final javax.xml.namespace.QName OVERRIDEPROPERTY$6 = new QName(
                "", "override-property");

        public DerivationImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Gets array of all "expression" elements
         */
        public java.lang.String[] getExpressionArray()
        {
            // Holding the monitor for the whole copy gives a snapshot: no thread using the same
            // lock can add or remove expressions between the count and the reads.
            synchronized (monitor())
            {
                check_orphaned();
                final java.util.List targetList = new java.util.ArrayList();
                // find_all_element_users fills targetList with the expression elements in document
                // order; with none present, the result is an empty array, not null.
                get_store().find_all_element_users(EXPRESSION$0, targetList);
                final java.lang.String[] result = new java.lang.String[targetList
                        .size()];
                for (int i = 0, len = targetList.size(); i < len; i++)
                {
                    // Each element is reduced to its text; two expressions with text a and b give
                    // the array {a, b}.
                    result[i] = ((SimpleValue) targetList.get(i)).getStringValue();
                }
                return result;
            }
        }

        /**
         * Gets ith "expression" element
         */
        public java.lang.String getExpressionArray(final int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Positions are zero-based; the store returns null when fewer than i+1 expressions
                // exist, for example i = 2 with only two expressions.
                target = (SimpleValue) get_store()
                        .find_element_user(EXPRESSION$0, i);
                if (target == null)
                {
                    // A missing position is reported as IndexOutOfBoundsException rather than
                    // null; callers can bound i with sizeOfExpressionArray().
                    throw new IndexOutOfBoundsException();
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) array of all "expression" elements
         */
        public org.apache.xmlbeans.XmlString[] xgetExpressionArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                final java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(EXPRESSION$0, targetList);
                final org.apache.xmlbeans.XmlString[] result = new org.apache.xmlbeans.XmlString[targetList
                        .size()];
                // The array is sized exactly, so toArray fills it with the store's own XmlString
                // objects, and edits through them change the document.
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets (as xml) ith "expression" element
         */
        public org.apache.xmlbeans.XmlString xgetExpressionArray(final int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Same bounds rule as getExpressionArray(int), but returns the XmlString object
                // instead of its text.
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_element_user(EXPRESSION$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "expression" element
         */
        public int sizeOfExpressionArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts expression children directly in the store without building any value
                // objects.
                return get_store().count_elements(EXPRESSION$0);
            }
        }

        /**
         * Sets array of all "expression" element
         */
        public void setExpressionArray(final java.lang.String[] expressionArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper makes the expression children match the array: with three
                // existing expressions and a one-element array, one expression remains, holding
                // that text.
                arraySetterHelper(expressionArray, EXPRESSION$0);
            }
        }

        /**
         * Sets ith "expression" element
         */
        public void setExpressionArray(final int i, final java.lang.String expression)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Replaces text only at an existing position; this never grows the list, so new
                // entries come from addExpression or insertExpression.
                target = (SimpleValue) get_store()
                        .find_element_user(EXPRESSION$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.setStringValue(expression);
            }
        }

        /**
         * Sets (as xml) array of all "expression" element
         */
        public void xsetExpressionArray(
                final org.apache.xmlbeans.XmlString[] expressionArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Same whole-list replacement as setExpressionArray(String[]), but each value is
                // copied from an XmlString.
                arraySetterHelper(expressionArray, EXPRESSION$0);
            }
        }

        /**
         * Sets (as xml) ith "expression" element
         */
        public void xsetExpressionArray(final int i,
                final org.apache.xmlbeans.XmlString expression)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Overwrites the ith expression with a copy of the given XmlString's value; a
                // missing position throws, as in the getters.
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_element_user(EXPRESSION$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(expression);
            }
        }

        /**
         * Inserts the value as the ith "expression" element
         */
        public void insertExpression(final int i, final java.lang.String expression)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // insert_element_user places the new element before the current ith one: with
                // expressions a and b, inserting x at 1 gives a, x, b, and b moves to index 2.
                final SimpleValue target = (SimpleValue) get_store()
                        .insert_element_user(EXPRESSION$0, i);
                target.setStringValue(expression);
            }
        }

        /**
         * Appends the value as the last "expression" element
         */
        public void addExpression(final java.lang.String expression)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // add_element_user appends after the last expression, so the new value's index
                // equals the previous sizeOfExpressionArray().
                target = (SimpleValue) get_store().add_element_user(EXPRESSION$0);
                target.setStringValue(expression);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "expression"
         * element
         */
        public org.apache.xmlbeans.XmlString insertNewExpression(final int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the empty XmlString already placed at i; until the caller fills it, the
                // document holds an empty expression at that position.
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .insert_element_user(EXPRESSION$0, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "expression"
         * element
         */
        public org.apache.xmlbeans.XmlString addNewExpression()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // The appended element is already part of the document when returned, so values
                // set on it need no further call.
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .add_element_user(EXPRESSION$0);
                return target;
            }
        }

        /**
         * Removes the ith "expression" element
         */
        public void removeExpression(final int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later expressions shift down by one; removing index 0 from a, b, c leaves b at 0
                // and c at 1.
                get_store().remove_element(EXPRESSION$0, i);
            }
        }

        /**
         * Gets the "method" attribute
         */
        public org.apache.xmlbeans.XmlAnySimpleType getMethod()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // method is typed as XmlAnySimpleType, so its value is handled as untyped simple
                // text; null means the attribute is not present.
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .find_attribute_user(METHOD$2);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "method" attribute
         */
        public boolean isSetMethod()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Pure presence test: an attribute that is present but has empty text still counts
                // as set.
                return get_store().find_attribute_user(METHOD$2) != null;
            }
        }

        /**
         * Sets the "method" attribute
         */
        public void setMethod(final org.apache.xmlbeans.XmlAnySimpleType method)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // Reuses the existing attribute when present; otherwise add_attribute_user creates
                // it before the value is copied in.
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .find_attribute_user(METHOD$2);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                            .add_attribute_user(METHOD$2);
                }
                // set copies the value from the argument, so the caller's object stays separate
                // from this attribute.
                target.set(method);
            }
        }

        /**
         * Appends and returns a new empty "method" attribute
         */
        public org.apache.xmlbeans.XmlAnySimpleType addNewMethod()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // Calls add_attribute_user directly, without the existence check that setMethod
                // performs first.
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .add_attribute_user(METHOD$2);
                return target;
            }
        }

        /**
         * Unsets the "method" attribute
         */
        public void unsetMethod()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal getMethod returns null and isSetMethod returns false; no default
                // value is consulted for this attribute.
                get_store().remove_attribute(METHOD$2);
            }
        }

        /**
         * Gets the "user-method" attribute
         */
        public org.apache.xmlbeans.XmlAnySimpleType getUserMethod()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // Same lookup as getMethod, keyed by USERMETHOD$4; null when the user-method
                // attribute is absent.
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .find_attribute_user(USERMETHOD$4);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "user-method" attribute
         */
        public boolean isSetUserMethod()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only while a user-method attribute exists on this element.
                return get_store().find_attribute_user(USERMETHOD$4) != null;
            }
        }

        /**
         * Sets the "user-method" attribute
         */
        public void setUserMethod(final org.apache.xmlbeans.XmlAnySimpleType userMethod)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // Find-or-create under the same lock as the other accessors, so a concurrent
                // setter cannot add the attribute twice.
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .find_attribute_user(USERMETHOD$4);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                            .add_attribute_user(USERMETHOD$4);
                }
                // Copies the value of userMethod into the attribute; later changes to the argument
                // do not reach this document.
                target.set(userMethod);
            }
        }

        /**
         * Appends and returns a new empty "user-method" attribute
         */
        public org.apache.xmlbeans.XmlAnySimpleType addNewUserMethod()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // Calls add_attribute_user directly, without the existence check that
                // setUserMethod performs first.
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .add_attribute_user(USERMETHOD$4);
                return target;
            }
        }

        /**
         * Unsets the "user-method" attribute
         */
        public void unsetUserMethod()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the attribute, after which getUserMethod yields null.
                get_store().remove_attribute(USERMETHOD$4);
            }
        }

        /**
         * Gets the "override-property" attribute
         */
        public org.apache.xmlbeans.XmlAnySimpleType getOverrideProperty()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // Same lookup as getMethod, keyed by OVERRIDEPROPERTY$6; null when the
                // override-property attribute is absent.
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .find_attribute_user(OVERRIDEPROPERTY$6);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "override-property" attribute
         */
        public boolean isSetOverrideProperty()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only while an override-property attribute exists on this element.
                return get_store().find_attribute_user(OVERRIDEPROPERTY$6) != null;
            }
        }

        /**
         * Sets the "override-property" attribute
         */
        public void setOverrideProperty(
                final org.apache.xmlbeans.XmlAnySimpleType overrideProperty)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // Reuses the existing override-property attribute, creating it only when the
                // lookup returns null.
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .find_attribute_user(OVERRIDEPROPERTY$6);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                            .add_attribute_user(OVERRIDEPROPERTY$6);
                }
                // Copies the value of overrideProperty into the stored attribute.
                target.set(overrideProperty);
            }
        }

        /**
         * Appends and returns a new empty "override-property" attribute
         */
        public org.apache.xmlbeans.XmlAnySimpleType addNewOverrideProperty()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // Calls add_attribute_user directly, without the existence check that
                // setOverrideProperty performs first.
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .add_attribute_user(OVERRIDEPROPERTY$6);
                return target;
            }
        }

        /**
         * Unsets the "override-property" attribute
         */
        public void unsetOverrideProperty()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the attribute, so isSetOverrideProperty then returns false.
                get_store().remove_attribute(OVERRIDEPROPERTY$6);
            }
        }
    }
}
