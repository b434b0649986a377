/*
 * Converts an in-memory repository model into GSA template XML using generated XMLBeans types, and
 * separately renders the editor's layout state as an XML comment string. modelToXml creates the
 * gsa-template root and has repositoryModelToXml write the generated comment and header. It then
 * walks the repository's children and hands each Item to itemModelToXml, which moves on to
 * attribute tags, item-level properties and tables; tables send their properties to the same
 * processProperty routine, which emits attribute tags, options and derivations. Each model element
 * exposes its settings as a Hashtable keyed by XML attribute name, and each converter copies a
 * fixed list of keys onto the matching XMLBeans setter, picking an enum type for flag and
 * cache-mode values. The converters keep no state of their own between calls; everything is built
 * into the XMLBeans tree passed down as a parameter.
 */
package atg.eclipse.repository.xml;

import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.Expression;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.model.xmlbeans.AttributeDocument;
import atg.eclipse.repository.model.xmlbeans.CacheMode;
import atg.eclipse.repository.model.xmlbeans.DerivationDocument;
import atg.eclipse.repository.model.xmlbeans.Flag;
import atg.eclipse.repository.model.xmlbeans.GsaTemplateDocument;
import atg.eclipse.repository.model.xmlbeans.HeaderDocument;
import atg.eclipse.repository.model.xmlbeans.ItemDescriptorDocument;
import atg.eclipse.repository.model.xmlbeans.OptionDocument;
import atg.eclipse.repository.model.xmlbeans.PropertyCacheMode;
import atg.eclipse.repository.model.xmlbeans.PropertyDocument;
import atg.eclipse.repository.model.xmlbeans.TableDocument;
import atg.eclipse.repository.util.Util;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlOptions;

/**
 * All methods are static, so the mapper is used without an instance. insertComments,
 * GENERATED_COMMENT_TEXT and EDITORSTATEINFO_COMMENTSTART are not declared in this class and are
 * reached through its ModelToXmlMapper supertype.
 */
public class RepModelToXmlMapper extends ModelToXmlMapper {
    public static String CLASS_VERSION =
        "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/xml/RepModelToXmlMapper.java#1 $" +
        "$Change: 735822 $";

    /**
     * This method will create an XML representation of the Repository model.
     *
     * @param rep  The model to be converted to XML.
     *
     * @return  XML representation of the model.
     */
    public static String modelToXml(Repository rep) {

        // Get a GSA Template document instance and configure it
        GsaTemplateDocument gsa = GsaTemplateDocument.Factory.newInstance();
        // addNewGsaTemplate both creates the document element and attaches it to gsa, so
        // everything later added under root ends up in the same tree that gsa serialises at the
        // end.
        GsaTemplateDocument.GsaTemplate root = gsa.addNewGsaTemplate();

        // process the Repository object
        repositoryModelToXml(root, rep);

        // Create a Bean for the Item object
        Iterator it = rep.getChildren().iterator();
        // Only Item children become item-descriptor elements; any other child object is passed
        // over. Items are written in the order the children iterator yields them, after the header
        // that repositoryModelToXml has already created.
        while (it.hasNext()) {
            Object element = it.next();

            if (element instanceof Item) {
                Item modelItem = (Item) element;
                itemModelToXml(root, modelItem, rep);
            }
        }

        // create object to provide namespace mapping  - i.e. no prefixes
        HashMap suggestedPrefixes = new HashMap();
        // Mapping the schema namespace to an empty prefix asks XMLBeans to write it as the default
        // namespace, so elements come out unprefixed, as item-descriptor rather than something
        // like ns:item-descriptor.
        suggestedPrefixes.put("xmlbeans.model.repository.eclipse.atg", "");

        // setup these options ......
        XmlOptions xmlOptions = new XmlOptions();
        xmlOptions.setSavePrettyPrint();
        // setSavePrettyPrint turns on line breaks and indentation; this sets that indentation to
        // four spaces per nesting level.
        xmlOptions.setSavePrettyPrintIndent(4);
        xmlOptions.setSaveSuggestedPrefixes(suggestedPrefixes);

        // xmlText serialises the whole document with these options and returns it as a string;
        // nothing is written to a file here, and the layout record from getGefStateComment is not
        // included in it.
        String xmlStr = gsa.xmlText(xmlOptions);

        return (xmlStr);
    }


