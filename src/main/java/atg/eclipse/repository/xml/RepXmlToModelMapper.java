package atg.eclipse.repository.xml;

import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.Expression;
import atg.eclipse.repository.model.IAttributeTagHolder;
import atg.eclipse.repository.model.ICommentNode;
import atg.eclipse.repository.model.IOptionHolder;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.model.xmlbeans.AttributeDocument;
import atg.eclipse.repository.model.xmlbeans.DerivationDocument;
import atg.eclipse.repository.model.xmlbeans.GsaTemplateDocument;
import atg.eclipse.repository.model.xmlbeans.HeaderDocument;
import atg.eclipse.repository.model.xmlbeans.ItemDescriptorDocument;
import atg.eclipse.repository.model.xmlbeans.OptionDocument;
import atg.eclipse.repository.model.xmlbeans.PropertyDocument;
import atg.eclipse.repository.model.xmlbeans.TableDocument;
import atg.eclipse.repository.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.XmlException;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** The mapper of repository xml to repository model.
* Parses XML using xmlbeans and the xml beans classes generated from the repository schema.
*/
public class RepXmlToModelMapper extends XmlToModelMapper {
/** Label to identify class version. */
  protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/xml/RepXmlToModelMapper.java#1 $$Change: 735822 $";

  /** List of item nodes created while parsing xml. */
  private List itemList = new ArrayList();
  
  /** Item editor state information (positions, collapsed state, comment visibility) created while parsing xml. */
  Hashtable itemEditorStateInfo = new Hashtable();
  
  /** Property editor state information (collapsed state) created while parsing xml. */
  Hashtable propertyEditorStateInfo = new Hashtable();

  /**
   * Parses the input XML file into a repository model.
   * @param  pStream input stream from the .xml file
   * @param  pTopLevelStream input stream from the .xml file for top level pre-combined file
   * @param  pXmlcombinemode true if combining pre-combined files while parsing
   * @return repository model object
   * @exception  XmlException     if error occurs in xml processing 
   */
  public Repository xmlFileToModel(InputStream pStream, InputStream pTopLevelStream, boolean pXmlcombinemode) throws XmlException{
    Repository rep = null;
    try {
      //gsa is created from the .xml with xmlbeans.
      GsaTemplateDocument gsa = GsaTemplateDocument.Factory.parse(pStream);  
      GsaTemplateDocument.GsaTemplate root = gsa.getGsaTemplate();
      rep = new Repository("") ; //creates root of the Repository Model Object, requires the repository name.
      // Replaces the empty placeholder name with the header name, or with "default" when there is
      // no header or its name is empty.
      repositoryXmlToModel(rep, root);
      
      //get editor state information with item and property positions
      parseEditorStateInfo(gsa.toString());
      
      //process the item descriptors
      ItemDescriptorDocument.ItemDescriptor[] itemDescriptor = root.getItemDescriptorArray();
      
      // Editor state must already be parsed here, because each item, property and table property
      // looks up its position and collapsed state in the tables filled above.
      for(int i=0; i<itemDescriptor.length; i++){
        itemDescriptorXmlToModel(itemDescriptor[i], rep, pXmlcombinemode);
      }
      
      // Null outside combine mode. It is only read when combine mode is on.
      Set topLevelComments = null;
      
      //if combining pre-combined files, get comments from top level pre-combined file
      if(pXmlcombinemode){
        // Never null. With no top-level stream the set is empty, so in combine mode every comment
        // then becomes read-only, and the contains check below always has a set to query.
        topLevelComments = extractTopLevelComments(pTopLevelStream);
      }

      //add comments to repository
      Iterator it = getCommentsList().iterator();
      // Comments are attached only after every item descriptor has been mapped. The editable flag
      // is decided per comment text.
      while(it.hasNext()){
        Hashtable commentInfo = (Hashtable)it.next();
        Item item = (Item)commentInfo.get("item");
        String commentText = (String)commentInfo.get("commenttext");

        //the comment node contains the comment text and
        //has the location of the comment to possibly write out original xml formatting on save
        ICommentNode node = (ICommentNode)commentInfo.get("node");
        
        //by default, a comment is editable
        boolean iseditable = true;
        
        //if combining pre-combined files and comment is not a top level comment, then it is not editable
        if(pXmlcombinemode && !topLevelComments.contains(commentText)){
          iseditable = false;
        }
        addComment(commentText, node, rep, item, iseditable);
      }
      
      // Runs after every item and comment has been added to the repository.
      ConnectionCreator connCreator = new ConnectionCreator(rep);
      connCreator.createConnections();
      
      //set visible comments in item
      //begin with checking children in repository as list of item nodes may not be the same as children nodes
      Iterator itemdesciter = rep.getChildren().iterator();

      // Children may include nodes other than items, hence the type check below. Comment
      // visibility was already set per item while mapping descriptors, and it is applied again
      // here once comments are attached and connections created.
      while(itemdesciter.hasNext()){
        Object obj = itemdesciter.next();
        
        if(obj instanceof Item){
          Item item = (Item)obj;         
          // Lookup is by item name, so items sharing a name, such as several unnamed descriptors
          // defaulted to "item", all get the same state.
          ItemStateInfo editorStateInfo = ((ItemStateInfo)itemEditorStateInfo.get(item.getName()));
          
          //editor state info might not exist for this item
          if(editorStateInfo != null){          
            // The stored flag is always "true" or "false", as written by parseEditorStateInfo.
            item.setVisibleComments( editorStateInfo.visibleComments.equals("true") );
          }
        }
      }
      
    }
    catch (IOException e) {
      // On an IOException the returned model may be null, if the main parse failed, or fully
      // mapped but without comments, if reading the top-level stream failed. XmlException is not
      // caught and reaches the caller.
      Util.handleException(e);
    }

    return rep;
  }

