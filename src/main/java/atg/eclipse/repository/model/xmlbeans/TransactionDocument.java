package atg.eclipse.repository.model.xmlbeans;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * An XML document holding a single "transaction" element.
 */
public interface TransactionDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Schema type of the whole document, looked up by handle in the holder's type system when this
     * interface is first initialized. Every factory method in this file passes this field to the
     * loader, so it decides which root element parse accepts and what newInstance creates. The
     * handle must stay in step with that type system.
     */
    final static org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("transactionf4c5doctype");

    /**
     * Gets the "transaction" element
     */
    atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction getTransaction();

    /**
     * Sets the "transaction" element
     */
    void setTransaction(atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction transaction);

    /**
     * Appends and returns a new empty "transaction" element
     */
    atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction addNewTransaction();

    /**
     * An XML transaction element.
     *
     * This is a complex type.
     */
    public interface Transaction extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Type of the bare transaction element, separate from the document type above.
         * Transaction.Factory uses this one, so its instances are elements with no document around
         * them. A transaction can hold further transactions through the transactionArray methods,
         * so nesting has no fixed depth.
         */
        final static org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("transaction729felemtype");

        /**
         * Gets array of all "addItem" elements
         */
        atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem[] getAddItemArray();

        /**
         * Gets ith "addItem" element
         */
        atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem getAddItemArray(int i);

        /**
         * Returns number of "addItem" element
         */
        int sizeOfAddItemArray();

        /**
         * Sets array of all "addItem" element
         */
        void setAddItemArray(atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem[] addItemArray);

        /**
         * Sets ith "addItem" element
         */
        void setAddItemArray(int i, atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem addItem);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "addItem" element
         */
        atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem insertNewAddItem(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "addItem" element
         */
        atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem addNewAddItem();

        /**
         * Removes the ith "addItem" element
         */
        void removeAddItem(int i);

        /**
         * Gets array of all "updateItem" elements
         */
        atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem[] getUpdateItemArray();

        /**
         * Gets ith "updateItem" element
         */
        atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem getUpdateItemArray(int i);

        /**
         * Returns number of "updateItem" element
         */
        int sizeOfUpdateItemArray();

        /**
         * Sets array of all "updateItem" element
         */
        void setUpdateItemArray(atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem[] updateItemArray);

        /**
         * Sets ith "updateItem" element
         */
        void setUpdateItemArray(int i, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem updateItem);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "updateItem" element
         */
        atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem insertNewUpdateItem(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "updateItem" element
         */
        atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem addNewUpdateItem();

        /**
         * Removes the ith "updateItem" element
         */
        void removeUpdateItem(int i);

        /**
         * Gets array of all "printItem" elements
         */
        atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem[] getPrintItemArray();

        /**
         * Gets ith "printItem" element
         */
        atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem getPrintItemArray(int i);

        /**
         * Returns number of "printItem" element
         */
        int sizeOfPrintItemArray();

        /**
         * Sets array of all "printItem" element
         */
        void setPrintItemArray(atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem[] printItemArray);

        /**
         * Sets ith "printItem" element
         */
        void setPrintItemArray(int i, atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem printItem);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "printItem" element
         */
        atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem insertNewPrintItem(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "printItem" element
         */
        atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem addNewPrintItem();

        /**
         * Removes the ith "printItem" element
         */
        void removePrintItem(int i);

        /**
         * Gets array of all "removeItem" elements
         */
        atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem[] getRemoveItemArray();

        /**
         * Gets ith "removeItem" element
         */
        atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem getRemoveItemArray(int i);

        /**
         * Returns number of "removeItem" element
         */
        int sizeOfRemoveItemArray();

        /**
         * Sets array of all "removeItem" element
         */
        void setRemoveItemArray(atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem[] removeItemArray);

        /**
         * Sets ith "removeItem" element
         */
        void setRemoveItemArray(int i, atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem removeItem);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "removeItem" element
         */
        atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem insertNewRemoveItem(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "removeItem" element
         */
        atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem addNewRemoveItem();

        /**
         * Removes the ith "removeItem" element
         */
        void removeRemoveItem(int i);

        /**
         * Gets array of all "transaction" elements
         */
        Transaction[] getTransactionArray();

        /**
         * Gets ith "transaction" element
         */
        Transaction getTransactionArray(int i);

        /**
         * Returns number of "transaction" element
         */
        int sizeOfTransactionArray();

        /**
         * Sets array of all "transaction" element
         */
        void setTransactionArray(Transaction[] transactionArray);

        /**
         * Sets ith "transaction" element
         */
        void setTransactionArray(int i, Transaction transaction);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "transaction" element
         */
        Transaction insertNewTransaction(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "transaction" element
         */
        Transaction addNewTransaction();

        /**
         * Removes the ith "transaction" element
         */
        void removeTransaction(int i);

        /**
         * Gets array of all "queryItems" elements
         */
        atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems[] getQueryItemsArray();

        /**
         * Gets ith "queryItems" element
         */
        atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems getQueryItemsArray(int i);

        /**
         * Returns number of "queryItems" element
         */
        int sizeOfQueryItemsArray();

        /**
         * Sets array of all "queryItems" element
         */
        void setQueryItemsArray(atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems[] queryItemsArray);

        /**
         * Sets ith "queryItems" element
         */
        void setQueryItemsArray(int i, atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems queryItems);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "queryItems" element
         */
        atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems insertNewQueryItems(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "queryItems" element
         */
        atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems addNewQueryItems();

        /**
         * Removes the ith "queryItems" element
         */
        void removeQueryItems(int i);

        /**
         * Gets array of all "removeAllItems" elements
         */
        atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems[] getRemoveAllItemsArray();

        /**
         * Gets ith "removeAllItems" element
         */
        atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems getRemoveAllItemsArray(int i);

        /**
         * Returns number of "removeAllItems" element
         */
        int sizeOfRemoveAllItemsArray();

        /**
         * Sets array of all "removeAllItems" element
         */
        void setRemoveAllItemsArray(atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems[] removeAllItemsArray);

        /**
         * Sets ith "removeAllItems" element
         */
        void setRemoveAllItemsArray(int i, atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems removeAllItems);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "removeAllItems" element
         */
        atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems insertNewRemoveAllItems(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "removeAllItems" element
         */
        atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems addNewRemoveAllItems();

        /**
         * Removes the ith "removeAllItems" element
         */
        void removeRemoveAllItems(int i);

        /**
         * Gets array of all "exportItems" elements
         */
        atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems[] getExportItemsArray();

        /**
         * Gets ith "exportItems" element
         */
        atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems getExportItemsArray(int i);

        /**
         * Returns number of "exportItems" element
         */
        int sizeOfExportItemsArray();

        /**
         * Sets array of all "exportItems" element
         */
        void setExportItemsArray(atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems[] exportItemsArray);

        /**
         * Sets ith "exportItems" element
         */
        void setExportItemsArray(int i, atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems exportItems);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "exportItems" element
         */
        atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems insertNewExportItems(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "exportItems" element
         */
        atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems addNewExportItems();

        /**
         * Removes the ith "exportItems" element
         */
        void removeExportItems(int i);

        /**
         * Gets array of all "loadItems" elements
         */
        atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems[] getLoadItemsArray();

        /**
         * Gets ith "loadItems" element
         */
        atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems getLoadItemsArray(int i);

        /**
         * Returns number of "loadItems" element
         */
        int sizeOfLoadItemsArray();

        /**
         * Sets array of all "loadItems" element
         */
        void setLoadItemsArray(atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems[] loadItemsArray);

        /**
         * Sets ith "loadItems" element
         */
        void setLoadItemsArray(int i, atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems loadItems);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "loadItems" element
         */
        atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems insertNewLoadItems(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "loadItems" element
         */
        atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems addNewLoadItems();

        /**
         * Removes the ith "loadItems" element
         */
        void removeLoadItems(int i);

        /**
         * Gets array of all "rollbackTransaction" elements
         */
        atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction[] getRollbackTransactionArray();

        /**
         * Gets ith "rollbackTransaction" element
         */
        atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction getRollbackTransactionArray(int i);

        /**
         * Returns number of "rollbackTransaction" element
         */
        int sizeOfRollbackTransactionArray();

        /**
         * Sets array of all "rollbackTransaction" element
         */
        void setRollbackTransactionArray(atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction[] rollbackTransactionArray);

        /**
         * Sets ith "rollbackTransaction" element
         */
        void setRollbackTransactionArray(int i, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction rollbackTransaction);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "rollbackTransaction" element
         */
        atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction insertNewRollbackTransaction(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "rollbackTransaction" element
         */
        atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction addNewRollbackTransaction();

        /**
         * Removes the ith "rollbackTransaction" element
         */
        void removeRollbackTransaction(int i);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates an empty transaction element with default options. It has no children until
             * one of the addNew or insertNew methods is called.
             */
            public static atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction newInstance() {
              return (atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction.type, null );
            }

            /**
             * Same as the no-argument form, but the caller's options go to the loader.
             */
            public static atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction.type, options );
            }

            /**
             * Only the static methods are meant to be used. The private constructor keeps this
             * class from being instantiated.
             */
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
         * Creates an empty document. Its transaction element is absent until addNewTransaction or
         * setTransaction is called.
         */
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument newInstance() {
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, null );
        }

        /**
         * Same as the no-argument form, but the caller's options go to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as a document whose root must be a transaction element.
          // Malformed XML or a different root ends in XmlException. Parsing checks the root type
          // but not the content, so call validate() on the result when the schema rules matter.
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same rules as the one-argument form. The options go straight to the loader, and null
          // means defaults.
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the whole file. I/O failures surface as IOException, and XML or root-type
          // problems surface as XmlException.
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same as the one-argument file form, with caller options passed through.
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, options );
        }

        /** @param u the URL from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and reads the URL. Access or network failures come back as IOException, and
          // content problems as XmlException.
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same as the one-argument URL form, with caller options passed through.
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, options );
        }

        /** @param is the InputStream from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte input, so the parser works out the character encoding from the XML itself.
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same as the one-argument stream form, with caller options passed through.
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, options );
        }

        /** @param r the Reader from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character input, so the Reader's own decoding applies and an encoding declaration in
          // the text does not change it.
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same as the one-argument Reader form, with caller options passed through.
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, options );
        }

        /**
         * Takes a javax.xml.stream reader and declares only XmlException, so any failure reaches
         * the caller as that type.
         */
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, null );
        }
        /**
         * Same as the one-argument StAX form, with caller options passed through.
         */
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, options );
        }

        /**
         * Builds the document from an existing DOM node, whose content must have a transaction
         * element at its root.
         */
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, null );
        }
        /**
         * Same as the one-argument DOM form, with caller options passed through.
         */
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, options );
        }

        /**
         * This is the XmlBeans XMLInputStream, not the javax.xml.stream one. It can also throw
         * that package's own XMLStreamException.
         */
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, null );
        }
        /**
         * Same as the one-argument XMLInputStream form, with caller options passed through.
         */
        public static atg.eclipse.repository.model.xmlbeans.TransactionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.TransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, options );
        }

        /**
         * Wraps the input so that events are checked against the document type as they are read.
         * It returns a stream, not a parsed document, so errors appear only while the caller reads
         * it.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, null );
        }
        /**
         * Same as the one-argument wrapper, with caller options passed through.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.TransactionDocument.type, options );
        }

        /**
         * Only the static methods are meant to be used. The private constructor keeps this class
         * from being instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
