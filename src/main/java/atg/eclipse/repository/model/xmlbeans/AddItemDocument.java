package atg.eclipse.repository.model.xmlbeans;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * An XML document.
 * @element add-item
 *
 * This is a complex type.
 */
public interface AddItemDocument extends XmlObject
{
    /**
     * Document-level schema type, looked up once from the shared type system when this interface
     * is initialized. Every factory call below passes it to the context type loader, and that is
     * what makes the cast to AddItemDocument on each result hold. It differs from AddItem.type:
     * this one describes a whole document whose root is add-item.
     */
    public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("additeme038doctype");

    /**
     * Gets the "add-item" element
     */
    AddItem getAddItem();

    /**
     * Sets the "add-item" element
     */
    void setAddItem(AddItem addItem);

    /**
     * Appends and returns a new empty "add-item" element
     */
    AddItem addNewAddItem();

    /**
     * An XML add-item element.
     *
     * This is a complex type.
     */
    interface AddItem extends XmlObject
    {
        /**
         * Type of the add-item element itself, not of a document holding it. Of its attributes,
         * only no-checkin is restricted, to the Flag values. The others take any simple value, and
         * each can be tested with isSet and removed with unset.
         */
        public static final SchemaType type = (SchemaType)
                TypeSystemHolder.typeSystem.resolveHandle("additem100delemtype");

        /**
         * Gets array of all "set-property" elements
         */
        SetPropertyDocument.SetProperty[] getSetPropertyArray();

        /**
         * Gets ith "set-property" element
         */
        SetPropertyDocument.SetProperty getSetPropertyArray(int i);

        /**
         * Returns number of "set-property" element
         */
        int sizeOfSetPropertyArray();

        /**
         * Sets array of all "set-property" element
         */
        void setSetPropertyArray(SetPropertyDocument.SetProperty[] setPropertyArray);