    /*
     *  This method generates a comment containing UI state information to be stored in the gsa.xml file.
     */
    public static String getGefStateComment(Repository rep) {
        // Builds one flat record: the comment start, the marker constant, comma-terminated
        // entries, then the comment end. Each item contributes one I: entry, followed by P:
        // entries for its own properties and then for the properties of each of its tables.
        // Example: item user at (10,20), not collapsed, comments visible, holding a collapsed
        // property login whose parent is named user, yields I:user:10:20:0:1,P:user.login:1,
        // before the closing tag.
        StringBuffer stateComment = new StringBuffer();

        // start tag for comment
        stateComment.append("<!--");

        // open marker - used when parsing
        stateComment.append(EDITORSTATEINFO_COMMENTSTART);

        // for each item
        Iterator it = rep.getChildren().iterator();
        while (it.hasNext()) {
            Object element = it.next();

            if (element instanceof Item) {
                Item modelItem = (Item) element;

                // get x and y position info
                String xpos = "" + modelItem.getBounds().x;
                // The bounds coordinates become decimal strings by concatenation with an empty
                // string; a negative position keeps its minus sign.
                String ypos = "" + modelItem.getBounds().y;


                // the default item state
                String collapsed = "" + modelItem.isCollapsed();

                //the default comment visible state
                String visibleComments = "" + modelItem.isVisibleComments();


                // write the item state information
                stateComment.append("I:");
                // Field order is fixed as name, x, y, collapsed flag, comments-visible flag. The
                // colons separate fields and the trailing comma ends the entry, so any change here
                // has to be matched wherever this comment is parsed back.
                stateComment.append(modelItem.getName());
                stateComment.append(":");
                stateComment.append(xpos);
                stateComment.append(":");
                stateComment.append(ypos);
                stateComment.append(":");
                // The boolean was turned into the text true or false above, so this comparison
                // writes 1 for true and 0 for false; for example isCollapsed() returning false
                // gives collapsed = "false" and the digit 0.
                stateComment.append(collapsed.equals("true") ? 1 : 0);
                stateComment.append(":");
                stateComment.append(visibleComments.equals("true") ? 1 : 0);
                stateComment.append(",");

                // now read and write property state information
                Iterator propIt = modelItem.getPropertyList().iterator();
                while (propIt.hasNext()) {
                    Property modelProperty = (Property) propIt.next();
                    stateComment.append("P:");
                    // The key is parentName.propertyName, so properties with the same name under
                    // different parents get different keys. Only the collapsed flag is stored for
                    // a property, with no position.
                    stateComment.append(modelProperty.getParent().getName());
                    stateComment.append(".");
                    stateComment.append(modelProperty.getName());
                    stateComment.append(":");
                    stateComment.append(modelProperty.isCollapsed() ? 1 : 0);
                    stateComment.append(",");
                }

                // now read and write table property state information
                Iterator tableIt = modelItem.getTableList().iterator();
                // Tables get no entry of their own; each table property gets a P: entry in the
                // same form as an item property, with the prefix taken from that property's own
                // getParent().
                while (tableIt.hasNext()) {
                    Table modelTable = (Table) tableIt.next();

                    // process properties
                    Iterator tablePropIt = modelTable.getPropertyList().iterator();
                    while (tablePropIt.hasNext()) {
                        Property modelProperty = (Property) tablePropIt.next();
                        stateComment.append("P:");
                        stateComment.append(modelProperty.getParent().getName());
                        stateComment.append(".");
                        stateComment.append(modelProperty.getName());
                        stateComment.append(":");
                        stateComment.append(modelProperty.isCollapsed() ? 1 : 0);
                        stateComment.append(",");
                    }
                }
            }
        } // while -- items

        // ending comment tag
        stateComment.append("-->");

        // A repository with no items still yields the opening tag, the marker and the closing tag,
        // with nothing between them.
        return stateComment.toString();

    }

    //  ************************************************************************************************************************************************