  /**
   * Gets the comments from the top level pre-combined repository
   * @param  pTopLevelStream input stream from the .xml file for top level pre-combined file
   * @return set of comments
   * @exception  IOException     if error occurs while reading file 
   * @exception  XmlException     if error occurs processing file
   */
  private Set extractTopLevelComments(InputStream pTopLevelStream) throws IOException, XmlException {
      //parse top level pre-combined file
      //add comments to a set
      Set topLevelComments = new HashSet();
      
      //need top level stream to process combined xml file
      if(pTopLevelStream == null){
        //return empty set, just in case
        return topLevelComments;
      }
      
      // The top-level file is parsed on its own, and its parse errors propagate out of
      // xmlFileToModel.
      GsaTemplateDocument toplevel = GsaTemplateDocument.Factory.parse(pTopLevelStream);
      GsaTemplateDocument.GsaTemplate toplevelroot = toplevel.getGsaTemplate();
      
      // Visits the same element kinds that the main parse gives comments to, except options and
      // derivations. A comment above one of those counts as top-level only if identical text also
      // stands above a visited element.
      ItemDescriptorDocument.ItemDescriptor[] itemDescriptor = toplevelroot.getItemDescriptorArray();
      
      //process all nodes that can be commented
        for(int i=0; i<itemDescriptor.length; i++) {
            processTopLevelComments(itemDescriptor[i].getDomNode(), topLevelComments);

            AttributeDocument.Attribute[] attributeTags = itemDescriptor[i].getAttributeArray();

            for(int j=0; j<attributeTags.length; j++) {
                processTopLevelComments(attributeTags[j].getDomNode(), topLevelComments);
            }

            PropertyDocument.Property[] transientProperty = itemDescriptor[i].getPropertyArray();

            for(int j=0; j<transientProperty.length; j++) {
                processTopLevelComments(transientProperty[j].getDomNode(), topLevelComments);
            }

            TableDocument.Table[] table = itemDescriptor[i].getTableArray();

            for(int j=0; j<table.length; j++) {
                processTopLevelComments(table[j].getDomNode(), topLevelComments);

                AttributeDocument.Attribute[] tableAttributeTags = table[j].getAttributeArray();

                for(int k=0; k<tableAttributeTags.length; k++) {
                    processTopLevelComments(tableAttributeTags[k].getDomNode(), topLevelComments);
                }

                PropertyDocument.Property[] tableProperty = table[j].getPropertyArray();

                for(int k=0; k<tableProperty.length; k++) {
                    processTopLevelComments(tableProperty[k].getDomNode(), topLevelComments);
                }
            }
        }

      return topLevelComments;
  }
  
  /**
   * Find comments in the xml and put them in a set of strings
   * They will be used to determine whether a node and its comments are editable 
   * in the editor
   * @param  pNode xml node
   * @param  pTopLevelComments set of comments
   */
  private void processTopLevelComments(Node pNode, Set pTopLevelComments){

    //look for comments located directly above the node
    //but exit while loop if there is no previous sibling
    //or if the comment is not continguous (i.e. not all directly above the node, any other elements stop the search)
    boolean exit = false;
    
    //continue to move up the tree to find previous siblings until an element is found
    while(pNode.getPreviousSibling() != null && !exit){
      pNode = pNode.getPreviousSibling();
      
      // Walks back over the run of nodes above the element. Text nodes such as whitespace are
      // passed over, each comment is collected, and the first element ends the search. Example:
      // <!-- a --> <!-- b --> <property> adds "a" and "b".
      if(pNode.getNodeType() == Node.COMMENT_NODE){
        //remove comment position information from node
        //this makes future text comparisons easier and more reliable
        String comment = pNode.getNodeValue();        
        comment = removeCommentPositionMarkup(comment);
        // Stored trimmed and without position markup, since membership is later tested by exact
        // string equality.
        pTopLevelComments.add(comment.trim());
      }
      else if(pNode.getNodeType() == Node.ELEMENT_NODE){
        //once an element is reached, stop
        exit = true;
      }
    }
  }

  /**
   * Parses the input editor state information
   * @param  pXml data nodes from xml document
   */
  private void parseEditorStateInfo(String pXml) {
    /* Parse data from the last comment starting with EDITORSTATEINFO_COMMENTSTART, up to "-->":
       for items
       I:<item_name>:<x>:<y>:<collapsed>:<showcomments>
       for properties
       P:<property_name>:<collapsed>
       entries are separated by ','

       where <item_name>   is item name
             <x>   is x coordinate of this item
             <y>   is y coordinate of this item
             <collapsed>   is 1 if collapsed, 0 if not collapsed
       for properties
             <property_name>   is item.property format (item name + '.' + property name
             <collapsed>   is 1 if collapsed, 0 if not collapsed
       <showcomments> is 1 if enabled, 0 if diabled
       Entries with an unexpected number of fields are ignored.

       A valid entry list could be this one:
        I:user:65:18:0:0,P:user.activationStatus:1,P:user.birthDate:0
    */
    if(pXml.lastIndexOf(ModelToXmlMapper.EDITORSTATEINFO_COMMENTSTART) != -1){
      // Only the last marker counts, so a later state comment overrides earlier ones. A "-->" must
      // follow that marker, and the text between the two is the entry list.
      String editorState = pXml.substring(pXml.lastIndexOf(ModelToXmlMapper.EDITORSTATEINFO_COMMENTSTART));
      editorState = editorState.substring(0,editorState.indexOf("-->"));
      editorState = editorState.substring(ModelToXmlMapper.EDITORSTATEINFO_COMMENTSTART.length());

      // Entries are split on ',' with no trimming. A space after a comma makes the next entry miss
      // its "I:" or "P:" prefix, so it is skipped. A name containing ',' or ':' breaks its entry.
      String[] positionInfos = editorState.split(",");

      for(int i=0; i<positionInfos.length; i++) {
        if(positionInfos[i].startsWith("I:")) {
          String[] info = positionInfos[i].split(":");
          // Example: "I:user:65:18:0:0" splits into six fields, giving name "user", x "65", y
          // "18", collapsed "false" and visible comments "false". String.split drops trailing
          // empty fields, so "I:user:65:18:0:" yields five and is ignored.
          if(info.length == 6) {
            ItemStateInfo itemInfo  = new ItemStateInfo();
            itemInfo.name           = info[1];
            itemInfo.xpos           = info[2];
            itemInfo.ypos           = info[3];
            // Only "1" means true. Any other flag value, including "true", is stored as "false".
            itemInfo.collapsed      = info[4].equals("1")?"true":"false";
            itemInfo.visibleComments= info[5].equals("1")?"true":"false";

            // Keyed by item name, so a later entry with the same name replaces the earlier one.
            itemEditorStateInfo.put(itemInfo.name, itemInfo);
          }
        }
        else if(positionInfos[i].startsWith("P:")) {
          String[] info = positionInfos[i].split(":");
          // Example: "P:user.activationStatus:1" yields key "user.activationStatus" with collapsed
          // "true". The key must equal the parent name plus '.' plus property name used when
          // properties are mapped.
          if(info.length == 3) {
            PropertyStateInfo propertyInfo  = new PropertyStateInfo();
            propertyInfo.name       = info[1];
            propertyInfo.collapsed  = info[2].equals("1")?"true":"false";

            propertyEditorStateInfo.put(propertyInfo.name, propertyInfo);
          }
        }
      }
    }
  }