        /**
         * Sets ith "set-property" element
         */
        void setSetPropertyArray(int i, SetPropertyDocument.SetProperty setProperty);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "set-property" element
         */
        SetPropertyDocument.SetProperty insertNewSetProperty(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "set-property" element
         */
        SetPropertyDocument.SetProperty addNewSetProperty();

        /**
         * Removes the ith "set-property" element
         */
        void removeSetProperty(int i);

        /**
         * Gets the "item-descriptor" element
         */
        XmlAnySimpleType getItemDescriptor();

        /**
         * Sets the "item-descriptor" element
         */
        void setItemDescriptor(XmlAnySimpleType itemDescriptor);

        /**
         * Appends and returns a new empty "item-descriptor" element
         */
        XmlAnySimpleType addNewItemDescriptor();

        /**
         * Gets the "id" attribute
         */
        XmlAnySimpleType getId();

        /**
         * True if has "id" attribute
         */
        boolean isSetId();

        /**
         * Sets the "id" attribute
         */
        void setId(XmlAnySimpleType id);

        /**
         * Appends and returns a new empty "id" attribute
         */
        XmlAnySimpleType addNewId();

        /**
         * Unsets the "id" attribute
         */
        void unsetId();

        /**
         * Gets the "tag" attribute
         */
        XmlAnySimpleType getTag();

        /**
         * True if has "tag" attribute
         */
        boolean isSetTag();

        /**
         * Sets the "tag" attribute
         */
        void setTag(XmlAnySimpleType tag);

        /**
         * Appends and returns a new empty "tag" attribute
         */
        XmlAnySimpleType addNewTag();

        /**
         * Unsets the "tag" attribute
         */
        void unsetTag();

        /**
         * Gets the "on-commit" attribute
         */
        XmlAnySimpleType getOnCommit();

        /**
         * True if has "on-commit" attribute
         */
        boolean isSetOnCommit();

        /**
         * Sets the "on-commit" attribute
         */
        void setOnCommit(XmlAnySimpleType onCommit);

        /**
         * Appends and returns a new empty "on-commit" attribute
         */
        XmlAnySimpleType addNewOnCommit();

        /**
         * Unsets the "on-commit" attribute
         */
        void unsetOnCommit();

        /**
         * Gets the "skip-add" attribute
         */
        XmlAnySimpleType getSkipAdd();

        /**
         * True if has "skip-add" attribute
         */
        boolean isSetSkipAdd();

        /**
         * Sets the "skip-add" attribute
         */
        void setSkipAdd(XmlAnySimpleType skipAdd);

        /**
         * Appends and returns a new empty "skip-add" attribute
         */
        XmlAnySimpleType addNewSkipAdd();

        /**
         * Unsets the "skip-add" attribute
         */
        void unsetSkipAdd();

        /**
         * Gets the "repository" attribute
         */
        XmlAnySimpleType getRepository();

        /**
         * True if has "repository" attribute
         */
        boolean isSetRepository();

        /**
         * Sets the "repository" attribute
         */
        void setRepository(XmlAnySimpleType repository);

        /**
         * Appends and returns a new empty "repository" attribute
         */
        XmlAnySimpleType addNewRepository();

        /**
         * Unsets the "repository" attribute
         */
        void unsetRepository();

        /**
         * Gets the "no-checkin" attribute
         */
        atg.eclipse.repository.model.xmlbeans.Flag.Enum getNoCheckin();

        /**
         * Gets (as xml) the "no-checkin" attribute
         */
        atg.eclipse.repository.model.xmlbeans.Flag xgetNoCheckin();

        /**
         * True if has "no-checkin" attribute
         */
        boolean isSetNoCheckin();

        /**
         * Sets the "no-checkin" attribute
         */
        void setNoCheckin(atg.eclipse.repository.model.xmlbeans.Flag.Enum noCheckin);

        /**
         * Sets (as xml) the "no-checkin" attribute
         */
        void xsetNoCheckin(atg.eclipse.repository.model.xmlbeans.Flag noCheckin);

        /**
         * Unsets the "no-checkin" attribute
         */
        void unsetNoCheckin();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
            /**
             * Builds a detached add-item element that has no owning document. To put one under an
             * AddItemDocument, use addNewAddItem on that document, or setAddItem with this value.
             */
            public static AddItem newInstance() {
              return (AddItem) XmlBeans.getContextTypeLoader().newInstance( AddItem.type, null );
            }

            public static AddItem newInstance(XmlOptions options) {
              return (AddItem) XmlBeans.getContextTypeLoader().newInstance( AddItem.type, options );
            }

            private Factory() { } // No instance of this class allowed
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Starts an empty document with no add-item root. Fill it in with addNewAddItem or
         * setAddItem.
         */
        public static AddItemDocument newInstance() {
          return (AddItemDocument) XmlBeans.getContextTypeLoader().newInstance( AddItemDocument.type, null );
        }

        /**
         * Same as above, with caller-supplied options. The no-argument form passes null, which
         * leaves the loader's defaults in place.
         */
        public static AddItemDocument newInstance(XmlOptions options) {
          return (AddItemDocument) XmlBeans.getContextTypeLoader().newInstance( AddItemDocument.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static AddItemDocument parse(java.lang.String xmlAsString) throws XmlException {
          // xmlAsString is XML markup, not a file path or URL. Malformed text surfaces as
          // XmlException.
          return (AddItemDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, AddItemDocument.type, null );
        }

        public static AddItemDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (AddItemDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, AddItemDocument.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static AddItemDocument parse(File file) throws XmlException, IOException {
          // The loader opens and reads the file itself. A read failure is an IOException, while
          // malformed content is an XmlException.
          return (AddItemDocument) XmlBeans.getContextTypeLoader().parse( file, AddItemDocument.type, null );
        }

        public static AddItemDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (AddItemDocument) XmlBeans.getContextTypeLoader().parse( file, AddItemDocument.type, options );
        }

        /**
         * The loader fetches the URL contents itself, so a remote URL can block on network access.
         */
        public static AddItemDocument parse(URL url) throws XmlException, IOException {
          return (AddItemDocument) XmlBeans.getContextTypeLoader().parse( url, AddItemDocument.type, null );
        }

        public static AddItemDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
          return (AddItemDocument) XmlBeans.getContextTypeLoader().parse( url, AddItemDocument.type, options );
        }

        /**
         * @param is a JAXP InputStream that will not be closed
         */
        public static AddItemDocument parse(InputStream is) throws XmlException, IOException {
          // The caller keeps ownership of the stream and must close it afterwards.
          return (AddItemDocument) XmlBeans.getContextTypeLoader().parse( is, AddItemDocument.type, null );
        }

        public static AddItemDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (AddItemDocument) XmlBeans.getContextTypeLoader().parse( is, AddItemDocument.type, options );
        }

        /**
         * @param r a JAXP Reader that will not be closed
         */
        public static AddItemDocument parse(Reader r) throws XmlException, IOException {
          // As with the InputStream form, closing the reader stays with the caller.
          return (AddItemDocument) XmlBeans.getContextTypeLoader().parse( r, AddItemDocument.type, null );
        }

        public static AddItemDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (AddItemDocument) XmlBeans.getContextTypeLoader().parse( r, AddItemDocument.type, options );
        }

        /**
         * Takes the standard javax.xml.stream reader. Unlike the XMLInputStream overloads below,
         * this form can throw only XmlException.
         */
        public static AddItemDocument parse(XMLStreamReader sr) throws XmlException {
          return (AddItemDocument) XmlBeans.getContextTypeLoader().parse( sr, AddItemDocument.type, null );
        }

        public static AddItemDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (AddItemDocument) XmlBeans.getContextTypeLoader().parse( sr, AddItemDocument.type, options );
        }

        public static AddItemDocument parse(Node node) throws XmlException {
          return (AddItemDocument) XmlBeans.getContextTypeLoader().parse( node, AddItemDocument.type, null );
        }

        public static AddItemDocument parse(Node node, XmlOptions options) throws XmlException {
          return (AddItemDocument) XmlBeans.getContextTypeLoader().parse( node, AddItemDocument.type, options );
        }

        /**
         * XMLInputStream and its XMLStreamException come from the org.apache.xmlbeans.xml.stream
         * package, not from javax.xml.stream, so the two stream types are not interchangeable.
         */
        public static AddItemDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (AddItemDocument) XmlBeans.getContextTypeLoader().parse( xis, AddItemDocument.type, null );
        }

        public static AddItemDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (AddItemDocument) XmlBeans.getContextTypeLoader().parse( xis, AddItemDocument.type, options );
        }

        /**
         * Returns a stream, not a document. It wraps xis so that events are checked against this
         * document type as they are read. Nothing is built, so no cast is needed.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AddItemDocument.type, null );
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AddItemDocument.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}