    private static void repositoryModelToXml(GsaTemplateDocument.GsaTemplate root, Repository repModel) {

        // insert generated comment
        XmlCursor cursor = root.newCursor();
        // A new cursor sits on the root element itself, and XmlCursor inserts ahead of its current
        // position, so the generated-file comment lands just before the gsa-template start tag
        // rather than inside it.
        cursor.insertComment(GENERATED_COMMENT_TEXT);


        // create hashtable from model attributes
        Hashtable attributes = Util.attributeListToHashtable(repModel.getAttributeList());

        // create header element
        HeaderDocument.Header header = root.addNewHeader();


        // create doc properties if present
        if (repModel.getDocProperties() != null) {
            // documentProperties() belongs to the whole document that the header sits in, so these
            // three values set the DOCTYPE for the entire output, not anything on the header
            // element. When getDocProperties() is null, no DOCTYPE values are set.
            header.documentProperties().setDoctypeName(repModel.getDocProperties().getDoctypeName());
            header.documentProperties().setDoctypePublicId(repModel.getDocProperties().getDoctypePublicId());
            header.documentProperties().setDoctypeSystemId(repModel.getDocProperties().getDoctypeSystemId());
        }

        // start with "required" attributes

        // set name - required
        header.setName((String) attributes.get("name"));


        // set author
        String[] authorArray = new String[1];
        authorArray[0] = (String) attributes.get("author"); // --- REPOSITORY MUST HAVE 1 AUTHOR -- THIS ASSUMPTION SHOULD BE VERIFIED SOMEWHERE
        // setAuthorArray replaces the header's author list with this one-element array, so the
        // header always carries exactly one author entry, taken from the author attribute.
        header.setAuthorArray(authorArray);


        String attributeValue;

        // set version
        attributeValue = (String) attributes.get("version");
        // Here the check uses equals, so both a missing and an empty version leave the header
        // without a version element.
        if (attributeValue != null && !attributeValue.equals("")) {
            header.setVersion(attributeValue);
        }

        // set description
        attributeValue = (String) attributes.get("description");
        if (attributeValue != null && !attributeValue.equals("")) {
            // Description follows the same rule as version: it is written only when the attribute
            // is present and not empty.
            header.setDescription((String) attributes.get("description"));
        }
    }

    //  ************************************************************************************************************************************************

