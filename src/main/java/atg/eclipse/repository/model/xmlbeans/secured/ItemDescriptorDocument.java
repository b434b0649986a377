package atg.eclipse.repository.model.xmlbeans.secured;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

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

import schemaorg_apache_xmlbeans.system.s6A6B6737F2E086878BC7282A8D05714A.TypeSystemHolder;

/**
 * A document containing one itemDescriptor element.
 *
 * This is a complex type.
 */
public interface ItemDescriptorDocument extends XmlObject
{
    /**
     * Every Factory method below passes this schema type, so it decides what parse accepts and
     * what newInstance creates. The handle string must name an entry in TypeSystemHolder's type
     * system. It is looked up once, when this interface is initialized.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("itemdescriptor00d0doctype");
    
    /**
     * Gets the "itemDescriptor" element
     */
    ItemDescriptor getItemDescriptor();
    
    /**
     * Sets the "itemDescriptor" element
     */
    void setItemDescriptor(ItemDescriptor itemDescriptor);
    
    /**
     * Appends and returns a new empty "itemDescriptor" element
     */
    ItemDescriptor addNewItemDescriptor();
    
    /**
     * An XML itemDescriptor element.
     *
     * This is a complex type.
     */
    public interface ItemDescriptor extends XmlObject
    {
        /**
         * This is the type of the itemDescriptor element itself, not of the document that wraps
         * it. Its own Factory has no parse methods, so an itemDescriptor read from XML comes
         * through ItemDescriptorDocument.Factory.parse followed by getItemDescriptor.
         */
        public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("itemdescriptorb075elemtype");
        
        /**
         * Gets array of all "descriptorAcl" elements
         */
        DescriptorAclDocument.DescriptorAcl[] getDescriptorAclArray();
        
        /**
         * Gets ith "descriptorAcl" element
         */
        DescriptorAclDocument.DescriptorAcl getDescriptorAclArray(int i);
        
        /**
         * Returns number of "descriptorAcl" element
         */
        int sizeOfDescriptorAclArray();
        
        /**
         * Sets array of all "descriptorAcl" element
         */
        void setDescriptorAclArray(DescriptorAclDocument.DescriptorAcl[] descriptorAclArray);
        
