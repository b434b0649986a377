/*
 * Gives typed access to an XML document whose element, Derivation, holds an ordered list of
 * expression strings and three optional values named method, userMethod and overrideProperty. The
 * outer interface reads, replaces or creates that element, while Derivation manages the list by
 * position and each optional value through get, isSet, set, addNew and unset. Both interfaces
 * carry their own type constant and their own Factory, but only the outer Factory parses input;
 * the nested Factory only creates empty instances. All Factory methods delegate to
 * XmlBeans.getContextTypeLoader() with the matching type and cast the result back.
 */
package atg.eclipse.repository.model.xmlbeans;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * Extending XmlObject lets a parsed document be copied, validated, saved or walked with a cursor
 * alongside the accessors below.
 */
public interface DerivationDocument extends org.apache.xmlbeans.XmlObject {
    /**
     * Resolved once from the shared type-system holder when the interface is initialized; the
     * outer Factory passes it on every call, while the nested Derivation uses its own separate
     * type constant.
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("derivationddf0doctype");

    /**
     * Returns the document's Derivation element; its members are read through the nested interface
     * below.
     */
    atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation getDerivation();

    /**
     * Replaces the document's element with the given Derivation, for example one built with
     * Derivation.Factory.newInstance().
     */
    void setDerivation(atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation derivation);

    /**
     * Creates a fresh, empty Derivation inside this document and returns it, so it can be filled
     * in place instead of being built separately and set.
     */
    atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation addNewDerivation();

    /**
     * Element type of the document: expressions form a repeated, ordered sequence handled by
     * position, while method, userMethod and overrideProperty are each present or absent, which
     * isSet reports and unset clears.
     */
    public interface Derivation extends org.apache.xmlbeans.XmlObject {
        /**
         * Separate handle from the document's type constant; Derivation.Factory passes this one,
         * so its instances have the element type, not the document type.
         */
        org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                TypeSystemHolder.typeSystem.resolveHandle("derivation698delemtype");

        /**
         * Returns all expressions as a String array in document order; its length equals
         * sizeOfExpressionArray().
         */
        java.lang.String[] getExpressionArray();

        /**
         * Reads one expression by position, counting from zero, so valid positions run from 0 to
         * sizeOfExpressionArray() minus 1.
         */
        java.lang.String getExpressionArray(int i);

        /**
         * Schema-typed form of the whole list, one XmlString per expression in the same order.
         */
        org.apache.xmlbeans.XmlString[] xgetExpressionArray();

        org.apache.xmlbeans.XmlString xgetExpressionArray(int i);

        /**
         * Number of expressions currently present, the bound for every indexed accessor below.
         */
        int sizeOfExpressionArray();

        /**
         * Replaces the whole expression list with the given array, so the list afterwards has the
         * array's length.
         */
        void setExpressionArray(java.lang.String[] expressionArray);

        /**
         * Overwrites the expression at position i without changing how many there are.
         */
        void setExpressionArray(int i, java.lang.String expressionItem);

        void xsetExpressionArray(org.apache.xmlbeans.XmlString[] expressionArray);

        void xsetExpressionArray(int i, org.apache.xmlbeans.XmlString expressionItem);

        /**
         * Puts a new expression at position i and moves the items from i onward one place later;
         * with three expressions, insertExpression(1, "x") leaves four, and the one that was at 1
         * is now at 2.
         */
        void insertExpression(int i, java.lang.String expressionItem);

        /**
         * Appends an expression after the current last one.
         */
        void addExpression(java.lang.String expressionItem);

        /**
         * Inserts an empty XmlString at position i and returns it so its value can be set
         * afterwards.
         */
        org.apache.xmlbeans.XmlString insertNewExpression(int i);

        org.apache.xmlbeans.XmlString addNewExpression();

        /**
         * Deletes the expression at position i; those after it move one place earlier.
         */
        void removeExpression(int i);

        /**
         * Returns the method value as XmlAnySimpleType, which accepts any simple schema value;
         * check isSetMethod() first, since the value may be absent.
         */
        org.apache.xmlbeans.XmlAnySimpleType getMethod();

        boolean isSetMethod();

        void setMethod(org.apache.xmlbeans.XmlAnySimpleType method);

        /**
         * Creates an empty method value and returns it for the caller to fill.
         */
        org.apache.xmlbeans.XmlAnySimpleType addNewMethod();

        /**
         * Removes the method value so isSetMethod() reports false afterwards.
         */
        void unsetMethod();

        /**
         * userMethod follows the same get, isSet, set, addNew and unset pattern as method.
         */
        org.apache.xmlbeans.XmlAnySimpleType getUserMethod();

        boolean isSetUserMethod();

        void setUserMethod(org.apache.xmlbeans.XmlAnySimpleType userMethod);

        org.apache.xmlbeans.XmlAnySimpleType addNewUserMethod();

        void unsetUserMethod();

        /**
         * overrideProperty follows the same pattern as method and userMethod.
         */
        org.apache.xmlbeans.XmlAnySimpleType getOverrideProperty();

        boolean isSetOverrideProperty();

        void setOverrideProperty(org.apache.xmlbeans.XmlAnySimpleType overrideProperty);

        org.apache.xmlbeans.XmlAnySimpleType addNewOverrideProperty();

        void unsetOverrideProperty();

        /**
         * Offers only newInstance, no parse, so a Derivation made here starts empty and is
         * attached to a document with setDerivation.
         */
        final class Factory {
            public static atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation newInstance() {
                // Creates an empty Derivation of its element type with default options.
                return (atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation) org.apache.xmlbeans.XmlBeans.
                        getContextTypeLoader().newInstance(atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation.type, null);
            }

            public static atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation newInstance(org.apache.xmlbeans.XmlOptions options) {
                return (atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation) org.apache.xmlbeans.XmlBeans.
                        getContextTypeLoader().newInstance(atg.eclipse.repository.model.xmlbeans.DerivationDocument.Derivation.type, options);
            }

            private Factory() { } // No instance of this class allowed
        }
    }

    /**
     * Creates or parses whole derivation documents; each method passes DerivationDocument.type,
     * not Derivation.type, to the context type loader.
     */
    final class Factory {
        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument newInstance() {
            // Creates an empty document; its Derivation is then added through addNewDerivation or
            // setDerivation.
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().newInstance(atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().newInstance(atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument parse(java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // Treats the string as XML text; malformed input ends in XmlException.
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xmlAsString, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xmlAsString, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads the named file; besides XmlException for bad XML, failure to open or read it
            // ends in IOException.
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(file, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(file, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads from the URL's content, with the same two kinds of failure as the file form.
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(u, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(u, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads raw bytes, leaving character decoding to the encoding declared in the XML.
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(is, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument parse(java.io.InputStream is,
                                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(is, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads characters the Reader has already decoded.
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(r, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument parse(java.io.Reader r,
                                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(r, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument parse(javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            // Builds the document from StAX reader events; no IOException is declared.
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(sr, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument parse(javax.xml.stream.XMLStreamReader sr,
                                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(sr, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            // Builds from an existing DOM node rather than from text.
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(node, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument parse(org.w3c.dom.Node node,
                                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(node, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Uses the XmlBeans event stream API, which adds XMLStreamException.
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xis, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DerivationDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (atg.eclipse.repository.model.xmlbeans.DerivationDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xis, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Wraps the stream so events read through the result are checked against the document
            // type; it creates no document.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    newValidatingXMLInputStream(xis, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                                                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    newValidatingXMLInputStream(xis, atg.eclipse.repository.model.xmlbeans.DerivationDocument.type, options);
        }

        private Factory() { } // No instance of this class allowed
    }
}