    private static void itemModelToXml(GsaTemplateDocument.GsaTemplate root, Item modelItem, Repository rep) {

        // create gsa item descriptor element
        ItemDescriptorDocument.ItemDescriptor xmlItem = root.addNewItemDescriptor();

        //process comments
        insertComments(xmlItem, modelItem);


        // create hashtable from model attributes
        Hashtable attributes = modelItem.getAttributesTable();

        String attributeValue;

        // set the properties

        // set name - required
        xmlItem.setName(XmlAnySimpleType.Factory.newValue(modelItem.getName()));


        // set display-name
        attributeValue = (String) attributes.get("display-name");
        // Each block below follows one pattern: look up the XML attribute name as the key, and
        // only when the lookup is not null call the matching setter, so a key absent from the
        // table leaves that attribute off the element. Free-text values are wrapped with
        // XmlAnySimpleType.Factory.newValue.
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setDisplayName(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set display-name-resource
        attributeValue = (String) attributes.get("display-name-resource");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setDisplayNameResource(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set default
        attributeValue = (String) attributes.get("default");
        if (attributeValue != null && attributeValue != "") {
            // default, content, folder, use-id-for-path, hidden, expert, writable and versionable
            // are schema flags. Their text is matched against the Flag enumeration with
            // Flag.Enum.forString instead of being wrapped as free text.
            xmlItem.setDefault(Flag.Enum.forString(attributeValue));
        }

        // set super-type
        attributeValue = (String) attributes.get("super-type");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setSuperType(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set sub-type-property
        attributeValue = (String) attributes.get("sub-type-property");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setSubTypeProperty(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set sub-type-value
        attributeValue = (String) attributes.get("sub-type-value");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setSubTypeValue(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set copy-from
        attributeValue = (String) attributes.get("copy-from");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setCopyFrom(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set content
        attributeValue = (String) attributes.get("content");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setContent(Flag.Enum.forString(attributeValue));
        }

        // set folder
        attributeValue = (String) attributes.get("folder");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setFolder(Flag.Enum.forString(attributeValue));
        }

        // set use-id-for-path
        attributeValue = (String) attributes.get("use-id-for-path");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setUseIdForPath(Flag.Enum.forString(attributeValue));
        }

        // set content-name-property
        attributeValue = (String) attributes.get("content-name-property");
        if (attributeValue != null && attributeValue != "") {
            // The content-name, content-path, content, content-length, content-checksum,
            // folder-id, last-modified, display and version property attributes hold property
            // names as plain text. They are copied as given and are not looked up in the item's
            // property list.
            xmlItem.setContentNameProperty(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set content-path-property
        attributeValue = (String) attributes.get("content-path-property");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setContentPathProperty(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set content-property
        attributeValue = (String) attributes.get("content-property");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setContentProperty(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set content-length-property
        attributeValue = (String) attributes.get("content-length-property");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setContentLengthProperty(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set content-checksum-property
        attributeValue = (String) attributes.get("content-checksum-property");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setContentChecksumProperty(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set folder-id-property
        attributeValue = (String) attributes.get("folder-id-property");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setFolderIdProperty(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set last-modified-property
        attributeValue = (String) attributes.get("last-modified-property");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setLastModifiedProperty(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set display-property
        attributeValue = (String) attributes.get("display-property");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setDisplayProperty(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set version-property
        attributeValue = (String) attributes.get("version-property");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setVersionProperty(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set hidden
        attributeValue = (String) attributes.get("hidden");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setHidden(Flag.Enum.forString(attributeValue));
        }

        // set expert
        attributeValue = (String) attributes.get("expert");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setExpert(Flag.Enum.forString(attributeValue));
        }

        // set writable
        attributeValue = (String) attributes.get("writable");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setWritable(Flag.Enum.forString(attributeValue));
        }

        // set description
        attributeValue = (String) attributes.get("description");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setDescription(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set description-resource
        attributeValue = (String) attributes.get("description-resource");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setDescriptionResource(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set cache-mode
        attributeValue = (String) attributes.get("cache-mode");
        if (attributeValue != null && attributeValue != "") {
            // Item-level cache-mode is converted with the CacheMode enum. Property-level
            // cache-mode further down uses the separate PropertyCacheMode enum, so each accepts
            // its own set of values.
            xmlItem.setCacheMode(CacheMode.Enum.forString(attributeValue));
        }

        // get idspace name if this item defines one
        // set attribute
        attributeValue = (String) attributes.get("id-space-name");
        // id-space-name and id-space-names are independent keys; either, both or neither may be
        // written for one item.
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setIdSpaceName(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set attribute
        attributeValue = (String) attributes.get("id-space-names");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setIdSpaceNames(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set attribute
        attributeValue = (String) attributes.get("text-search-properties");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setTextSearchProperties(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set attribute
        attributeValue = (String) attributes.get("item-cache-size");
        if (attributeValue != null && attributeValue != "") {
            // Cache sizes and timeouts are passed through as untyped text; no number parsing
            // happens here, so whatever string the model holds is written unchanged.
            xmlItem.setItemCacheSize(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set attribute
        attributeValue = (String) attributes.get("item-cache-timeout");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setItemCacheTimeout(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set attribute
        attributeValue = (String) attributes.get("item-expire-timeout");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setItemExpireTimeout(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set attribute
        attributeValue = (String) attributes.get("query-cache-size");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setQueryCacheSize(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set attribute
        attributeValue = (String) attributes.get("query-expire-timeout");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setQueryExpireTimeout(XmlAnySimpleType.Factory.newValue(attributeValue));
        }


        // set attribute
        attributeValue = (String) attributes.get("id-separator");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setIdSeparator(XmlAnySimpleType.Factory.newValue(attributeValue));
        }


        // set attribute
        attributeValue = (String) attributes.get("versionable");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setVersionable(Flag.Enum.forString(attributeValue));
        }


        // set attribute
        attributeValue = (String) attributes.get("context-membership-property");
        if (attributeValue != null && attributeValue != "") {
            xmlItem.setContextMembershipProperty(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // process attribute tags (optional)
        Iterator it = modelItem.getAttributeTagList().iterator();
        // Child elements are produced in a fixed sequence: attribute tags, then item-level
        // properties, then tables with their own properties, each list in its model order.
        while (it.hasNext()) {
            AttributeTag modelAttributeTag = (AttributeTag) it.next();
            attributeTagModelToXml(xmlItem, modelAttributeTag);
        }

        // process properties
        Iterator propIt = modelItem.getPropertyList().iterator();
        while (propIt.hasNext()) {
            Property modelProperty = (Property) propIt.next();
            // Properties listed directly on the item, rather than in one of its tables, go
            // straight under the item-descriptor element; processProperty fills them in the same
            // way as table properties.
            transientPropertyModelToXml(xmlItem, modelProperty, rep);
        }

        // process tables
        Iterator tableIt = modelItem.getTableList().iterator();
        while (tableIt.hasNext()) {
            Table modelTable = (Table) tableIt.next();
            // Each table becomes a table element under this item descriptor, carrying its own
            // attribute tags and properties.
            tableModelToXml(xmlItem, modelTable, rep);
        }
    }

    //  ************************************************************************************************************************************************

    // this is for cases where attributes are created on a property
    private static void attributeTagModelToXml(PropertyDocument.Property xmlProperty, AttributeTag modelAttributeTag) {

        // create attribute tag on property
        AttributeDocument.Attribute xmlAttributeTag = xmlProperty.addNewAttribute();

        //process comments
        insertComments(xmlAttributeTag, modelAttributeTag);

        // set the attribute tag attributes
        processAttributeTagAttributes(xmlAttributeTag, modelAttributeTag);
    }


    // this is for cases where attributes are created on a table
    private static void attributeTagModelToXml(TableDocument.Table xmlTable, AttributeTag modelAttributeTag) {

        // create attribute tag on table
        AttributeDocument.Attribute xmlAttributeTag = xmlTable.addNewAttribute();

        //process comments
        insertComments(xmlAttributeTag, modelAttributeTag);

        // set the attribute tag attributes
        processAttributeTagAttributes(xmlAttributeTag, modelAttributeTag);

    }

    /**
     * Item-descriptor variant of the three attributeTagModelToXml overloads. They differ only in
     * which parent element receives the new attribute element: property, table or item descriptor.
     * All three insert the model comments and then hand off to processAttributeTagAttributes, so
     * the attribute content is written the same way wherever the tag appears.
     */
    private static void attributeTagModelToXml(ItemDescriptorDocument.ItemDescriptor xmlItem, AttributeTag modelAttributeTag) {

        // create attribute tag on item descriptor
        AttributeDocument.Attribute xmlAttributeTag = xmlItem.addNewAttribute();

        //process comments
        insertComments(xmlAttributeTag, modelAttributeTag);

        // set the attribute tag attributes
        processAttributeTagAttributes(xmlAttributeTag, modelAttributeTag);

    }


    // this is the real code -- called from all cases
    private static void processAttributeTagAttributes(AttributeDocument.Attribute xmlAttributeTag, AttributeTag modelAttributeTag) {
        // create hashtable from model attributes
        Hashtable attributes = modelAttributeTag.getAttributesTable();

        // The attribute element's name always comes from the model's getName(), not from its
        // attributes table.
        String attributeValue;

        // set the properties      -- here name=modelAttributeTag.name

        // set name - required
        xmlAttributeTag.setName(XmlAnySimpleType.Factory.newValue(modelAttributeTag.getName()));

        // set value
        attributeValue = (String) attributes.get("value");
        // value, bean and data-type are each copied only when their lookup is not null, so an
        // attribute tag may carry any combination of them, including none besides its name.
        if (attributeValue != null && attributeValue != "") {
            xmlAttributeTag.setValue(XmlAnySimpleType.Factory.newValue(attributeValue));
        }
        // set bean
        attributeValue = (String) attributes.get("bean");
        if (attributeValue != null && attributeValue != "") {
            xmlAttributeTag.setBean(XmlAnySimpleType.Factory.newValue(attributeValue));
        }
        // set data-type
        attributeValue = (String) attributes.get("data-type");
        if (attributeValue != null && attributeValue != "") {
            xmlAttributeTag.setDataType(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

    }

    //  ************************************************************************************************************************************************

    private static void tableModelToXml(ItemDescriptorDocument.ItemDescriptor xmlItem, Table modelTable, Repository rep) {

        // create gsa table element
        TableDocument.Table xmlTable = xmlItem.addNewTable();

        //process comments
        insertComments(xmlTable, modelTable);

        // create hashtable from model attributes
        Hashtable attributes = modelTable.getAttributesTable();

        String attributeValue;

        // set the properties      -- here name=modelTable.name

        // set name - required
        xmlTable.setName(XmlAnySimpleType.Factory.newValue(modelTable.getName()));

        // set multi-column-name
        attributeValue = (String) attributes.get("multi-column-name");
        // As with items, the table name always comes from getName(); multi-column-name, type,
        // id-column-name and id-column-names are written only when their lookups return a value.
        if (attributeValue != null && attributeValue != "") {
            xmlTable.setMultiColumnName(XmlAnySimpleType.Factory.newValue(attributeValue));
        }


        // set type
        attributeValue = (String) attributes.get("type");
        if (attributeValue != null && attributeValue != "") {
            // The table type is converted through the table element's own Type enumeration rather
            // than the shared Flag or cache-mode enums.
            xmlTable.setType(TableDocument.Table.Type.Enum.forString(attributeValue));
        }


        // set id-column-name
        attributeValue = (String) attributes.get("id-column-name");
        // id-column-name and id-column-names are separate keys and are written independently of
        // each other.
        if (attributeValue != null && attributeValue != "") {
            xmlTable.setIdColumnName(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set id-column-names
        attributeValue = (String) attributes.get("id-column-names");
        if (attributeValue != null && attributeValue != "") {
            xmlTable.setIdColumnNames(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // process attribute tags (optional)
        Iterator it = modelTable.getAttributeTagList().iterator();
        // The table's attribute tags are written before its properties, the same order used at
        // item level.
        while (it.hasNext()) {
            AttributeTag modelAttributeTag = (AttributeTag) it.next();
            attributeTagModelToXml(xmlTable, modelAttributeTag);
        }

        // process properties
        Iterator propIt = modelTable.getPropertyList().iterator();
        while (propIt.hasNext()) {
            Property modelProperty = (Property) propIt.next();
            // Each table property becomes a property element nested inside this table element,
            // filled in by processProperty.
            tablePropertyModelToXml(xmlTable, modelProperty, rep);
        }
    }

    //  ************************************************************************************************************************************************

    private static void tablePropertyModelToXml(TableDocument.Table xmlTable, Property modelProperty, Repository rep) {

        // create gsa property element
        PropertyDocument.Property xmlProperty = xmlTable.addNewProperty();

        // set the property attributes and children
        processProperty(xmlProperty, modelProperty, rep);
    }

    //  ************************************************************************************************************************************************

    private static void transientPropertyModelToXml(ItemDescriptorDocument.ItemDescriptor xmlItem, Property modelProperty, Repository rep) {

        // create gsa property element
        PropertyDocument.Property xmlProperty = xmlItem.addNewProperty();

        // set the property attributes and children
        processProperty(xmlProperty, modelProperty, rep);
    }

    //  ************************************************************************************************************************************************

    // process prop

    private static void processProperty(PropertyDocument.Property xmlProperty, Property modelProperty, Repository rep) {
        //process comments
        insertComments(xmlProperty, modelProperty);


        // create hashtable from model attributes
        Hashtable attributes = modelProperty.getAttributesTable();

        // Shared by table properties and item-level properties. The caller has already created the
        // empty property element; this method fills in comments, the name from getName(), the
        // optional attributes and then the child elements.
        String attributeValue;

        // set the properties

        // set name - required
        xmlProperty.setName(XmlAnySimpleType.Factory.newValue(modelProperty.getName()));

        // set column-name - not required for transient props --- BUT IF OMITTED IT WILL BE ADDED AS A TRANSIENT PROP
        attributeValue = (String) attributes.get("column-name");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setColumnName(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set column-names
        attributeValue = (String) attributes.get("column-names");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setColumnNames(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set property-type
        attributeValue = (String) attributes.get("property-type");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setPropertyType(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set data-type
        attributeValue = (String) attributes.get("data-type");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setDataType(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set data-types
        attributeValue = (String) attributes.get("data-types");
        if (attributeValue != null && attributeValue != "") {
            // The singular and plural forms (data-type and data-types, and below sql-type and
            // sql-types) are looked up as separate keys, so both forms may appear on one property.
            xmlProperty.setDataTypes(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set item-type
        attributeValue = (String) attributes.get("item-type");
        if (attributeValue != null && attributeValue != "") {
            // item-type and, further down, repository are written as the text the model holds;
            // nothing here compares them with the item descriptors in rep.
            xmlProperty.setItemType(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set sql-type
        attributeValue = (String) attributes.get("sql-type");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setSqlType(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set sql-types
        attributeValue = (String) attributes.get("sql-types");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setSqlTypes(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set component-item-type  -- SOME LOGIC I.E. CHECK PROP TYPE IS REQUIRED HERE
        attributeValue = (String) attributes.get("component-item-type");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setComponentItemType(XmlAnySimpleType.Factory.newValue(attributeValue));
        }


        // set component-data-type  -- SOME LOGIC I.E. CHECK PROP TYPE IS REQUIRED HERE
        attributeValue = (String) attributes.get("component-data-type");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setComponentDataType(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set display-name
        attributeValue = (String) attributes.get("display-name");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setDisplayName(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set display-name-resource
        attributeValue = (String) attributes.get("display-name-resource");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setDisplayNameResource(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set description
        attributeValue = (String) attributes.get("description");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setDescription(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set description-resource
        attributeValue = (String) attributes.get("description-resource");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setDescriptionResource(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set required
        attributeValue = (String) attributes.get("required");
        if (attributeValue != null && attributeValue != "") {
            // required, readable, writable, queryable, hidden and expert are converted with
            // Flag.Enum.forString. A property's default is written as free text, unlike the
            // item-level default, which is a flag.
            xmlProperty.setRequired(Flag.Enum.forString(attributeValue));
        }

        // set readable
        attributeValue = (String) attributes.get("readable");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setReadable(Flag.Enum.forString(attributeValue));
        }

        // set writable
        attributeValue = (String) attributes.get("writable");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setWritable(Flag.Enum.forString(attributeValue));
        }

        // set queryable
        attributeValue = (String) attributes.get("queryable");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setQueryable(Flag.Enum.forString(attributeValue));
        }

        // set default
        attributeValue = (String) attributes.get("default");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setDefault(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set hidden
        attributeValue = (String) attributes.get("hidden");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setHidden(Flag.Enum.forString(attributeValue));
        }

        // set expert
        attributeValue = (String) attributes.get("expert");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setExpert(Flag.Enum.forString(attributeValue));
        }

        // set editor-class
        attributeValue = (String) attributes.get("editor-class");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setEditorClass(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set category
        attributeValue = (String) attributes.get("category");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setCategory(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set category-resource
        attributeValue = (String) attributes.get("categoryResource");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setCategoryResource(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set cascade
        attributeValue = (String) attributes.get("cascade");
        if (attributeValue != null && attributeValue != "") {
            // cascade is passed through as plain text, so its value is written exactly as the
            // model stores it.
            xmlProperty.setCascade(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set repository
        attributeValue = (String) attributes.get("repository");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setRepository(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set cache-mode
        attributeValue = (String) attributes.get("cache-mode");
        if (attributeValue != null && attributeValue != "") {
            xmlProperty.setCacheMode(PropertyCacheMode.Enum.forString(attributeValue));
        }

        // set group
        attributeValue = (String) attributes.get("group");
        if (attributeValue != null && attributeValue != "") {
            // group is the last optional attribute; every attribute on the property is set before
            // any child element is added below.
            xmlProperty.setGroup(XmlAnySimpleType.Factory.newValue(attributeValue));
        }


        // process attribute tags (optional)
        Iterator it = modelProperty.getAttributeTagList().iterator();
        // Children follow a fixed sequence: attribute tags, then options, then derivations, each
        // in model list order. A property whose lists are all empty gets no child elements.
        while (it.hasNext()) {
            AttributeTag modelAttributeTag = (AttributeTag) it.next();
            attributeTagModelToXml(xmlProperty, modelAttributeTag);
        }

        // process options (optional)
        Iterator optionIt = modelProperty.getOptionList().iterator();
        while (optionIt.hasNext()) {
            Option modelOption = (Option) optionIt.next();
            // Each option becomes an option element on this property through optionModelToXml.
            optionModelToXml(xmlProperty, modelOption);
        }

        // process derivations (optional)
        Iterator derivationIt = modelProperty.getDerivationList().iterator();
        while (derivationIt.hasNext()) {
            Derivation modelDerivation = (Derivation) derivationIt.next();
            // Each derivation becomes a derivation element, which in turn holds that derivation's
            // expressions.
            derivationModelToXml(xmlProperty, modelDerivation);
        }
    }

    //  ************************************************************************************************************************************************

    private static void derivationModelToXml(PropertyDocument.Property xmlProperty, Derivation modelDerivation) {

        // create derivation tag on property
        DerivationDocument.Derivation xmlDerivation = xmlProperty.addNewDerivation();

        //process comments
        insertComments(xmlDerivation, modelDerivation);

        // get the model attributes
        Hashtable attributes = modelDerivation.getAttributesTable();

        String attributeValue;

        // set method
        attributeValue = (String) attributes.get("method");
        // The model keys are method, usermethod and overrideproperty, while the setters are
        // setMethod, setUserMethod and setOverrideProperty. The lookups use the key spelling the
        // model stores.
        if (attributeValue != null && attributeValue != "") {
            xmlDerivation.setMethod(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set usermethod
        attributeValue = (String) attributes.get("usermethod");
        if (attributeValue != null && attributeValue != "") {
            xmlDerivation.setUserMethod(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set overrideproperty
        attributeValue = (String) attributes.get("overrideproperty");
        if (attributeValue != null && attributeValue != "") {
            xmlDerivation.setOverrideProperty(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // process all the expressions
        Iterator it = modelDerivation.getExpressionList().iterator();
        // Expressions are appended in list order after the derivation's attributes are set; a
        // derivation with an empty expression list is still written, with only its attributes.
        while (it.hasNext()) {
            Expression modelExpression = (Expression) it.next();
            // expressionModelToXml adds just the expression's name as the text of a new expression
            // child; nothing else from the Expression object is carried into the XML.
            expressionModelToXml(xmlDerivation, modelExpression);
        }
    }

    //  ************************************************************************************************************************************************

    private static void expressionModelToXml(DerivationDocument.Derivation xmlDerivation, Expression modelExpression) {

        // set expression
        xmlDerivation.addExpression(modelExpression.getName());
    }

    //  ************************************************************************************************************************************************

    private static void optionModelToXml(PropertyDocument.Property xmlProperty, Option modelOption) {

        // create option tag on property
        OptionDocument.Option xmlOption = xmlProperty.addNewOption();

        //process comments
        insertComments(xmlOption, modelOption);

        // get the model attributes
        Hashtable attributes = modelOption.getAttributesTable();

        String attributeValue;

        // value (value always exists even if empty) -- no logic re check for resource, code or bean
        String valueValue = (String) attributes.get("value");
        // value, resource, bean and code are each written independently whenever their lookup is
        // not null; nothing here makes one exclude another.
        if (valueValue != null && valueValue != "") {
            xmlOption.setValue(XmlAnySimpleType.Factory.newValue(valueValue));
        }


        // set resource
        attributeValue = (String) attributes.get("resource");
        if (attributeValue != null && attributeValue != "") {
            xmlOption.setResource(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set bean
        attributeValue = (String) attributes.get("bean");
        if (attributeValue != null && attributeValue != "") {
            xmlOption.setBean(XmlAnySimpleType.Factory.newValue(attributeValue));
        }

        // set code
        attributeValue = (String) attributes.get("code");
        if (attributeValue != null && attributeValue != "") {
            xmlOption.setCode(XmlAnySimpleType.Factory.newValue(attributeValue));
        }
    }


    // builds the comment position markup, e.g. {{xPos:10,yPos:20}}
    private static String createCommentPositionMarkup(String xPos, String yPos) {
        StringBuffer markup = new StringBuffer();

        // The coordinates are appended as given, with no validation or conversion, so the caller
        // decides their format.
        markup.append("{{");
        markup.append("xPos");
        markup.append(":");
        markup.append(xPos);
        markup.append(",");
        markup.append("yPos");
        markup.append(":");
        markup.append(yPos);
        // The closing double brace mirrors the opening pair, so the markup forms one
        // self-contained token wherever it is placed.
        markup.append("}}");

        return markup.toString();
    }
}