  /**
   * Populates the header node attributes from the xml file into the model object.
   * @param  pRep model object
   * @param  pRoot data nodes from xml document
   */
  private void repositoryXmlToModel(Repository pRep, GsaTemplateDocument.GsaTemplate pRoot){
    // These defaults apply when there is no header. The name also falls back to "default" when the
    // header name is empty.
    String name = "default";//*Default values*
    String author = "";
    String version = "";
    String description = "";
    List attributes = new ArrayList();

    //process the header parameters, if there are any.  Use schema and API to access.
    HeaderDocument.Header header = pRoot.getHeader();
    
    if (header != null){  //only look at these if there is a header
      pRep.setDocProperties(header.documentProperties());
      name = Util.stripXmlFragment(header.getName());
      
      if(name.equals("")) 
        name = "default";       

      // Only the first author element is kept, and later ones are dropped.
      String[] authors = header.getAuthorArray(); //only the first author is used
      
      if (authors.length > 0)
        author = Util.stripXmlFragment(authors[0]);
      
      version = Util.stripXmlFragment(header.getVersion());
      description = Util.stripXmlFragment(header.getDescription());
    }

    pRep.setName(name);
    // Attributes are stored in the order name, author, version, description.
    attributes.add(new Attribute("name", name, pRep));
    attributes.add(new Attribute("author", author, pRep));
    attributes.add(new Attribute("version", version, pRep));
    attributes.add(new Attribute("description", description, pRep));
    pRep.setAttributeList(attributes);
  }

  /**
  * Walks the xml model and creates the nodes for the model representation.
  * @param pItemDescriptor the element being mapped to the new node
  * @param pModelRep the node being built
  * @param pXmlcombinemode true if combining pre-combined files while parsing
  * @return <code>Repository</code> modified Repository with element added
  */
  public Repository itemDescriptorXmlToModel(ItemDescriptorDocument.ItemDescriptor pItemDescriptor, Repository pModelRep, boolean pXmlcombinemode){
    List attributes = new ArrayList();
    Point commentsLocation = null;   
    String name = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getName());

    // An unnamed descriptor gets the name "item". Several such descriptors share that name, and
    // with it one editor state entry.
    if(name.equals(""))
      name = "item";

    Item modelItem = new Item(name, pModelRep);     //name is always the first attribute

