package atg.eclipse.repository.model.xmlbeans;

import java.io.File;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * A document containing one developmentLine element.
 *
 * This is a complex type.
 */
public interface DevelopmentLineDocument extends XmlObject
{
    /**
     * This handle must name an entry in the type system held by TypeSystemHolder. Every Factory
     * method below passes this type to the loader and casts the result to this interface, so the
     * cast depends on the handle.
     */
    public final static SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("developmentline37bfdoctype");
    
    /**
     * Gets the "developmentLine" element
     */
    DevelopmentLineDocument.DevelopmentLine getDevelopmentLine();
    
    /**
     * Sets the "developmentLine" element
     */
    void setDevelopmentLine(DevelopmentLineDocument.DevelopmentLine developmentLine);
    
    /**
     * Appends and returns a new empty "developmentLine" element
     */
    DevelopmentLineDocument.DevelopmentLine addNewDevelopmentLine();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * The new document holds no developmentLine element yet. getDevelopmentLine() returns null
         * until addNewDevelopmentLine() or setDevelopmentLine() supplies one.
         */
        public static DevelopmentLineDocument newInstance()
        {
          // The loader comes from the current thread's context class loader. The result implements
          // this interface only if that loader can see the compiled schema classes. Null options
          // select the loader's defaults.
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().newInstance( DevelopmentLineDocument.type, null );
        }
        
        public static DevelopmentLineDocument newInstance(XmlOptions options)
        {
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().newInstance( DevelopmentLineDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static DevelopmentLineDocument parse(java.lang.String xmlAsString) throws XmlException
        {
          // Because the parse is bound to DevelopmentLineDocument.type, a document whose root
          // element is not developmentLine is rejected with XmlException rather than returned.
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, DevelopmentLineDocument.type, null );
        }
        
        public static DevelopmentLineDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException
        {
          // The options apply to this parse only. Passing null is the same as calling the
          // one-argument form.
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, DevelopmentLineDocument.type, options );
        } 
        
        /** @param file the file from which to load an xml document */
        public static DevelopmentLineDocument parse(File file) throws XmlException, java.io.IOException
        {
          // A failure to read the file surfaces as IOException. Malformed or non-matching content
          // surfaces as XmlException.
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().parse( file, DevelopmentLineDocument.type, null );
        }
        
        public static DevelopmentLineDocument parse(File file, XmlOptions options) throws XmlException, java.io.IOException
        {
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().parse( file, DevelopmentLineDocument.type, options );
        }
        
        public static DevelopmentLineDocument parse(java.net.URL u) throws XmlException, java.io.IOException
        {
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().parse( u, DevelopmentLineDocument.type, null );
        }
        
        public static DevelopmentLineDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException
        {
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().parse( u, DevelopmentLineDocument.type, options );
        }
        
        public static DevelopmentLineDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException
        {
          // This is byte input, so the parser takes the character encoding from the XML
          // declaration or byte order mark, not from the platform default.
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().parse( is, DevelopmentLineDocument.type, null );
        }
        
        public static DevelopmentLineDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException
        {
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().parse( is, DevelopmentLineDocument.type, options );
        }
        
        public static DevelopmentLineDocument parse(java.io.Reader r) throws XmlException, java.io.IOException
        {
          // This is character input that is already decoded, so an encoding named in the XML
          // declaration is not used to decode it.
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().parse( r, DevelopmentLineDocument.type, null );
        }
        
        public static DevelopmentLineDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException
        {
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().parse( r, DevelopmentLineDocument.type, options );
        }
        
        public static DevelopmentLineDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException
        {
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().parse( sr, DevelopmentLineDocument.type, null );
        }
        
        public static DevelopmentLineDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException
        {
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().parse( sr, DevelopmentLineDocument.type, options );
        }
        
        public static DevelopmentLineDocument parse(org.w3c.dom.Node node) throws XmlException
        {
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().parse( node, DevelopmentLineDocument.type, null );
        }
        
        public static DevelopmentLineDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException
        {
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().parse( node, DevelopmentLineDocument.type, options );
        }
        
