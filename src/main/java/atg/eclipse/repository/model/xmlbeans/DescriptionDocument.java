/*
 * Gives typed access to an XML document whose single element carries a description string, and a
 * static Factory that creates such documents or parses them from text, files, URLs, byte streams,
 * readers, StAX readers, DOM nodes or XmlBeans event streams. Each Factory method hands the work
 * to XmlBeans.getContextTypeLoader() together with this interface's type constant, then casts the
 * loader's result back to DescriptionDocument. Each source has two overloads, one taking caller
 * XmlOptions and one passing null for defaults. Once created, the document's text is read and
 * written through plain-String or XmlString accessor pairs.
 */
package atg.eclipse.repository.model.xmlbeans;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * As an XmlObject each instance also supports the general XmlBeans operations such as validate()
 * and save(), next to the accessors declared here.
 */
public interface DescriptionDocument extends org.apache.xmlbeans.XmlObject {
    /**
     * Looked up once, at interface initialization, from the shared type-system holder; every
     * Factory method passes this constant, so it fixes the type that all of them produce.
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("descriptiona5e3doctype");

    /**
     * Element text as a plain Java String.
     */
    java.lang.String getDescription();

    /**
     * Same value as an XmlString, which keeps its schema type, so it can be validated or passed to
     * xsetDescription on another document.
     */
    org.apache.xmlbeans.XmlString xgetDescription();

    /**
     * Sets the element text from a plain String.
     */
    void setDescription(java.lang.String description);

    /**
     * Sets the value from an XmlString, avoiding a round trip through String when the value comes
     * from another XmlBeans object.
     */
    void xsetDescription(org.apache.xmlbeans.XmlString description);

    /**
     * Only static methods; the context type loader they use follows the calling thread's context
     * class loader, so schema types are found through that loader.
     */
    final class Factory {
        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument newInstance() {
            // Returns an empty document of this type, built with default options.
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().newInstance(atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            // Options form of newInstance; the options reach the loader unchanged.
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().newInstance(atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument parse(java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // The argument is XML text itself, not a path; malformed text ends in XmlException.
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xmlAsString, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            // With null options this behaves like the single-argument form.
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xmlAsString, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads the file; I/O failures end in IOException, bad XML in XmlException.
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(file, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(file, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Fetches the URL's content and parses it, with the same two kinds of failure as the
            // file form.
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(u, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(u, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Takes bytes, so decoding follows the encoding declared in the XML text.
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(is, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument parse(java.io.InputStream is,
                                                                                      org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Options form of the stream parse; byte handling is unchanged.
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(is, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Takes characters already decoded by the Reader, so any encoding declaration in the
            // text does not affect decoding.
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(r, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument parse(java.io.Reader r,
                                                                                      org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Options form of the Reader parse.
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(r, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument parse(javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            // Reads from a StAX reader's events instead of raw input; only XmlException is
            // declared.
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(sr, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument parse(javax.xml.stream.XMLStreamReader sr,
                                                                                      org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(sr, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            // Builds a typed document from an existing DOM node without reading any text.
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(node, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument parse(org.w3c.dom.Node node,
                                                                                      org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            // Options form of the DOM node parse; no text is read here either.
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(node, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // XmlBeans event-stream input, which can also fail with XMLStreamException.
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xis, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DescriptionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                                      org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Options form of the event-stream parse.
            return (atg.eclipse.repository.model.xmlbeans.DescriptionDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xis, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Returns a wrapping stream whose events are checked against the description document
            // type while read; no document is created.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    newValidatingXMLInputStream(xis, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                                                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Same wrapper, with options passed to the validation.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    newValidatingXMLInputStream(xis, atg.eclipse.repository.model.xmlbeans.DescriptionDocument.type, options);
        }

        private Factory() { } // No instance of this class allowed
    }
}