    Util.addNewAttribute("name", name, attributes, modelItem);
    String displayName = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getDisplayName());
    Util.addNewAttribute("display-name", displayName, attributes, modelItem);        
    String displayNameResource = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getDisplayNameResource());
    Util.addNewAttribute("display-name-resource", displayNameResource, attributes, modelItem);        
    // Read from the raw DOM attribute. It is the empty string when no default attribute is
    // present.
    String defaultStr = Util.getString(getArributeValueFromNodeNamedDefault(pItemDescriptor.getDomNode()));
    Util.addNewAttribute("default", defaultStr, attributes, modelItem);    
    String superType = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getSuperType());
    Util.addNewAttribute("super-type", superType, attributes, modelItem);
    String subTypeProperty = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getSubTypeProperty());
    Util.addNewAttribute("sub-type-property", subTypeProperty, attributes, modelItem);
    String subTypeValue = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getSubTypeValue());
    Util.addNewAttribute("sub-type-value", subTypeValue, attributes, modelItem);
    String copyFrom = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getCopyFrom());
    Util.addNewAttribute("copy-from", copyFrom, attributes, modelItem);
    String content = Util.getString(pItemDescriptor.getContent());
    Util.addNewAttribute("content", content, attributes, modelItem);
    String folder = Util.getString(pItemDescriptor.getFolder());
    Util.addNewAttribute("folder", folder, attributes, modelItem);
    String useIdForPath = Util.getString(pItemDescriptor.getUseIdForPath());
    Util.addNewAttribute("use-id-for-path", useIdForPath, attributes, modelItem);
    String contentNameProperty = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getContentNameProperty());
    Util.addNewAttribute("content-name-property", contentNameProperty, attributes, modelItem);
    String contentPathProperty = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getContentPathProperty());
    Util.addNewAttribute("content-path-property", contentPathProperty, attributes, modelItem);
    String contentProperty = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getContentProperty());
    Util.addNewAttribute("content-property", contentProperty, attributes, modelItem);
    String contentLengthProperty = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getContentLengthProperty());
    Util.addNewAttribute("content-length-property", contentLengthProperty, attributes, modelItem);
    String contentChecksumProperty = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getContentChecksumProperty());
    Util.addNewAttribute("content-checksum-property", contentChecksumProperty, attributes, modelItem);
    String folderIdProperty = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getFolderIdProperty());
    Util.addNewAttribute("folder-id-property", folderIdProperty, attributes, modelItem);
    String lastModifiedProperty = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getLastModifiedProperty());
    Util.addNewAttribute("last-modified-property", lastModifiedProperty, attributes, modelItem);
    String displayProperty = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getDisplayProperty());
    Util.addNewAttribute("display-property", displayProperty, attributes, modelItem);
    String versionProperty = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getVersionProperty());
    Util.addNewAttribute("version-property", versionProperty, attributes, modelItem);
    String hidden = Util.getString(pItemDescriptor.getHidden());
    Util.addNewAttribute("hidden", hidden, attributes, modelItem);    
    String expert = Util.getString(pItemDescriptor.getExpert());
    Util.addNewAttribute("expert", expert, attributes, modelItem);
    String writable = Util.getString(pItemDescriptor.getWritable());
    Util.addNewAttribute("writable", writable, attributes, modelItem);
    String description = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getDescription());
    Util.addNewAttribute("description", description, attributes, modelItem);
    String descriptionResource = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getDescriptionResource());
    Util.addNewAttribute("description-resource", descriptionResource, attributes, modelItem);
    String cacheMode = Util.getString(pItemDescriptor.getCacheMode());
    Util.addNewAttribute("cache-mode", cacheMode, attributes, modelItem);
    String idSpaceName = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getIdSpaceName());
    Util.addNewAttribute("id-space-name", idSpaceName, attributes, modelItem);
    String idSpaceNames = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getIdSpaceNames());
    Util.addNewAttribute("id-space-names", idSpaceNames, attributes, modelItem);
    String textSearchProperties = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getTextSearchProperties());
    Util.addNewAttribute("text-search-properties", textSearchProperties, attributes, modelItem);
    String itemCacheSize = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getItemCacheSize());
    Util.addNewAttribute("item-cache-size", itemCacheSize, attributes, modelItem);    
    String itemCacheTimeout = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getItemCacheTimeout());
    Util.addNewAttribute("item-cache-timeout", itemCacheTimeout, attributes, modelItem);
    String itemExpireTimeout = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getItemExpireTimeout());
    Util.addNewAttribute("item-expire-timeout", itemExpireTimeout, attributes, modelItem);
    String queryCacheSize = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getQueryCacheSize());
    Util.addNewAttribute("query-cache-size", queryCacheSize, attributes, modelItem);
    String queryExpireTimeout = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getQueryExpireTimeout());
    Util.addNewAttribute("query-expire-timeout", queryExpireTimeout, attributes, modelItem);
    String idSeparator = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getIdSeparator());
    Util.addNewAttribute("id-separator", idSeparator, attributes, modelItem);
    String versionable = Util.getString(pItemDescriptor.getVersionable());
    Util.addNewAttribute("versionable", versionable, attributes, modelItem);
    String contextMembershipProperty = Util.getString(pItemDescriptor.getContextMembershipProperty());
    Util.addNewAttribute("context-membership-property", contextMembershipProperty, attributes, modelItem);

    modelItem.setAttributeList(attributes);
    ItemStateInfo editorStateInfo = ((ItemStateInfo)itemEditorStateInfo.get(modelItem.getName()));            
    
    if(editorStateInfo != null) {
      // Only an item with saved state gets bounds. Without it, commentsLocation stays null.
      Rectangle initialPos = setInitialPosition(modelItem, editorStateInfo.xpos, editorStateInfo.ypos);
      commentsLocation = initialPos.getLocation();
    }

    pModelRep.addChild(modelItem);   //add the child at the right position in the tree
    itemList.add(modelItem);
    //add comments, if any exist
    processComments(pItemDescriptor.getDomNode(), modelItem , pModelRep, modelItem, pXmlcombinemode);

    //process attribute tags
    AttributeDocument.Attribute[] attributeTags = pItemDescriptor.getAttributeArray();

    for(int i=0; i<attributeTags.length; i++) {
      // The holder is returned as given, so the reassignment keeps the same item.
      modelItem = (Item)attributeTagXmlToModel(attributeTags[i], modelItem, modelItem, pModelRep, pXmlcombinemode);
    }

    //process properties
    PropertyDocument.Property[] transientProperty = pItemDescriptor.getPropertyArray();

    for(int j=0; j<transientProperty.length; j++) {
      modelItem = transientPropertyXmlToModel(transientProperty[j], modelItem, commentsLocation, pModelRep, pXmlcombinemode);
    }

    //process tables
    TableDocument.Table[] table = pItemDescriptor.getTableArray();

    for(int k=0; k<table.length; k++) {
      modelItem = tableXmlToModel(table[k], modelItem, commentsLocation, pModelRep, pXmlcombinemode);
    }

    if(editorStateInfo != null) {
      // new Boolean(String) is true only for "true", ignoring case, which matches the flags
      // produced by parseEditorStateInfo. Applied after attribute tags, properties and tables have
      // been added.
      modelItem.setCollapsed(new Boolean(editorStateInfo.collapsed));
      modelItem.setVisibleComments(new Boolean(editorStateInfo.visibleComments));
    }

    return pModelRep;
  }

  /**
   * Parses initial item position.
   * @param pModelItem Item Model Object
   * @param pXpos X coordinate
   * @param pYpos Y coordinate
   * @return Rectangle object
   */
  private Rectangle setInitialPosition(Item pModelItem, String pXpos, String pYpos) {
    Rectangle bounds;
    bounds = new Rectangle();

    try {
      // Both coordinates are parsed before either is assigned, so a bad value leaves the rectangle
      // at (0,0) and the item's bounds unset. Example: "65" and "18" give x 65 and y 18, with
      // width and height left at 0.
      Integer x = new Integer(pXpos);
      Integer y = new Integer(pYpos);
      bounds.x = x.intValue();
      bounds.y = y.intValue();

      //set initial item position
      pModelItem.setBounds(bounds);
    } catch (NumberFormatException e) {
      //ignore parsing errors and use defaults
    }

    return bounds;
  }

  /**
   * Returns property name. Default name is used if property name is invalid.
   * @param pProperty xml property object
   * @return property name
   */
  private String getPropertyName(PropertyDocument.Property pProperty){    
    String name = Util.getXmlSimpleTypeStringValue(pProperty.getName());
    
    if(name.equals("")) 
      name = "property";
      
    return name;    
  }

  /**
   * Gets 'default' attribute from a node
   * @param pNode xml node
   * @return default attribute value - returns empty string if there is no default attribute value in the node
   */
  private String getArributeValueFromNodeNamedDefault(Node pNode){
    String value = "";
    // Callers pass element nodes. For other node types, DOM getAttributes returns null.
    NamedNodeMap map = pNode.getAttributes();
    Node defaultAtty = map.getNamedItem("default");

    if (defaultAtty != null){ 
      value = defaultAtty.getNodeValue();
    }

    return value;
  }

  /**
   * Returns property attributes list.
   * @param pProperty xml property object
   * @return list of attributes
   */
  private List getPropertyAttributes(PropertyDocument.Property pProperty, Property pModelProperty){
    List attributes = new ArrayList();
    Util.addNewAttribute("name", getPropertyName(pProperty), attributes, pModelProperty); //name is always the first attribute
    String columnName = Util.getXmlSimpleTypeStringValue(pProperty.getColumnName());
    Util.addNewAttribute("column-name", columnName, attributes, pModelProperty);
    String columnNames = Util.getXmlSimpleTypeStringValue(pProperty.getColumnNames());
    Util.addNewAttribute("column-names", columnNames, attributes, pModelProperty);
    String propertyType = Util.getXmlSimpleTypeStringValue(pProperty.getPropertyType());
    Util.addNewAttribute("property-type", propertyType, attributes, pModelProperty);
    String dataType = Util.getXmlSimpleTypeStringValue(pProperty.getDataType());
    Util.addNewAttribute("data-type", dataType, attributes, pModelProperty);
    String dataTypes = Util.getXmlSimpleTypeStringValue(pProperty.getDataTypes());
    Util.addNewAttribute("data-types", dataTypes, attributes, pModelProperty);
    String itemType = Util.getXmlSimpleTypeStringValue(pProperty.getItemType());
    Util.addNewAttribute("item-type", itemType, attributes, pModelProperty);
    String sqlType = Util.getXmlSimpleTypeStringValue(pProperty.getSqlType());
    Util.addNewAttribute("sql-type", sqlType, attributes, pModelProperty);
    String sqlTypes = Util.getXmlSimpleTypeStringValue(pProperty.getSqlTypes());
    Util.addNewAttribute("sql-types", sqlTypes, attributes, pModelProperty);
    String componentItemType = Util.getXmlSimpleTypeStringValue(pProperty.getComponentItemType());
    Util.addNewAttribute("component-item-type", componentItemType, attributes, pModelProperty);
    String componentDataType = Util.getXmlSimpleTypeStringValue(pProperty.getComponentDataType());
    Util.addNewAttribute("component-data-type", componentDataType, attributes, pModelProperty);
    String displayName = Util.getXmlSimpleTypeStringValue(pProperty.getDisplayName());
    Util.addNewAttribute("display-name", displayName, attributes, pModelProperty);
    String displayNameResource = Util.getXmlSimpleTypeStringValue(pProperty.getDisplayNameResource());    
    Util.addNewAttribute("display-name-resource", displayNameResource, attributes, pModelProperty);
    String description = Util.getXmlSimpleTypeStringValue(pProperty.getDescription());
    Util.addNewAttribute("description", description, attributes, pModelProperty);
    String descriptionResource = Util.getXmlSimpleTypeStringValue(pProperty.getDescriptionResource());    
    Util.addNewAttribute("description-resource", descriptionResource, attributes, pModelProperty);
    String required = Util.getString(pProperty.getRequired());
    Util.addNewAttribute("required", required, attributes, pModelProperty);
    String readable = Util.getString(pProperty.getReadable());    
    Util.addNewAttribute("readable", readable, attributes, pModelProperty);
    String writable = Util.getString(pProperty.getWritable());
    Util.addNewAttribute("writable", writable, attributes, pModelProperty);    
    String queryable = Util.getString(pProperty.getQueryable());
    Util.addNewAttribute("queryable", queryable, attributes, pModelProperty);
    String defaultStr = Util.getString(getArributeValueFromNodeNamedDefault(pProperty.getDomNode()));
    Util.addNewAttribute("default", defaultStr, attributes, pModelProperty);
    String hidden = Util.getString(pProperty.getHidden());
    Util.addNewAttribute("hidden", hidden, attributes, pModelProperty);
    String expert = Util.getString(pProperty.getExpert());
    Util.addNewAttribute("expert", expert, attributes, pModelProperty);
    String editorClass = Util.getXmlSimpleTypeStringValue(pProperty.getEditorClass());
    Util.addNewAttribute("editor-class", editorClass, attributes, pModelProperty);
    String category = Util.getXmlSimpleTypeStringValue(pProperty.getCategory());
    Util.addNewAttribute("category", category, attributes, pModelProperty);
    String categoryResource = Util.getXmlSimpleTypeStringValue(pProperty.getCategoryResource());
    Util.addNewAttribute("categoryResource", categoryResource, attributes, pModelProperty);
    String cascade = Util.getXmlSimpleTypeStringValue(pProperty.getCascade());
    Util.addNewAttribute("cascade", cascade, attributes, pModelProperty);
    String repository = Util.getXmlSimpleTypeStringValue(pProperty.getRepository());
    Util.addNewAttribute("repository", repository, attributes, pModelProperty);
    String cacheMode = Util.getString(pProperty.getCacheMode());
    Util.addNewAttribute("cache-mode", cacheMode, attributes, pModelProperty);
    String group = Util.getXmlSimpleTypeStringValue(pProperty.getGroup());
    Util.addNewAttribute("group", group, attributes, pModelProperty);
    
    return attributes;
  }

  /**
   * Walks the xml model and creates the nodes for the model representation.
   * @param transientProperty xml item descriptor <code>Property</code> Object
   * @param modelItem model's <code>Item</code> Object to which will be child added
   * @param initialCommentsLocation initial data for table comments location
   * @param modelRep model root node
   * @param xmlcombinemode true if combining pre-combined files while parsing
   * @return <code>Item</code> modified Item with element added
   */
  public Item transientPropertyXmlToModel(PropertyDocument.Property transientProperty, Item modelItem, Point initialCommentsLocation, Repository modelRep, boolean xmlcombinemode){
    Property modelProp = new Property(getPropertyName(transientProperty), true);
    modelProp.setAttributeList(getPropertyAttributes(transientProperty, modelProp));    
    // Attached before its attribute tags, options and derivation are mapped, and before the state
    // lookup that reads its parent.
    modelItem.addExistingProperty(modelProp);
    
    processComments(transientProperty.getDomNode(), modelProp, modelRep, modelItem, xmlcombinemode);    
    AttributeDocument.Attribute[] attributeTags = transientProperty.getAttributeArray();
    
    for(int i=0; i<attributeTags.length; i++) {
      modelProp = (Property) attributeTagXmlToModel(attributeTags[i], modelProp, modelItem, modelRep, xmlcombinemode);
    }
    
    OptionDocument.Option [] options = transientProperty.getOptionArray();
    
    for(int i=0; i<options.length; i++) {
      modelProp = (Property) optionXmlToModel(options[i], modelProp, modelItem, modelRep, xmlcombinemode);
    }
    
    DerivationDocument.Derivation derivation = transientProperty.getDerivation();
    // Returns the property unchanged when there is no derivation element.
    modelProp = derivationXmlToModel(derivation, modelProp, modelItem, modelRep, xmlcombinemode);
    // The key is the parent's name and the property name joined by '.', the same form as the "P:"
    // entries, for example "user.birthDate".
    PropertyStateInfo editorStateInfo = (PropertyStateInfo)propertyEditorStateInfo.get(modelProp.getParent().getName() + "." + modelProp.getName());

    if(editorStateInfo != null) {
      modelProp.setCollapsed(new Boolean(editorStateInfo.collapsed));
    }

    return modelItem;
  }

  /**
   * Walks the xml model and creates the nodes for the model representation.
   * @param xmlDerivation xml property <code>Derivation</code> Object
   * @param modelProp model's <code>Property</code> Object to which the derivation is added
   * @param modelItem model's <code>Item</code> Object this derivation belongs to
   * @param modelRep model root node
   * @param xmlcombinemode true if combining pre-combined files while parsing
   * @return <code>Property</code> modified Property with element added
   */
  private Property derivationXmlToModel(DerivationDocument.Derivation xmlDerivation, Property modelProp, Item modelItem, Repository modelRep, boolean xmlcombinemode) {
    if(xmlDerivation == null) {
      return modelProp;
    }
    
    Derivation modelDerivation = new Derivation();
    // Every derivation is named "derivation", whatever the XML holds. Expressions are added in
    // document order.
    modelDerivation.setName("derivation");
    List attributes = new ArrayList();
    Util.addNewAttribute("name", "derivation", attributes, modelDerivation);
    String method = Util.getXmlSimpleTypeStringValue(xmlDerivation.getMethod());
    Util.addNewAttribute("method", method, attributes, modelDerivation);
    String usermethod = Util.getXmlSimpleTypeStringValue(xmlDerivation.getUserMethod());
    Util.addNewAttribute("usermethod", usermethod, attributes, modelDerivation);
    String overrideproperty = Util.getXmlSimpleTypeStringValue(xmlDerivation.getOverrideProperty());
    Util.addNewAttribute("overrideproperty", overrideproperty, attributes, modelDerivation);
    modelDerivation.setAttributeList(attributes);
    modelProp.addExistingDerivation(modelDerivation);
    
    processComments(xmlDerivation.getDomNode(), modelDerivation, modelRep, modelItem, xmlcombinemode);
    
    String [] expressions = xmlDerivation.getExpressionArray();
    
    for(int i=0; i<expressions.length; i++) {
      modelDerivation = expressionXmlToModel(expressions[i], modelDerivation, modelRep);
    }
    
    return modelProp;
  }

  /**
   * Creates a model expression from the xml expression and adds it to the derivation.
   * @param xmlExpression xml expression text
   * @param modelDerivation model's <code>Derivation</code> Object to which will be child added
   * @param modelRep model root node
   * @return <code>Derivation</code> modified Derivation with element added
   */
  private Derivation expressionXmlToModel(String xmlExpression, Derivation modelDerivation, Repository modelRep) {
    Expression modelExpression = new Expression(Util.stripXmlFragment(xmlExpression));
    modelDerivation.addExpression(modelExpression);

    return modelDerivation;
  }

  /**
   * Returns attribute tag name. Default name is used if attribute tag name is invalid.
   * @param attributeTag xml attribute tag Object
   * @return attribute tag name
   */
  private String getAttributeTagName(AttributeDocument.Attribute attributeTag) {
    String name = Util.getXmlSimpleTypeStringValue(attributeTag.getName());
    
    // An unnamed attribute tag gets the name "attributeTag", so several unnamed tags share it.
    if (name.equals("")) 
      
      name = "attributeTag";
      
    return name;    
  }
  
  /**
   * Returns attribute tag attributes list.
   * @param attributeTag xml attribute tag Object
   * @return list of attributes
   */
  private List getAttributeTagAttributes(AttributeDocument.Attribute attributeTag, AttributeTag modelAttributeTag){
    List attributes = new ArrayList();
    Util.addNewAttribute("name", getAttributeTagName(attributeTag), attributes, modelAttributeTag); //name is always the first attribute
    String value = Util.getXmlSimpleTypeStringValue(attributeTag.getValue());
    Util.addNewAttribute("value", value, attributes, modelAttributeTag);
    String bean = Util.getXmlSimpleTypeStringValue(attributeTag.getBean());
    Util.addNewAttribute("bean", bean, attributes, modelAttributeTag);    
    String dataType = Util.getXmlSimpleTypeStringValue(attributeTag.getDataType());
    Util.addNewAttribute("data-type", dataType, attributes, modelAttributeTag);    
    return attributes;
  }  
  
  /**
   * Walks the xml model and creates the nodes for the model representation.
   * @param attributeTag xml attribute tag Object
   * @param holder the holder child node, such as an Item, Property, or Table
   * @param modelItem model's <code>Item</code> Object this attribute tag belongs to
   * @param modelRep model root node
   * @param xmlcombinemode true if combining pre-combined files while parsing
   * @return <code>IAttributeTagHolder</code> - modified holder node with element added
   */
  public IAttributeTagHolder attributeTagXmlToModel(AttributeDocument.Attribute attributeTag, 
                                                    IAttributeTagHolder holder, Item modelItem, 
                                                    Repository modelRep, boolean xmlcombinemode){
    String tagName = getAttributeTagName(attributeTag);
    AttributeTag modelAttributeTag = new AttributeTag(tagName);
    modelAttributeTag.setAttributeList(getAttributeTagAttributes(attributeTag, modelAttributeTag));        
    holder.addExistingAttributeTag(modelAttributeTag);
        
    processComments(attributeTag.getDomNode(), modelAttributeTag, modelRep, modelItem, xmlcombinemode);    
    return holder;
  }

  /**
   * Returns option name. Default name is used if option resource is empty.
   * @param option xml option Object
   * @return option name
   */
  private String getOptionName(OptionDocument.Option option) {
    // The resource attribute doubles as the option's name, which is the value when the resource is
    // empty, and "option" when both are. The resource is also stored as its own attribute.
    String name = Util.getXmlSimpleTypeStringValue(option.getResource());
    
    // without a resource the option is known by its value; the name is copied into the value
    if (name.equals("")) {
      name = Util.getXmlSimpleTypeStringValue(option.getValue());
    }
    if (name.equals("")) {
      name = "option";
    }
    
    return name;    
  }

  /**
   * Returns option attributes list.
   * @param xmlOption xml option Object
   * @param modelOption model option Object
   * @return list of attributes
   */
  private List getOptionAttributes(OptionDocument.Option xmlOption, Option modelOption){
    List attributes = new ArrayList();

    Util.addNewAttribute("name", getOptionName(xmlOption), attributes, modelOption);  //name is always the first attribute

    String value = Util.getXmlSimpleTypeStringValue(xmlOption.getValue());
    Util.addNewAttribute("value", value, attributes, modelOption);
    
    String resource = Util.getXmlSimpleTypeStringValue(xmlOption.getResource());
    Util.addNewAttribute("resource", resource, attributes, modelOption);    
    
    String bean = Util.getXmlSimpleTypeStringValue(xmlOption.getBean());
    Util.addNewAttribute("bean", bean, attributes, modelOption);    
    
    String code = Util.getXmlSimpleTypeStringValue(xmlOption.getCode());  
    Util.addNewAttribute("code", code, attributes, modelOption);    
    
    return attributes;
  }  
  
  /**
   * Walks the xml model and creates the nodes for the model representation.
   * @param option xml <code>Option</code> Object to be mapped to the model Object
   * @param holder model's <code>IOptionHolder</code> Object
   * @param modelItem model's <code>Item</code> Object this option belongs to
   * @param modelRep model root node
   * @param xmlcombinemode true if combining pre-combined files while parsing
   * @return <code>IOptionHolder</code> modified holder node with element added
   */  
  public IOptionHolder optionXmlToModel(OptionDocument.Option option, IOptionHolder holder,
                                       Item modelItem, Repository modelRep, boolean xmlcombinemode){
    Option modelOption = new Option(getOptionName(option));
    modelOption.setAttributeList(getOptionAttributes(option, modelOption));
    holder.addExistingOption(modelOption);    
    processComments(option.getDomNode(), modelOption, modelRep, modelItem, xmlcombinemode);    
    return holder;
  }
  
  /**
   * Walks the xml model and creates the nodes for the model representation.
   * @param xmlTable xml <code>Table</code> Object to be mapped to the model Object
   * @param modelItem model's <code>Item</code> Object this table belongs to
   * @param initialCommentsLocation initial data for table comments location
   * @param modelRep model root node
   * @param xmlcombinemode true if combining pre-combined files while parsing
   * @return <code>Item</code> modified holder node with element added
   */    
  public Item tableXmlToModel(TableDocument.Table xmlTable, Item modelItem, Point initialCommentsLocation, Repository modelRep, boolean xmlcombinemode){
    List attributes = new ArrayList();    
    String name = Util.getXmlSimpleTypeStringValue(xmlTable.getName());

    if(name.equals("")) 
      name = "table";
      
    Table modelTable = new Table(name);   //name is always the first attribute    

    Util.addNewAttribute("name", name, attributes, modelTable);
    String multiColumnName = Util.getXmlSimpleTypeStringValue(xmlTable.getMultiColumnName());
    Util.addNewAttribute("multi-column-name", multiColumnName, attributes, modelTable);
    String type = Util.getString(xmlTable.getType());
    Util.addNewAttribute("type", type, attributes, modelTable);
    String idColumnName = Util.getXmlSimpleTypeStringValue(xmlTable.getIdColumnName());
    Util.addNewAttribute("id-column-name", idColumnName, attributes, modelTable);    
    String idColumnNames = Util.getXmlSimpleTypeStringValue(xmlTable.getIdColumnNames());
    Util.addNewAttribute("id-column-names", idColumnNames, attributes, modelTable);    
    modelTable.setAttributeList(attributes);

    processComments(xmlTable.getDomNode(), modelTable, modelRep, modelItem, xmlcombinemode);    
    AttributeDocument.Attribute[] attributeTags = xmlTable.getAttributeArray();
    
    for(int i=0; i<attributeTags.length; i++) {
      modelTable = (Table) attributeTagXmlToModel(attributeTags[i], modelTable, modelItem, modelRep, xmlcombinemode);
    }

    PropertyDocument.Property[] tableProperty = xmlTable.getPropertyArray();   
      
    for(int x=0; x<tableProperty.length; x++) {
      modelTable = tablePropertyXmlToModel(tableProperty[x], modelTable, modelItem, modelRep, xmlcombinemode);      
    }

    // Unlike properties, the table is attached to the item only after its attribute tags and
    // properties are mapped.
    modelItem.addExistingTable(modelTable);
    return modelItem;
  }  
  
  /**
   * Walks the xml model and creates the nodes for the model representation.
   * @param tableProperty xml <code>Table Property</code> Object to be mapped to the properties of
   * model's <code>Table</code> Object
   * @param modelTable model's <code>Table</code> Object to which properties are added
   * @param modelItem model's <code>Item</code> Object this property belongs to
   * @param modelRep model root node
   * @param xmlcombinemode true if combining pre-combined files while parsing
   * @return <code>Table</code> modified table model Object with property added
   */      
  public Table tablePropertyXmlToModel(PropertyDocument.Property tableProperty, Table modelTable, Item modelItem, Repository modelRep, boolean xmlcombinemode){
    Property modelProp = new Property(getPropertyName(tableProperty), true);
    modelProp.setAttributeList(getPropertyAttributes(tableProperty, modelProp));
    modelTable.addExistingProperty(modelProp);
    processComments(tableProperty.getDomNode(), modelProp, modelRep, modelItem, xmlcombinemode);    
    AttributeDocument.Attribute[] attributeTags = tableProperty.getAttributeArray();
    
    for(int i=0; i<attributeTags.length; i++) {
      modelProp = (Property) attributeTagXmlToModel(attributeTags[i], modelProp, modelItem, modelRep, xmlcombinemode);
    }

    OptionDocument.Option [] options = tableProperty.getOptionArray();
    
    for(int i=0; i<options.length; i++) {
      modelProp = (Property) optionXmlToModel(options[i], modelProp, modelItem, modelRep, xmlcombinemode);
    }
    
    DerivationDocument.Derivation derivation = tableProperty.getDerivation();
    modelProp = derivationXmlToModel(derivation, modelProp, modelItem, modelRep, xmlcombinemode);
    
    // Same key form as for item properties, built from the name of the parent this property was
    // given when added to the table.
    PropertyStateInfo editorStateInfo = (PropertyStateInfo)propertyEditorStateInfo.get(modelProp.getParent().getName() + "." + modelProp.getName());

    if(editorStateInfo != null) {
      modelProp.setCollapsed(new Boolean(editorStateInfo.collapsed));
    }

    return modelTable;
  }

  /**
   * Parses the position as string from the comment in an xml file
   * @param comment comment string
   * @return Point object with x and y coordinates, if unable to parse return x=0, y=0
   */
  private Point parseInitialCommentPosition(String comment){
    Point pos = new Point(0,0);

    try{
      String xSearchString = "{{xPos:";
      String ySearchString = "yPos:";

      // Expects text of the form "{{xPos:<x>,yPos:<y>}}" and uses its last occurrence, so
      // "{{xPos:120,yPos:40}}" gives (120,40). After the x marker, a ',' and a "}}" must follow.
      int index = comment.lastIndexOf(xSearchString);
      if(index == -1){
        return pos;  //no position info - then set position to default (0,0)
      }
      
      String positionInfo = comment.substring(index + xSearchString.length() );
      String xpos = positionInfo.substring(0, positionInfo.indexOf(","));

      index = positionInfo.indexOf(ySearchString);
      positionInfo = positionInfo.substring(index + ySearchString.length());
      String ypos = positionInfo.substring(0, positionInfo.indexOf("}}"));
      // Integer parsing accepts no spaces, so "xPos: 120" falls back to (0,0).
      Integer x = new Integer(xpos);
      Integer y = new Integer(ypos);

      pos = new Point (x.intValue(), y.intValue());
    } 
    catch(NumberFormatException e){
    }
    
    return pos;    
  }  
  
  /**
   * Get the repository header name from the xml file
   * @param stream input file stream
   * @return the repository name, returns empty string if the file has no header
   * @exception  XmlException     if error occurs in xml processing
   */
  public String getHeaderName(InputStream stream) throws XmlException{
    String headerName = "";
    
    try {
       //gsa is created from the .xml with xmlbeans.
       GsaTemplateDocument gsa = GsaTemplateDocument.Factory.parse(stream);
       GsaTemplateDocument.GsaTemplate root = gsa.getGsaTemplate();

       //process the header parameters, if there are any.  Use schema and API to access.
       HeaderDocument.Header header = root.getHeader();
       if (header != null){  //only look at these if there is a header
          // No "default" fallback here. An absent header gives "", and a present header gives its
          // stripped name, which may be empty.
          headerName = Util.stripXmlFragment(header.getName());
       }
    }
    catch (IOException e){
       Util.handleException(e);
    }  
    
     return headerName;
  }
    
  /**
   * Temporary structure holding parsing data for item stored in the editor
   */
  class ItemStateInfo {
    /**
     * Fields are raw strings. Coordinates are parsed later and may be non-numeric, while collapsed
     * and visibleComments hold "true" or "false".
     */
    String name;
    String xpos;
    String ypos;
    String collapsed;
    String visibleComments;
  }

  /**
   * Temporary structure holding parsing data for property stored in the editor
   */
  class PropertyStateInfo {
    /**
     * The name has the form "<parent>.<property>", and collapsed holds "true" or "false".
     */
    String name;
    String collapsed;
  }
} //end RepXmlToModelMapper
