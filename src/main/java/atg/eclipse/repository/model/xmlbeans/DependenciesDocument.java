/*
 * Gives typed access to an XML document whose single element holds a string value, plus a static
 * Factory that creates or parses such documents. Every Factory method hands the work to
 * XmlBeans.getContextTypeLoader() together with the interface's type constant, so the loader knows
 * which schema type to produce, and the result is cast back to this interface. The overloads
 * differ only in where the XML comes from and in whether the caller's XmlOptions are passed; the
 * forms without options pass null, meaning default options. Once a document exists, the getter and
 * setter pairs read and write its text either as a Java String or as a schema-typed XmlString.
 */
package atg.eclipse.repository.model.xmlbeans;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * Extending XmlObject means each instance is also a general XmlBeans node, so copy(), validate(),
 * save() and newCursor() work on it alongside the accessors declared here.
 */
public interface DependenciesDocument extends org.apache.xmlbeans.XmlObject {
    /**
     * Resolved once, when the interface is first initialized, from the shared type-system holder;
     * every Factory method below hands this same SchemaType to the loader, so this handle decides
     * what type all of them create or expect.
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("dependencies1822doctype");

    /**
     * Returns the element text as a plain String; use xgetDependencies when the schema type of the
     * value matters.
     */
    java.lang.String getDependencies();

    /**
     * Returns the value as an XmlString, which keeps its schema type and can be checked with
     * validate(), unlike the String from getDependencies.
     */
    org.apache.xmlbeans.XmlString xgetDependencies();

    /**
     * Replaces the element text from a plain String.
     */
    void setDependencies(java.lang.String dependencies);

    /**
     * Takes a schema-typed value, so an XmlString obtained from xgetDependencies on another
     * document can be set here without converting to String first.
     */
    void xsetDependencies(org.apache.xmlbeans.XmlString dependencies);

    /**
     * Holds only static methods; each one resolves types through the context type loader, which
     * XmlBeans bases on the current thread's context class loader, so the calling thread decides
     * where schema types are looked up.
     */
    final class Factory {
        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument newInstance() {
            // Creates an empty document of this type with default options; the cast holds because
            // the loader is asked for exactly DependenciesDocument.type.
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().newInstance(atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            // Same as the no-argument form, but the caller's XmlOptions go to the loader
            // unchanged.
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().newInstance(atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument parse(java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // Treats the string as XML text, not as a file name or path; malformed text is
            // reported as XmlException.
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xmlAsString, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            // Passing null options gives the same result as the single-argument parse above.
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xmlAsString, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads the file's contents; besides XmlException for bad XML, failing to open or read
            // the file ends in IOException.
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(file, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // The options travel with the file to the loader, so load settings given here apply to
            // this one parse.
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(file, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads the document from the URL's content; failure to reach or read it ends in
            // IOException.
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(u, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Options form of the URL parse; null gives the defaults.
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(u, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads raw bytes, so the encoding declared in the XML text decides how they become
            // characters.
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(is, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument parse(java.io.InputStream is,
                                                                                       org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(is, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads characters already decoded by the Reader, so an encoding declared inside the
            // XML text does not change how they are read.
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(r, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument parse(java.io.Reader r,
                                                                                       org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(r, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument parse(javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            // Builds the document from the events of a StAX reader instead of raw text; unlike the
            // byte and character forms, no IOException is declared.
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(sr, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument parse(javax.xml.stream.XMLStreamReader sr,
                                                                                       org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(sr, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            // Builds the document from an existing DOM node instead of reading text, so no
            // IOException is declared.
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(node, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument parse(org.w3c.dom.Node node,
                                                                                       org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(node, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, options);
        }

        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Takes the XmlBeans XMLInputStream event API, which adds XMLStreamException for
            // failures while events are read.
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xis, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, null);
        }

        public static atg.eclipse.repository.model.xmlbeans.DependenciesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                                       org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (atg.eclipse.repository.model.xmlbeans.DependenciesDocument) org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xis, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Builds no document; it wraps the given stream so that events read through the result
            // are checked against this type.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    newValidatingXMLInputStream(xis, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                                                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Same wrapper, with the caller's options passed on to the validation.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    newValidatingXMLInputStream(xis, atg.eclipse.repository.model.xmlbeans.DependenciesDocument.type, options);
        }

        private Factory() { } // No instance of this class allowed
    }
}
