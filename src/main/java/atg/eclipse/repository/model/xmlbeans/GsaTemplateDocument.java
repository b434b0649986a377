/*
 * Gives typed access to a GSA template XML document through Apache XMLBeans: the document wrapper
 * holds one GsaTemplate root element, and that root holds an optional header plus repeated lists
 * of operation elements such as item descriptors, add, update, print and remove items,
 * transactions and queries. Both types are interfaces, and their instances come only from the
 * nested Factory classes. Each factory asks the thread's context type loader to create or parse an
 * object of the matching SchemaType. A caller normally parses with GsaTemplateDocument.Factory,
 * reaches the root through getGsaTemplate, and then reads or edits child elements in place through
 * the root's accessors.
 */
package atg.eclipse.repository.model.xmlbeans;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * Document-level wrapper whose only content is the single GsaTemplate root element, so all real
 * data is reached through getGsaTemplate.
 */
public interface GsaTemplateDocument extends XmlObject {

    /**
     * SchemaType of the whole document, resolved once from the shared type system when the
     * interface is first initialised; the Factory passes it to every call so results are built as,
     * or checked against, this document type.
     */
    public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("gsatemplate1d4bdoctype");

    /**
     * Root element content; every repeated child kind below uses the same eight-method pattern, so
     * a change to one kind means keeping its whole group consistent.
     */
    public interface GsaTemplate extends XmlObject {

        /**
         * Element-level SchemaType, separate from the document type; GsaTemplate.Factory uses it
         * to build a root element that is not wrapped in a document.
         */
        public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("gsatemplate04adelemtype");

        HeaderDocument.Header getHeader();
        /**
         * Header is a single optional child: check isSetHeader before relying on getHeader, create
         * it with addNewHeader, and drop it with unsetHeader.
         */
        boolean isSetHeader();
        void setHeader(HeaderDocument.Header header);
        HeaderDocument.Header addNewHeader();
        void unsetHeader();

        /**
         * Repeated child accessors are index based: sizeOfItemDescriptorArray gives the count, so
         * valid indexes for get, set and remove run from 0 to that count minus 1.
         */
        ItemDescriptorDocument.ItemDescriptor[] getItemDescriptorArray();
        ItemDescriptorDocument.ItemDescriptor getItemDescriptorArray(int i);
        int sizeOfItemDescriptorArray();
        /**
         * The array form replaces the whole list of this kind, while the (int, value) form
         * overwrites only the element already at that position.
         */
        void setItemDescriptorArray(ItemDescriptorDocument.ItemDescriptor[] array);
        void setItemDescriptorArray(int i, ItemDescriptorDocument.ItemDescriptor itemDescriptor);
        /**
         * insertNew puts a fresh empty element at index i and addNew appends one at the end; both
         * return the new element so the caller fills it in place.
         */
        ItemDescriptorDocument.ItemDescriptor insertNewItemDescriptor(int i);
        ItemDescriptorDocument.ItemDescriptor addNewItemDescriptor();
        /**
         * Removing an element shifts the later elements of this kind down by one, so code that
         * removes several by index should work from the highest index down.
         */
        void removeItemDescriptor(int i);

        /**
         * AddItem and each kind after it follow the ItemDescriptor pattern, and each kind has its
         * own index range: index 0 here is the first AddItem, wherever it sits among the other
         * children.
         */
        AddItemDocument.AddItem[] getAddItemArray();
        AddItemDocument.AddItem getAddItemArray(int i);
        int sizeOfAddItemArray();
        void setAddItemArray(AddItemDocument.AddItem[] array);
        void setAddItemArray(int i, AddItemDocument.AddItem addItem);
        AddItemDocument.AddItem insertNewAddItem(int i);
        AddItemDocument.AddItem addNewAddItem();
        void removeAddItem(int i);

        UpdateItemDocument.UpdateItem[] getUpdateItemArray();
        UpdateItemDocument.UpdateItem getUpdateItemArray(int i);
        int sizeOfUpdateItemArray();
        void setUpdateItemArray(UpdateItemDocument.UpdateItem[] array);
        void setUpdateItemArray(int i, UpdateItemDocument.UpdateItem updateItem);
        UpdateItemDocument.UpdateItem insertNewUpdateItem(int i);
        UpdateItemDocument.UpdateItem addNewUpdateItem();
        void removeUpdateItem(int i);

        PrintItemDocument.PrintItem[] getPrintItemArray();
        PrintItemDocument.PrintItem getPrintItemArray(int i);
        int sizeOfPrintItemArray();
        void setPrintItemArray(PrintItemDocument.PrintItem[] array);
        void setPrintItemArray(int i, PrintItemDocument.PrintItem printItem);
        PrintItemDocument.PrintItem insertNewPrintItem(int i);
        PrintItemDocument.PrintItem addNewPrintItem();
        void removePrintItem(int i);

        RemoveItemDocument.RemoveItem[] getRemoveItemArray();
        RemoveItemDocument.RemoveItem getRemoveItemArray(int i);
        int sizeOfRemoveItemArray();
        void setRemoveItemArray(RemoveItemDocument.RemoveItem[] array);
        void setRemoveItemArray(int i, RemoveItemDocument.RemoveItem removeItem);
        RemoveItemDocument.RemoveItem insertNewRemoveItem(int i);
        RemoveItemDocument.RemoveItem addNewRemoveItem();
        void removeRemoveItem(int i);