        /**
         * Sets ith "descriptorAcl" element
         */
        void setDescriptorAclArray(int i, DescriptorAclDocument.DescriptorAcl descriptorAcl);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "descriptorAcl" element
         */
        DescriptorAclDocument.DescriptorAcl insertNewDescriptorAcl(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "descriptorAcl" element
         */
        DescriptorAclDocument.DescriptorAcl addNewDescriptorAcl();
        
        /**
         * Removes the ith "descriptorAcl" element
         */
        void removeDescriptorAcl(int i);
        
        /**
         * Gets array of all "ownerProperty" elements
         */
        OwnerPropertyDocument.OwnerProperty[] getOwnerPropertyArray();
        
        /**
         * Gets ith "ownerProperty" element
         */
        OwnerPropertyDocument.OwnerProperty getOwnerPropertyArray(int i);
        
        /**
         * Returns number of "ownerProperty" element
         */
        int sizeOfOwnerPropertyArray();
        
        /**
         * Sets array of all "ownerProperty" element
         */
        void setOwnerPropertyArray(OwnerPropertyDocument.OwnerProperty[] ownerPropertyArray);
        
        /**
         * Sets ith "ownerProperty" element
         */
        void setOwnerPropertyArray(int i, OwnerPropertyDocument.OwnerProperty ownerProperty);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "ownerProperty" element
         */
        OwnerPropertyDocument.OwnerProperty insertNewOwnerProperty(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "ownerProperty" element
         */
        OwnerPropertyDocument.OwnerProperty addNewOwnerProperty();
        
        /**
         * Removes the ith "ownerProperty" element
         */
        void removeOwnerProperty(int i);
        
        /**
         * Gets array of all "aclProperty" elements
         */
        AclPropertyDocument.AclProperty[] getAclPropertyArray();
        
        /**
         * Gets ith "aclProperty" element
         */
        AclPropertyDocument.AclProperty getAclPropertyArray(int i);
        
        /**
         * Returns number of "aclProperty" element
         */
        int sizeOfAclPropertyArray();
        
        /**
         * Sets array of all "aclProperty" element
         */
        void setAclPropertyArray(AclPropertyDocument.AclProperty[] aclPropertyArray);
        
        /**
         * Sets ith "aclProperty" element
         */
        void setAclPropertyArray(int i, AclPropertyDocument.AclProperty aclProperty);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "aclProperty" element
         */
        AclPropertyDocument.AclProperty insertNewAclProperty(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "aclProperty" element
         */
        AclPropertyDocument.AclProperty addNewAclProperty();
        
        /**
         * Removes the ith "aclProperty" element
         */
        void removeAclProperty(int i);
        
        /**
         * Gets array of all "defaultAcl" elements
         */
        DefaultAclDocument.DefaultAcl[] getDefaultAclArray();
        
        /**
         * Gets ith "defaultAcl" element
         */
        DefaultAclDocument.DefaultAcl getDefaultAclArray(int i);
        
        /**
         * Returns number of "defaultAcl" element
         */
        int sizeOfDefaultAclArray();
        
        /**
         * Sets array of all "defaultAcl" element
         */
        void setDefaultAclArray(DefaultAclDocument.DefaultAcl[] defaultAclArray);
        
        /**
         * Sets ith "defaultAcl" element
         */
        void setDefaultAclArray(int i, DefaultAclDocument.DefaultAcl defaultAcl);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "defaultAcl" element
         */
        DefaultAclDocument.DefaultAcl insertNewDefaultAcl(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "defaultAcl" element
         */
        DefaultAclDocument.DefaultAcl addNewDefaultAcl();
        
        /**
         * Removes the ith "defaultAcl" element
         */
        void removeDefaultAcl(int i);
        
        /**
         * Gets array of all "creationBaseAcl" elements
         */
        CreationBaseAclDocument.CreationBaseAcl[] getCreationBaseAclArray();
        
        /**
         * Gets ith "creationBaseAcl" element
         */
        CreationBaseAclDocument.CreationBaseAcl getCreationBaseAclArray(int i);
        
        /**
         * Returns number of "creationBaseAcl" element
         */
        int sizeOfCreationBaseAclArray();
        
        /**
         * Sets array of all "creationBaseAcl" element
         */
        void setCreationBaseAclArray(CreationBaseAclDocument.CreationBaseAcl[] creationBaseAclArray);
        
        /**
         * Sets ith "creationBaseAcl" element
         */
        void setCreationBaseAclArray(int i, CreationBaseAclDocument.CreationBaseAcl creationBaseAcl);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "creationBaseAcl" element
         */
        CreationBaseAclDocument.CreationBaseAcl insertNewCreationBaseAcl(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "creationBaseAcl" element
         */
        CreationBaseAclDocument.CreationBaseAcl addNewCreationBaseAcl();
        
        /**
         * Removes the ith "creationBaseAcl" element
         */
        void removeCreationBaseAcl(int i);
        
        /**
         * Gets array of all "creationOwnerAclTemplate" elements
         */
        CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate[] getCreationOwnerAclTemplateArray();
        
        /**
         * Gets ith "creationOwnerAclTemplate" element
         */
        CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate getCreationOwnerAclTemplateArray(int i);
        
        /**
         * Returns number of "creationOwnerAclTemplate" element
         */
        int sizeOfCreationOwnerAclTemplateArray();
        
        /**
         * Sets array of all "creationOwnerAclTemplate" element
         */
        void setCreationOwnerAclTemplateArray(CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate[] creationOwnerAclTemplateArray);
        
        /**
         * Sets ith "creationOwnerAclTemplate" element
         */
        void setCreationOwnerAclTemplateArray(int i, CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate creationOwnerAclTemplate);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "creationOwnerAclTemplate" element
         */
        CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate insertNewCreationOwnerAclTemplate(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "creationOwnerAclTemplate" element
         */
        CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate addNewCreationOwnerAclTemplate();
        
        /**
         * Removes the ith "creationOwnerAclTemplate" element
         */
        void removeCreationOwnerAclTemplate(int i);
        
        /**
         * Gets array of all "creationGroupAclTemplate" elements
         */
        CreationGroupAclTemplateDocument.CreationGroupAclTemplate[] getCreationGroupAclTemplateArray();
        
        /**
         * Gets ith "creationGroupAclTemplate" element
         */
        CreationGroupAclTemplateDocument.CreationGroupAclTemplate getCreationGroupAclTemplateArray(int i);
        
        /**
         * Returns number of "creationGroupAclTemplate" element
         */
        int sizeOfCreationGroupAclTemplateArray();
        
        /**
         * Sets array of all "creationGroupAclTemplate" element
         */
        void setCreationGroupAclTemplateArray(CreationGroupAclTemplateDocument.CreationGroupAclTemplate[] creationGroupAclTemplateArray);
        
        /**
         * Sets ith "creationGroupAclTemplate" element
         */
        void setCreationGroupAclTemplateArray(int i, CreationGroupAclTemplateDocument.CreationGroupAclTemplate creationGroupAclTemplate);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "creationGroupAclTemplate" element
         */
        CreationGroupAclTemplateDocument.CreationGroupAclTemplate insertNewCreationGroupAclTemplate(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "creationGroupAclTemplate" element
         */
        CreationGroupAclTemplateDocument.CreationGroupAclTemplate addNewCreationGroupAclTemplate();
        
        /**
         * Removes the ith "creationGroupAclTemplate" element
         */
        void removeCreationGroupAclTemplate(int i);
        
        /**
         * Gets array of all "property" elements
         */
        PropertyDocument.Property[] getPropertyArray();
        
        /**
         * Gets ith "property" element
         */
        PropertyDocument.Property getPropertyArray(int i);
        
        /**
         * Returns number of "property" element
         */
        int sizeOfPropertyArray();
        
        /**
         * Sets array of all "property" element
         */
        void setPropertyArray(PropertyDocument.Property[] propertyArray);
        
        /**
         * Sets ith "property" element
         */
        void setPropertyArray(int i, PropertyDocument.Property property);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "property" element
         */
        PropertyDocument.Property insertNewProperty(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "property" element
         */
        PropertyDocument.Property addNewProperty();
        
        /**
         * Removes the ith "property" element
         */
        void removeProperty(int i);
        
        /**
         * Gets the "name" attribute
         */
        XmlAnySimpleType getName();
        
        /**
         * Sets the "name" attribute
         */
        void setName(XmlAnySimpleType name);
        
        /**
         * Appends and returns a new empty "name" attribute
         */
        XmlAnySimpleType addNewName();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * This creates a standalone, empty itemDescriptor with no name attribute and no child
             * elements. Fill it through the addNew and insertNew methods.
             */
            public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.ItemDescriptor newInstance() {
              return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.ItemDescriptor) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.ItemDescriptor.type, null );
            }
            
            /**
             * The options are handed to the loader as given. The overload above passes null, which
             * means the library defaults.
             */
            public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.ItemDescriptor newInstance(XmlOptions options) {
              return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.ItemDescriptor) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.ItemDescriptor.type, options );
            }
            
            /**
             * The private constructor means this holder of static methods is never instantiated.
             */
            private Factory()
            {
            } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * The new document is empty. It has no itemDescriptor element until addNewItemDescriptor
         * or setItemDescriptor is called.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument newInstance() {
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, null );
        }
        
        /**
         * The options are handed to the loader as given. Null, as used by the overload above,
         * means the library defaults.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument newInstance(XmlOptions options) {
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument parse(java.lang.String xmlAsString) throws XmlException {
          // The whole string is parsed as a document of this type. Malformed XML, or a root
          // element that does not fit this type, raises XmlException. No IOException is declared
          // because the input is already in memory.
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, null );
        }
        
        /**
         * The load options given here apply to this parse only.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument parse(File file) throws XmlException, IOException {
          // Errors reading the file raise IOException, while errors in the XML itself raise
          // XmlException.
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, options );
        }
        
        /**
         * This opens and reads the resource behind the URL, so a remote URL means network access
         * and may block.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument parse(java.net.URL u) throws XmlException, IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, options );
        }
        
        /**
         * The parser decodes the raw bytes itself, so the document's own encoding declaration
         * applies here, unlike the Reader overloads.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument parse(InputStream is) throws XmlException, IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, options );
        }
        
        /**
         * The Reader has already decoded the characters, so any encoding named in the XML
         * declaration does not change how the text is decoded.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument parse(Reader r) throws XmlException, IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, options );
        }
        
        /**
         * This reads events from a StAX XMLStreamReader. Unlike the file, URL, stream and reader
         * overloads, it declares no IOException.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument parse(XMLStreamReader sr) throws XmlException {
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, options );
        }
        
        /**
         * This builds the object from an existing DOM tree instead of from text.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument parse(Node node) throws XmlException {
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument parse(Node node, XmlOptions options) throws XmlException {
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, options );
        }
        
        /**
         * XMLInputStream is the XmlBeans stream interface, separate from StAX. The
         * XMLStreamException declared here is the org.apache.xmlbeans.xml.stream class, not the
         * javax.xml.stream one, so catch blocks written for StAX will not catch it.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument) XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, options );
        }
        
        /**
         * This wraps the stream so its events are checked against this document type as they are
         * read. It returns a stream, not a parsed document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.type, options );
        }
        
        /**
         * The private constructor means this holder of static methods is never instantiated.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}