        public static DevelopmentLineDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // This overload uses the older XMLInputStream API. Its XMLStreamException is the
          // org.apache.xmlbeans.xml.stream type, not the javax.xml.stream one.
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().parse( xis, DevelopmentLineDocument.type, null );
        }
        
        public static DevelopmentLineDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (DevelopmentLineDocument) XmlBeans.getContextTypeLoader().parse( xis, DevelopmentLineDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a wrapping stream that checks events against DevelopmentLineDocument.type as
          // they are pulled from it.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DevelopmentLineDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DevelopmentLineDocument.type, options );
        }
        
        /**
         * The private constructor keeps this a holder of static methods only, so it can never be
         * instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML developmentLine(@).
     *
     * This is a complex type.
     */
    public interface DevelopmentLine extends XmlObject
    {
        /**
         * Each repeating child kind (addItem, updateItem, printItem, removeItem, transaction,
         * queryItems, removeAllItems, exportItems, loadItems) is indexed on its own. The index i
         * counts only the elements with that name, from 0 to sizeOf...Array() - 1, and an index
         * outside that range raises IndexOutOfBoundsException. insertNew...(i) moves the later
         * elements of the same name up by one, and remove...(i) moves them down. set...Array
         * replaces every element of that name at once, so an empty array removes them all. The id
         * attribute has no isSet or unset accessor, which marks it as required by the schema.
         * getId() still returns null when a parsed document lacks it.
         */
        public final static SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("developmentlinef6adelemtype");
        
        /**
         * Gets array of all "addItem" elements
         */
        AddItemDocument.AddItem[] getAddItemArray();
        
        /**
         * Gets ith "addItem" element
         */
        AddItemDocument.AddItem getAddItemArray(int i);
        
        /**
         * Returns number of "addItem" element
         */
        int sizeOfAddItemArray();
        
        /**
         * Sets array of all "addItem" element
         */
        void setAddItemArray(AddItemDocument.AddItem[] addItemArray);
        
        /**
         * Sets ith "addItem" element
         */
        void setAddItemArray(int i, AddItemDocument.AddItem addItem);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "addItem" element
         */
        AddItemDocument.AddItem insertNewAddItem(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "addItem" element
         */
        AddItemDocument.AddItem addNewAddItem();
        
        /**
         * Removes the ith "addItem" element
         */
        void removeAddItem(int i);
        
        /**
         * Gets array of all "updateItem" elements
         */
        UpdateItemDocument.UpdateItem[] getUpdateItemArray();
        
        /**
         * Gets ith "updateItem" element
         */
        UpdateItemDocument.UpdateItem getUpdateItemArray(int i);
        
        /**
         * Returns number of "updateItem" element
         */
        int sizeOfUpdateItemArray();
        
        /**
         * Sets array of all "updateItem" element
         */
        void setUpdateItemArray(UpdateItemDocument.UpdateItem[] updateItemArray);
        
        /**
         * Sets ith "updateItem" element
         */
        void setUpdateItemArray(int i, UpdateItemDocument.UpdateItem updateItem);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "updateItem" element
         */
        UpdateItemDocument.UpdateItem insertNewUpdateItem(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "updateItem" element
         */
        UpdateItemDocument.UpdateItem addNewUpdateItem();
        
        /**
         * Removes the ith "updateItem" element
         */
        void removeUpdateItem(int i);
        
        /**
         * Gets array of all "printItem" elements
         */
        PrintItemDocument.PrintItem[] getPrintItemArray();
        
        /**
         * Gets ith "printItem" element
         */
        PrintItemDocument.PrintItem getPrintItemArray(int i);
        
        /**
         * Returns number of "printItem" element
         */
        int sizeOfPrintItemArray();
        
        /**
         * Sets array of all "printItem" element
         */
        void setPrintItemArray(PrintItemDocument.PrintItem[] printItemArray);
        
        /**
         * Sets ith "printItem" element
         */
        void setPrintItemArray(int i, PrintItemDocument.PrintItem printItem);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "printItem" element
         */
        PrintItemDocument.PrintItem insertNewPrintItem(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "printItem" element
         */
        PrintItemDocument.PrintItem addNewPrintItem();
        
        /**
         * Removes the ith "printItem" element
         */
        void removePrintItem(int i);
        
        /**
         * Gets array of all "removeItem" elements
         */
        RemoveItemDocument.RemoveItem[] getRemoveItemArray();
        
        /**
         * Gets ith "removeItem" element
         */
        RemoveItemDocument.RemoveItem getRemoveItemArray(int i);
        
        /**
         * Returns number of "removeItem" element
         */
        int sizeOfRemoveItemArray();
        
        /**
         * Sets array of all "removeItem" element
         */
        void setRemoveItemArray(RemoveItemDocument.RemoveItem[] removeItemArray);
        
        /**
         * Sets ith "removeItem" element
         */
        void setRemoveItemArray(int i, RemoveItemDocument.RemoveItem removeItem);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "removeItem" element
         */
        RemoveItemDocument.RemoveItem insertNewRemoveItem(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "removeItem" element
         */
        RemoveItemDocument.RemoveItem addNewRemoveItem();
        
        /**
         * Removes the ith "removeItem" element
         */
        void removeRemoveItem(int i);
        
        /**
         * Gets array of all "transaction" elements
         */
        TransactionDocument.Transaction[] getTransactionArray();
        
        /**
         * Gets ith "transaction" element
         */
        TransactionDocument.Transaction getTransactionArray(int i);
        
        /**
         * Returns number of "transaction" element
         */
        int sizeOfTransactionArray();
        
        /**
         * Sets array of all "transaction" element
         */
        void setTransactionArray(TransactionDocument.Transaction[] transactionArray);
        
        /**
         * Sets ith "transaction" element
         */
        void setTransactionArray(int i, TransactionDocument.Transaction transaction);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "transaction" element
         */
        TransactionDocument.Transaction insertNewTransaction(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "transaction" element
         */
        TransactionDocument.Transaction addNewTransaction();
        
        /**
         * Removes the ith "transaction" element
         */
        void removeTransaction(int i);
        
        /**
         * Gets array of all "queryItems" elements
         */
        QueryItemsDocument.QueryItems[] getQueryItemsArray();
        
        /**
         * Gets ith "queryItems" element
         */
        QueryItemsDocument.QueryItems getQueryItemsArray(int i);
        
        /**
         * Returns number of "queryItems" element
         */
        int sizeOfQueryItemsArray();
        
        /**
         * Sets array of all "queryItems" element
         */
        void setQueryItemsArray(QueryItemsDocument.QueryItems[] queryItemsArray);
        
        /**
         * Sets ith "queryItems" element
         */
        void setQueryItemsArray(int i, QueryItemsDocument.QueryItems queryItems);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "queryItems" element
         */
        QueryItemsDocument.QueryItems insertNewQueryItems(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "queryItems" element
         */
        QueryItemsDocument.QueryItems addNewQueryItems();
        
        /**
         * Removes the ith "queryItems" element
         */
        void removeQueryItems(int i);
        
        /**
         * Gets array of all "removeAllItems" elements
         */
        RemoveAllItemsDocument.RemoveAllItems[] getRemoveAllItemsArray();
        
        /**
         * Gets ith "removeAllItems" element
         */
        RemoveAllItemsDocument.RemoveAllItems getRemoveAllItemsArray(int i);
        
        /**
         * Returns number of "removeAllItems" element
         */
        int sizeOfRemoveAllItemsArray();
        
        /**
         * Sets array of all "removeAllItems" element
         */
        void setRemoveAllItemsArray(RemoveAllItemsDocument.RemoveAllItems[] removeAllItemsArray);
        
        /**
         * Sets ith "removeAllItems" element
         */
        void setRemoveAllItemsArray(int i, RemoveAllItemsDocument.RemoveAllItems removeAllItems);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "removeAllItems" element
         */
        RemoveAllItemsDocument.RemoveAllItems insertNewRemoveAllItems(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "removeAllItems" element
         */
        RemoveAllItemsDocument.RemoveAllItems addNewRemoveAllItems();
        
        /**
         * Removes the ith "removeAllItems" element
         */
        void removeRemoveAllItems(int i);
        
        /**
         * Gets array of all "exportItems" elements
         */
        ExportItemsDocument.ExportItems[] getExportItemsArray();
        
        /**
         * Gets ith "exportItems" element
         */
        ExportItemsDocument.ExportItems getExportItemsArray(int i);
        
        /**
         * Returns number of "exportItems" element
         */
        int sizeOfExportItemsArray();
        
        /**
         * Sets array of all "exportItems" element
         */
        void setExportItemsArray(ExportItemsDocument.ExportItems[] exportItemsArray);
        
        /**
         * Sets ith "exportItems" element
         */
        void setExportItemsArray(int i, ExportItemsDocument.ExportItems exportItems);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "exportItems" element
         */
        ExportItemsDocument.ExportItems insertNewExportItems(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "exportItems" element
         */
        ExportItemsDocument.ExportItems addNewExportItems();
        
        /**
         * Removes the ith "exportItems" element
         */
        void removeExportItems(int i);
        
        /**
         * Gets array of all "loadItems" elements
         */
        LoadItemsDocument.LoadItems[] getLoadItemsArray();
        
        /**
         * Gets ith "loadItems" element
         */
        LoadItemsDocument.LoadItems getLoadItemsArray(int i);
        
        /**
         * Returns number of "loadItems" element
         */
        int sizeOfLoadItemsArray();
        
        /**
         * Sets array of all "loadItems" element
         */
        void setLoadItemsArray(LoadItemsDocument.LoadItems[] loadItemsArray);
        
        /**
         * Sets ith "loadItems" element
         */
        void setLoadItemsArray(int i, LoadItemsDocument.LoadItems loadItems);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "loadItems" element
         */
        LoadItemsDocument.LoadItems insertNewLoadItems(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "loadItems" element
         */
        LoadItemsDocument.LoadItems addNewLoadItems();
        
        /**
         * Removes the ith "loadItems" element
         */
        void removeLoadItems(int i);
        
        /**
         * Gets the "id" attribute
         */
        XmlAnySimpleType getId();
        
        /**
         * Sets the "id" attribute
         */
        void setId(XmlAnySimpleType id);
        
        /**
         * Appends and returns a new empty "id" attribute
         */
        XmlAnySimpleType addNewId();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static DevelopmentLineDocument.DevelopmentLine newInstance()
            {
              // This factory offers only newInstance for the element type. To read a
              // developmentLine from XML, parse a DevelopmentLineDocument and call
              // getDevelopmentLine(). A new instance starts with no children and no id attribute,
              // so it does not yet meet the schema's requirement for id.
              return (DevelopmentLineDocument.DevelopmentLine) XmlBeans.getContextTypeLoader().newInstance( DevelopmentLineDocument.DevelopmentLine.type, null );
            }
            
            public static DevelopmentLineDocument.DevelopmentLine newInstance(XmlOptions options)
            {
              return (DevelopmentLineDocument.DevelopmentLine) XmlBeans.getContextTypeLoader().newInstance( DevelopmentLineDocument.DevelopmentLine.type, options );
            }
            
            /**
             * This follows the same static-only rule as the outer Factory.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}