        TransactionDocument.Transaction[] getTransactionArray();
        TransactionDocument.Transaction getTransactionArray(int i);
        int sizeOfTransactionArray();
        void setTransactionArray(TransactionDocument.Transaction[] array);
        void setTransactionArray(int i, TransactionDocument.Transaction transaction);
        TransactionDocument.Transaction insertNewTransaction(int i);
        TransactionDocument.Transaction addNewTransaction();
        void removeTransaction(int i);

        DevelopmentLineDocument.DevelopmentLine[] getDevelopmentLineArray();
        DevelopmentLineDocument.DevelopmentLine getDevelopmentLineArray(int i);
        int sizeOfDevelopmentLineArray();
        void setDevelopmentLineArray(DevelopmentLineDocument.DevelopmentLine[] array);
        void setDevelopmentLineArray(int i, DevelopmentLineDocument.DevelopmentLine developmentLine);
        DevelopmentLineDocument.DevelopmentLine insertNewDevelopmentLine(int i);
        DevelopmentLineDocument.DevelopmentLine addNewDevelopmentLine();
        void removeDevelopmentLine(int i);

        QueryItemsDocument.QueryItems[] getQueryItemsArray();
        QueryItemsDocument.QueryItems getQueryItemsArray(int i);
        int sizeOfQueryItemsArray();
        void setQueryItemsArray(QueryItemsDocument.QueryItems[] array);
        void setQueryItemsArray(int i, QueryItemsDocument.QueryItems queryItems);
        QueryItemsDocument.QueryItems insertNewQueryItems(int i);
        QueryItemsDocument.QueryItems addNewQueryItems();
        void removeQueryItems(int i);

        RemoveAllItemsDocument.RemoveAllItems[] getRemoveAllItemsArray();
        RemoveAllItemsDocument.RemoveAllItems getRemoveAllItemsArray(int i);
        int sizeOfRemoveAllItemsArray();
        void setRemoveAllItemsArray(RemoveAllItemsDocument.RemoveAllItems[] array);
        void setRemoveAllItemsArray(int i, RemoveAllItemsDocument.RemoveAllItems removeAllItems);
        RemoveAllItemsDocument.RemoveAllItems insertNewRemoveAllItems(int i);
        RemoveAllItemsDocument.RemoveAllItems addNewRemoveAllItems();
        void removeRemoveAllItems(int i);

        ExportItemsDocument.ExportItems[] getExportItemsArray();
        ExportItemsDocument.ExportItems getExportItemsArray(int i);
        int sizeOfExportItemsArray();
        void setExportItemsArray(ExportItemsDocument.ExportItems[] array);
        void setExportItemsArray(int i, ExportItemsDocument.ExportItems exportItems);
        ExportItemsDocument.ExportItems insertNewExportItems(int i);
        ExportItemsDocument.ExportItems addNewExportItems();
        void removeExportItems(int i);

        ImportItemsDocument.ImportItems[] getImportItemsArray();
        ImportItemsDocument.ImportItems getImportItemsArray(int i);
        int sizeOfImportItemsArray();
        void setImportItemsArray(ImportItemsDocument.ImportItems[] array);
        void setImportItemsArray(int i, ImportItemsDocument.ImportItems importItems);
        ImportItemsDocument.ImportItems insertNewImportItems(int i);
        ImportItemsDocument.ImportItems addNewImportItems();
        void removeImportItems(int i);

        PrintDdlDocument.PrintDdl[] getPrintDdlArray();
        PrintDdlDocument.PrintDdl getPrintDdlArray(int i);
        int sizeOfPrintDdlArray();
        void setPrintDdlArray(PrintDdlDocument.PrintDdl[] array);
        void setPrintDdlArray(int i, PrintDdlDocument.PrintDdl printDdl);
        PrintDdlDocument.PrintDdl insertNewPrintDdl(int i);
        PrintDdlDocument.PrintDdl addNewPrintDdl();
        void removePrintDdl(int i);

        DumpCachesDocument.DumpCaches[] getDumpCachesArray();
        DumpCachesDocument.DumpCaches getDumpCachesArray(int i);
        int sizeOfDumpCachesArray();
        void setDumpCachesArray(DumpCachesDocument.DumpCaches[] array);
        void setDumpCachesArray(int i, DumpCachesDocument.DumpCaches dumpCaches);
        DumpCachesDocument.DumpCaches insertNewDumpCaches(int i);
        DumpCachesDocument.DumpCaches addNewDumpCaches();
        void removeDumpCaches(int i);

        LoadItemsDocument.LoadItems[] getLoadItemsArray();
        LoadItemsDocument.LoadItems getLoadItemsArray(int i);
        int sizeOfLoadItemsArray();
        void setLoadItemsArray(LoadItemsDocument.LoadItems[] array);
        void setLoadItemsArray(int i, LoadItemsDocument.LoadItems loadItems);
        LoadItemsDocument.LoadItems insertNewLoadItems(int i);
        LoadItemsDocument.LoadItems addNewLoadItems();
        void removeLoadItems(int i);

        /**
         * Builds a standalone GsaTemplate element with no document around it; use
         * GsaTemplateDocument.Factory when a full document is needed for parsing or saving.
         */
        public static final class Factory {
            public static GsaTemplate newInstance() {
                return (GsaTemplate) XmlBeans.getContextTypeLoader().newInstance(GsaTemplate.type, null);
            }

            /**
             * Same as the no-argument form but passes the given XmlOptions to the loader instead
             * of null defaults.
             */
            public static GsaTemplate newInstance(XmlOptions options) {
                return (GsaTemplate) XmlBeans.getContextTypeLoader().newInstance(GsaTemplate.type, options);
            }

            /**
             * The private constructor keeps Factory a holder of static methods only.
             */
            private Factory() {
                // empty, not meant to be instantiated
            }
        }
    }
    /**
     * Returns the root of a parsed or created document; a document made by newInstance starts
     * empty, so call addNewGsaTemplate before editing it.
     */
    GsaTemplate getGsaTemplate();
    /**
     * Replaces the root element's content with that of the given GsaTemplate.
     */
    void setGsaTemplate(GsaTemplate gsaTemplate);
    GsaTemplate addNewGsaTemplate();

    /**
     * Every method here delegates to the context type loader with GsaTemplateDocument.type, and
     * each single-argument form passes null options so the loader uses its defaults.
     */
    public static final class Factory {
        public static GsaTemplateDocument newInstance() {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().newInstance(GsaTemplateDocument.type, null);
        }

        public static GsaTemplateDocument newInstance(XmlOptions options) {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().newInstance(GsaTemplateDocument.type, options);
        }

        /**
         * Throws XmlException when the text is not well-formed XML or does not match the document
         * type.
         */
        public static GsaTemplateDocument parse(String xmlAsString) throws XmlException {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, GsaTemplateDocument.type, null);
        }

        public static GsaTemplateDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, GsaTemplateDocument.type, options);
        }

        /**
         * The File, URL, InputStream and Reader forms can also throw IOException when reading the
         * source fails, in addition to XmlException for bad content.
         */
        public static GsaTemplateDocument parse(File file) throws XmlException, IOException {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().parse(file, GsaTemplateDocument.type, null);
        }

        public static GsaTemplateDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().parse(file, GsaTemplateDocument.type, options);
        }

        public static GsaTemplateDocument parse(URL url) throws XmlException, IOException {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().parse(url, GsaTemplateDocument.type, null);
        }

        public static GsaTemplateDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().parse(url, GsaTemplateDocument.type, options);
        }

        public static GsaTemplateDocument parse(InputStream inputStream) throws XmlException, IOException {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().parse(inputStream, GsaTemplateDocument.type, null);
        }

        public static GsaTemplateDocument parse(InputStream inputStream, XmlOptions options) throws XmlException, IOException {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().parse(inputStream, GsaTemplateDocument.type, options);
        }

        public static GsaTemplateDocument parse(Reader reader) throws XmlException, IOException {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().parse(reader, GsaTemplateDocument.type, null);
        }

        public static GsaTemplateDocument parse(Reader reader, XmlOptions options) throws XmlException, IOException {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().parse(reader, GsaTemplateDocument.type, options);
        }

        /**
         * Reads from a StAX XMLStreamReader, so only XmlException is declared.
         */
        public static GsaTemplateDocument parse(XMLStreamReader xmlStreamReader) throws XmlException {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().parse(xmlStreamReader, GsaTemplateDocument.type, null);
        }

        public static GsaTemplateDocument parse(XMLStreamReader xmlStreamReader, XmlOptions options) throws XmlException {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().parse(xmlStreamReader, GsaTemplateDocument.type, options);
        }

        /**
         * Builds the typed document from an existing DOM node instead of reading text.
         */
        public static GsaTemplateDocument parse(Node node) throws XmlException {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().parse(node, GsaTemplateDocument.type, null);
        }

        public static GsaTemplateDocument parse(Node node, XmlOptions options) throws XmlException {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().parse(node, GsaTemplateDocument.type, options);
        }

        /**
         * Uses XMLBeans' own XMLInputStream type, whose read errors surface as XMLStreamException.
         */
        public static GsaTemplateDocument parse(XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().parse(xmlInputStream, GsaTemplateDocument.type, null);
        }

        public static GsaTemplateDocument parse(XMLInputStream xmlInputStream, XmlOptions options) throws XmlException, XMLStreamException {
            return (GsaTemplateDocument) XmlBeans.getContextTypeLoader().parse(xmlInputStream, GsaTemplateDocument.type, options);
        }

        /**
         * Wraps the stream so its events are checked against the document type as they are read,
         * without building a GsaTemplateDocument object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, GsaTemplateDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, GsaTemplateDocument.type, options);
        }

        /**
         * The private constructor keeps this Factory static-only, like the one nested in
         * GsaTemplate.
         */
        private Factory() {
            // empty, not meant to be instantiated
        }
    }
}
