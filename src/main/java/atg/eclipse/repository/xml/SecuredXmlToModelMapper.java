/*
 * Reads a secured repository XML document and attaches its access-control settings to items and
 * properties that already exist in a given repository model. Each item descriptor is matched by
 * name to a model item. Its ACL-related child elements become model objects added to that item,
 * and each of its property elements is matched to a property on the item or one of its tables,
 * which then gets its own ACL objects. While each ACL object is built, the XML comments just
 * before its element are recorded in the inherited comment list. Only after every descriptor is
 * processed are those records turned into comment nodes on the repository.
 */
package atg.eclipse.repository.xml;

import atg.eclipse.repository.model.AclProperty;
import atg.eclipse.repository.model.CreationBaseAcl;
import atg.eclipse.repository.model.CreationGroupAclTemplate;
import atg.eclipse.repository.model.CreationOwnerAclTemplate;
import atg.eclipse.repository.model.DefaultAcl;
import atg.eclipse.repository.model.DescriptorAcl;
import atg.eclipse.repository.model.ICommentNode;
import atg.eclipse.repository.model.ICreationBaseAclHolder;
import atg.eclipse.repository.model.ICreationGroupAclTemplateHolder;
import atg.eclipse.repository.model.ICreationOwnerAclTemplateHolder;
import atg.eclipse.repository.model.IDefaultAclHolder;
import atg.eclipse.repository.model.IDescriptorAclHolder;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.OwnerProperty;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.model.xmlbeans.secured.AclPropertyDocument;
import atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument;
import atg.eclipse.repository.model.xmlbeans.secured.CreationGroupAclTemplateDocument;
import atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument;
import atg.eclipse.repository.model.xmlbeans.secured.DefaultAclDocument;
import atg.eclipse.repository.model.xmlbeans.secured.DescriptorAclDocument;
import atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument;
import atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument;
import atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument;
import atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument;
import atg.eclipse.repository.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.xmlbeans.XmlException;

/**
 * Mapper class that converts secured repository XML into the model.
 */
public class SecuredXmlToModelMapper extends XmlToModelMapper {

    private List commentsList = new ArrayList();

    private List itemList = new ArrayList();

    Hashtable itemEditorStateInfo = new Hashtable();

    Hashtable propertyEditorStateInfo = new Hashtable();

    /**
     * Applies the secured repository definition read from the stream to an existing repository model.
     *
     * @param rep the repository model to extend
     * @param pStream the secured repository XML
     * @param pTopLevelStream unused
     * @param pXmlcombinemode whether the model is built in combine mode (comments become read-only)
     * @return Repository
     * @throws XmlException
     */
    public Repository xmlFileToModel(Repository rep, InputStream pStream, InputStream pTopLevelStream,
        boolean pXmlcombinemode) throws XmlException {
        // The try covers parsing and all mapping. An IOException from reading the stream is
        // printed and passed to Util.handleException, and the repository is still returned with
        // whatever was applied before the failure. An XmlException from parsing is not caught here
        // and reaches the caller.
        try {
            // XMLBeans parses the whole stream into a typed document here. pTopLevelStream is
            // never read by this method.
            SecuredRepositoryTemplateDocument secured = SecuredRepositoryTemplateDocument.Factory.parse(pStream);
            SecuredRepositoryTemplateDocument.SecuredRepositoryTemplate root = secured
                .getSecuredRepositoryTemplate();

            // Descriptors are applied in document order. Each one only modifies an item already in
            // rep, so no new items are ever created from this document.
            ItemDescriptorDocument.ItemDescriptor[] itemDescriptor = root.getItemDescriptorArray();

            for (int i = 0; i < itemDescriptor.length; i++) {
                // The return value is the same repository object that was passed in, so it is
                // ignored here.
                itemDescriptorXmlToModel(itemDescriptor[i], rep, pXmlcombinemode);

            }

            // set the comment after whole model is created
            Iterator it = getCommentsList().iterator();
            // The entries were recorded by processComments during the loop above. getCommentsList
            // is the base-class accessor, so these are the Hashtables that processComments added.
            // Each entry carries the keys "item", "commenttext" and "node", matching what
            // processComments writes.
            while (it.hasNext()) {
                Hashtable commentInfo = (Hashtable) it.next();
                Item item = (Item) commentInfo.get("item");
                String commentText = (String) commentInfo.get("commenttext");
                ICommentNode node = (ICommentNode) commentInfo.get("node");
                // The flag depends only on pXmlcombinemode, so every comment from one call gets
                // the same setting: editable normally, read-only in combine mode.
                boolean iseditable = true;
                if (pXmlcombinemode) {
                    iseditable = false;
                }
                // addComment builds a Comment child of rep, named by at most the first 20
                // characters of the text, and links it by a CommentConnection to the model object
                // whose element the comment preceded.
                addComment(commentText, node, rep, item, iseditable);

            }
        } catch (IOException e) {
            e.printStackTrace();

            Util.handleException(e);
        }

        // This is the same repository that was passed in, now carrying the added ACL objects and
        // the comments.
        return rep;
    }

    // ----------------------------------------------------------------------------------------------------------------------

    /**
     * @param pItemDescriptor
     */
    public Repository itemDescriptorXmlToModel(ItemDescriptorDocument.ItemDescriptor pItemDescriptor,
        Repository pModelRep, boolean pXmlcombinemode) {

        Item modelItem = null;
        // The descriptor name decides which existing model item receives the settings. An empty
        // name is looked up as "item".
        String name = Util.getXmlSimpleTypeStringValue(pItemDescriptor.getName());

        if (name.equals(""))
            name = "item";

		// finding the item with the given name 
        Iterator it = pModelRep.getItems().iterator();
		while(it.hasNext()) {
			Item item=(Item)it.next();
			if(item.getName().equals(name)) {
				modelItem=item;
	            break;
	        } 
		}
		 
        // validate whether this item exists in rep
        if (modelItem == null)
            return pModelRep;

        // -----------------------------------------------------------------------
        DescriptorAclDocument.DescriptorAcl[] descriptorAcls = pItemDescriptor.getDescriptorAclArray();
        // Each helper adds its model object to the holder passed in and returns that same holder.
        // Because modelItem is passed as the holder, the reassignment and the cast always give
        // back the same Item. The blocks run in a fixed order: descriptor ACLs, owner properties,
        // ACL properties, default ACLs, creation base ACLs, owner templates, group templates, then
        // properties. That order fixes the order of additions to the item and of the recorded
        // comments.
        for (int i = 0; i < descriptorAcls.length; i++) {
            modelItem = (Item) descriptorAclXmlToModel(descriptorAcls[i], modelItem, modelItem, pModelRep,
                pXmlcombinemode);
        }

        // -----------------------------------------------------------------------
        OwnerPropertyDocument.OwnerProperty[] ownerPropertys = pItemDescriptor.getOwnerPropertyArray();
        // Owner properties and ACL properties are applied only at item level; propertyXmlToModel
        // has no steps for them.
        for (int i = 0; i < ownerPropertys.length; i++) {
            modelItem = ownerPropertyXmlToModel(ownerPropertys[i], modelItem, modelItem, pModelRep,
                pXmlcombinemode);
        }

        // -----------------------------------------------------------------------
        AclPropertyDocument.AclProperty[] aclPropertys = pItemDescriptor.getAclPropertyArray();
        for (int i = 0; i < aclPropertys.length; i++) {
            modelItem = aclPropertyXmlToModel(aclPropertys[i], modelItem, modelItem, pModelRep,
                pXmlcombinemode);
        }

        // -----------------------------------------------------------------------

        DefaultAclDocument.DefaultAcl[] defaultAcls = pItemDescriptor.getDefaultAclArray();
        // modelItem is passed twice: once as the holder receiving the ACL, and once as the item
        // stored with any recorded comment.
        for (int i = 0; i < defaultAcls.length; i++) {
            modelItem = (Item) defaultAclXmlToModel(defaultAcls[i], modelItem, modelItem, pModelRep,
                pXmlcombinemode);
        }

        // -----------------------------------------------------------------------

        CreationBaseAclDocument.CreationBaseAcl[] creationBaseAcls = pItemDescriptor
            .getCreationBaseAclArray();
        // Same holder-and-item pattern as above; the returned holder is the item itself.
        for (int i = 0; i < creationBaseAcls.length; i++) {
            modelItem = (Item) creationBaseAclXmlToModel(creationBaseAcls[i], modelItem, modelItem,
                pModelRep, pXmlcombinemode);

        }

        // -----------------------------------------------------------------------

        CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate[] creationOwnerAclTemplates = pItemDescriptor
            .getCreationOwnerAclTemplateArray();
        // Same pattern as above; the item is both the holder of the new template object and the
        // owner of its comments.
        for (int i = 0; i < creationOwnerAclTemplates.length; i++) {
            modelItem = (Item) creationOwnerAclTemplateXmlToModel(creationOwnerAclTemplates[i],
                modelItem, modelItem, pModelRep, pXmlcombinemode);

        }

        // -----------------------------------------------------------------------

        CreationGroupAclTemplateDocument.CreationGroupAclTemplate[] creationGroupAclTemplates = pItemDescriptor
            .getCreationGroupAclTemplateArray();
        // Same pattern as above, applied to group templates.
        for (int i = 0; i < creationGroupAclTemplates.length; i++) {
            modelItem = (Item) creationGroupAclTemplateXmlToModel(creationGroupAclTemplates[i], modelItem,
                modelItem, pModelRep, pXmlcombinemode);

        }

        // -----------------------------------------------------------------------

        // finding properties for this item
        PropertyDocument.Property[] property = pItemDescriptor.getPropertyArray();
        // Each property element is resolved against this item only. Elements whose name matches no
        // property are skipped, and propertyXmlToModel returns the item unchanged either way.
        for (int k = 0; k < property.length; k++) {
            modelItem = propertyXmlToModel(property[k], modelItem, pModelRep, pXmlcombinemode);

        }

        // The repository is returned rather than the item. The item was changed in place through
        // its holder methods.
        return pModelRep;

    }

    // ----------------------------------------------------------------------------------------------------------------------

    /**
     * @param xmlProperty
     */
    public Item propertyXmlToModel(PropertyDocument.Property xmlProperty, Item modelItem, Repository modelRep,
        boolean xmlcombinemode) {

        Property modelProp = null;
        // As with item descriptors, an empty property name is looked up as "item".
        String name = Util.getXmlSimpleTypeStringValue(xmlProperty.getName());

        if (name.equals(""))
            name = "item";

		// validate whether this property exists in item
		Iterator it = modelItem.getPropertyList().iterator();
		while(it.hasNext()) {
			Property prop=(Property)it.next();
			if(prop.getName().equals(name)) {
				modelProp=prop;
				break;
			}
		}
		
		// validate whether this property exists in table
		if(modelProp == null) {
			// Tables are searched only when no direct property matched. The break leaves only the
			// inner loop, so the outer loop keeps scanning and a later table with a same-named
			// property replaces an earlier match. For example, if tables T1 and T2 both hold
			// "color", the property from T2 is kept.
			it = modelItem.getTableList().iterator();
			while(it.hasNext()) {
				Table modelTable=(Table)it.next();
				Iterator it2 = modelTable.getPropertyList().iterator();				
				while(it2.hasNext()) {
					Property prop=(Property)it2.next();
					if(prop.getName().equals(name)) {
						modelProp=prop;
						break;
					}
				}
			}			
		}		

        // validate whether this property exists in rep
        if (modelProp == null)
            return modelItem;

        // This is reached only when a property was found; otherwise the item was returned before
        // any ACL element was read. Each helper returns its holder, here modelProp, so the casts
        // to Property yield the same object. modelItem is passed separately so that recorded
        // comments carry the owning item.
        DescriptorAclDocument.DescriptorAcl[] descriptorAcls = xmlProperty.getDescriptorAclArray();
        for (int i = 0; i < descriptorAcls.length; i++) {
            modelProp = (Property) descriptorAclXmlToModel(descriptorAcls[i], modelProp, modelItem,
                modelRep, xmlcombinemode);
        }

        // -----------------------------------------------------------------------

        DefaultAclDocument.DefaultAcl[] defaultAcls = xmlProperty.getDefaultAclArray();
        for (int i = 0; i < defaultAcls.length; i++) {
            modelProp = (Property) defaultAclXmlToModel(defaultAcls[i], modelProp, modelItem, modelRep,
                xmlcombinemode);
        }

        // -----------------------------------------------------------------------

        CreationBaseAclDocument.CreationBaseAcl[] creationBaseAcls = xmlProperty.getCreationBaseAclArray();
        for (int i = 0; i < creationBaseAcls.length; i++) {
            modelProp = (Property) creationBaseAclXmlToModel(creationBaseAcls[i], modelProp, modelItem,
                modelRep, xmlcombinemode);

        }

        // -----------------------------------------------------------------------

        CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate[] creationOwnerAclTemplates = xmlProperty
            .getCreationOwnerAclTemplateArray();
        for (int i = 0; i < creationOwnerAclTemplates.length; i++) {
            modelProp = (Property) creationOwnerAclTemplateXmlToModel(creationOwnerAclTemplates[i],
                modelProp, modelItem, modelRep, xmlcombinemode);

        }

        // -----------------------------------------------------------------------

        CreationGroupAclTemplateDocument.CreationGroupAclTemplate[] creationGroupAclTemplates = xmlProperty
            .getCreationGroupAclTemplateArray();
        for (int i = 0; i < creationGroupAclTemplates.length; i++) {
            modelProp = (Property) creationGroupAclTemplateXmlToModel(creationGroupAclTemplates[i],
                modelProp, modelItem, modelRep, xmlcombinemode);

        }

        // The item is returned, not the property, so the caller's loop keeps working with the same
        // Item.
        return modelItem;
    }

    // ---------------------------------------------------------

    /**
     * @param descriptorAcl
     * @param holder
     * @param modelItem
     * @param modelRep
     * @param xmlcombinemode
     * @return the holder
     */
    public IDescriptorAclHolder descriptorAclXmlToModel(DescriptorAclDocument.DescriptorAcl descriptorAcl,
        IDescriptorAclHolder holder, Item modelItem, Repository modelRep, boolean xmlcombinemode) {

        // This becomes the label of the model object, with "descriptor-acl" used when the XML
        // value is empty.
        String tagValue = getDescriptorAclValue(descriptorAcl);

        DescriptorAcl modelDescriptorAcl = new DescriptorAcl(tagValue);
        // The attributes are built from the raw value rather than the fallback label. An empty
        // value gives the label "descriptor-acl" but "name" and "value" attributes holding the
        // empty text.
        modelDescriptorAcl.setAttributeList(getDescriptorAclAttributes(descriptorAcl, modelDescriptorAcl));
        // The holder may be an Item or a Property; both reach this method through the
        // IDescriptorAclHolder interface.
        holder.addExistingDescriptorAcl(modelDescriptorAcl);
        // processComments walks backward from this element's DOM node over its previous siblings
        // and records each comment until it reaches an element. Whitespace text nodes are passed
        // over. So only comments between the previous sibling element and this one are taken,
        // latest first: <!--a--><!--b--><descriptor-acl/> records "b" then "a". Each text is
        // trimmed after anything from the last "{{xPos:" onward is cut off.
        processComments(descriptorAcl.getDomNode(), modelDescriptorAcl, modelRep, modelItem, xmlcombinemode);

        return holder;
    }

    // ---------------------------------------------------------------------------------------

    /**
     * @param descriptorAcl
     * @return the value, or "descriptor-acl" if empty
     */
    private String getDescriptorAclValue(DescriptorAclDocument.DescriptorAcl descriptorAcl) {
        String value = "";
        value = Util.getXmlSimpleTypeStringValue(descriptorAcl.getValue());

        // Empty text falls back to the element's own tag name.
        if (value.equals(""))
            value = "descriptor-acl";

        return value;
    }

    // ---------------------------------------------------------------------------------------

    /**
     * @param descriptorAcl
     * @param modelDescriptorAcl
     * @return the attribute list
     */
    private List getDescriptorAclAttributes(DescriptorAclDocument.DescriptorAcl descriptorAcl,
        DescriptorAcl modelDescriptorAcl) {
        List attributes = new ArrayList();

        // The value is read again here, independently of the label, so the fallback never reaches
        // the attributes.
        String value = Util.getXmlSimpleTypeStringValue(descriptorAcl.getValue());

        // The element carries a single value, so "name" and "value" hold the same text. Each
        // Util.addNewAttribute call is given the list being built and the model object it belongs
        // to.
        Util.addNewAttribute("name", value, attributes, modelDescriptorAcl);
        Util.addNewAttribute("value", value, attributes, modelDescriptorAcl);

        return attributes;
    }

    // ----------------------------------------------------------------------------------------------------------------------

    /**
     * @param ownerProperty
     * @param holder
     * @param modelItem
     * @param modelRep
     * @param xmlcombinemode
     * @return the holder
     */
    public Item ownerPropertyXmlToModel(OwnerPropertyDocument.OwnerProperty ownerProperty, Item holder,
        Item modelItem, Repository modelRep, boolean xmlcombinemode) {

        // The owner property is identified by its name attribute, with "owner-property" as the
        // label when that is empty.
        String tagName = getOwnerPropertyName(ownerProperty);

        OwnerProperty modelOwnerProperty = new OwnerProperty(tagName);
        // Only a "name" attribute is built, taken from the raw name, so an empty name yields an
        // empty attribute under the fallback label.
        modelOwnerProperty.setAttributeList(getOwnerPropertyAttributes(ownerProperty, modelOwnerProperty));
        // The holder is typed as Item, so owner properties can only attach to items.
        holder.addExistingOwnerProperty(modelOwnerProperty);
        // Comments just before the owner-property element are recorded against this object and the
        // item.
        processComments(ownerProperty.getDomNode(), modelOwnerProperty, modelRep, modelItem, xmlcombinemode);

        return holder;
    }

    // ---------------------------------------------------------------------------------------

    /**
     * @param ownerProperty
     * @return the name, or "owner-property" if empty
     */
    private String getOwnerPropertyName(OwnerPropertyDocument.OwnerProperty ownerProperty) {
        String name = "";
        name = Util.getXmlSimpleTypeStringValue(ownerProperty.getName());

        // Empty text falls back to the element's tag name.
        if (name.equals(""))
            name = "owner-property";

        return name;
    }

    // ---------------------------------------------------------------------------------------

    /**
     * @param ownerProperty
     * @param modelOwnerProperty
     * @return the attribute list
     */
    private List getOwnerPropertyAttributes(OwnerPropertyDocument.OwnerProperty ownerProperty,
        OwnerProperty modelOwnerProperty) {
        List attributes = new ArrayList();

        String name = Util.getXmlSimpleTypeStringValue(ownerProperty.getName());

        // The attribute carries the raw name, not the fallback used for the label.
        Util.addNewAttribute("name", name, attributes, modelOwnerProperty);

        return attributes;
    }

    // ----------------------------------------------------------------------------------------------------------------------

    /**
     * @param aclProperty
     * @param holder
     * @param modelItem
     * @param modelRep
     * @param xmlcombinemode
     * @return the holder
     */
    public Item aclPropertyXmlToModel(AclPropertyDocument.AclProperty aclProperty, Item holder,
        Item modelItem, Repository modelRep, boolean xmlcombinemode) {

        // The label comes from the name attribute, with "acl-property" used when empty.
        String tagName = getAclPropertyName(aclProperty);
        AclProperty modelAclProperty = new AclProperty(tagName);
        // Only a "name" attribute is built, from the raw name.
        modelAclProperty.setAttributeList(getAclPropertyAttributes(aclProperty, modelAclProperty));
        // As with owner properties, the holder is an Item, so this element is honoured only at
        // item level.
        holder.addExistingAclProperty(modelAclProperty);
        // Records the comments just before the acl-property element for this object.
        processComments(aclProperty.getDomNode(), modelAclProperty, modelRep, modelItem, xmlcombinemode);

        return holder;
    }

    // ---------------------------------------------------------------------------------------

    /**
     * @param aclProperty
     * @return the name, or "acl-property" if empty
     */
    private String getAclPropertyName(AclPropertyDocument.AclProperty aclProperty) {
        String name = "";
        name = Util.getXmlSimpleTypeStringValue(aclProperty.getName());

        // Empty text falls back to the element's tag name.
        if (name.equals(""))
            name = "acl-property";

        return name;
    }

    // ---------------------------------------------------------------------------------------

    /**
     * @param aclProperty
     * @param modelAclProperty
     * @return the attribute list
     */
    private List getAclPropertyAttributes(AclPropertyDocument.AclProperty aclProperty,
        AclProperty modelAclProperty) {
        List attributes = new ArrayList();

        String name = Util.getXmlSimpleTypeStringValue(aclProperty.getName());

        Util.addNewAttribute("name", name, attributes, modelAclProperty);

        return attributes;
    }

    // ----------------------------------------------------------------------------------------------------------------------

    /**
     * @param defaultAcl
     * @param holder
     * @param modelItem
     * @param modelRep
     * @param xmlcombinemode
     * @return the holder
     */
    public IDefaultAclHolder defaultAclXmlToModel(DefaultAclDocument.DefaultAcl defaultAcl,
        IDefaultAclHolder holder, Item modelItem, Repository modelRep, boolean xmlcombinemode) {

        // Default ACLs follow the same value-based pattern as descriptor ACLs, with "default-acl"
        // as the fallback label.
        String tagValue = getDefaultAclValue(defaultAcl);

        DefaultAcl modelDefaultAcl = new DefaultAcl(tagValue);
        // "name" and "value" both carry the raw value. An empty value gives empty attributes under
        // the label "default-acl".
        modelDefaultAcl.setAttributeList(getDefaultAclAttributes(defaultAcl, modelDefaultAcl));
        // The holder may be the item or one of its properties.
        holder.addExistingDefaultAcl(modelDefaultAcl);
        // Records the comments just before the default-acl element against this object and the
        // owning item.
        processComments(defaultAcl.getDomNode(), modelDefaultAcl, modelRep, modelItem, xmlcombinemode);

        return holder;
    }

    // ------------------------------------------------------------------------------------------------------------------

    /**
     * @param defaultAcl
     * @return the value, or "default-acl" if empty
     */
    private String getDefaultAclValue(DefaultAclDocument.DefaultAcl defaultAcl) {
        String value = "";
        value = Util.getXmlSimpleTypeStringValue(defaultAcl.getValue());

        // Empty text falls back to the element's tag name.
        if (value.equals(""))
            value = "default-acl";

        return value;
    }

    // ---------------------------------------------------------------------------------------

    /**
     * @param defaultAcl
     * @param modelDefaultAcl
     * @return the attribute list
     */
    private List getDefaultAclAttributes(DefaultAclDocument.DefaultAcl defaultAcl, DefaultAcl modelDefaultAcl) {
        List attributes = new ArrayList();

        String value = Util.getXmlSimpleTypeStringValue(defaultAcl.getValue());

        // The same text is stored under both keys.
        Util.addNewAttribute("name", value, attributes, modelDefaultAcl);
        Util.addNewAttribute("value", value, attributes, modelDefaultAcl);

        return attributes;
    }

    // ----------------------------------------------------------------------------------------------------------------------

    /**
     * @param creationBaseAcl
     * @param holder
     * @param modelItem
     * @param modelRep
     * @param xmlcombinemode
     * @return the holder
     */
    public ICreationBaseAclHolder creationBaseAclXmlToModel(
        CreationBaseAclDocument.CreationBaseAcl creationBaseAcl, ICreationBaseAclHolder holder,
        Item modelItem, Repository modelRep, boolean xmlcombinemode) {

        // The label is the element value, or "creation-base-acl" when it is empty.
        String tagValue = getCreationBaseAclValue(creationBaseAcl);

        CreationBaseAcl modelCreationBaseAcl = new CreationBaseAcl(tagValue);
        // The attributes repeat the raw value under "name" and "value".
        modelCreationBaseAcl.setAttributeList(getCreationBaseAclAttributes(creationBaseAcl,
            modelCreationBaseAcl));
        // The holder may be the item or a property; the cast at the call site depends on that
        // holder being returned.
        holder.addExistingCreationBaseAcl(modelCreationBaseAcl);
        // Comments are recorded for this object; they become Comment nodes only at the end of
        // xmlFileToModel.
        processComments(creationBaseAcl.getDomNode(), modelCreationBaseAcl, modelRep, modelItem,
            xmlcombinemode);

        return holder;
    }

    // ------------------------------------------------------------------------------------------------------------------

    /**
     * @param creationBaseAcl
     * @return the value, or "creation-base-acl" if empty
     */
    private String getCreationBaseAclValue(CreationBaseAclDocument.CreationBaseAcl creationBaseAcl) {
        String value = "";
        value = Util.getXmlSimpleTypeStringValue(creationBaseAcl.getValue());

        // Empty text falls back to the element's tag name.
        if (value.equals(""))
            value = "creation-base-acl";

        return value;
    }

    // ---------------------------------------------------------------------------------------

    /**
     * @param creationBaseAcl
     * @param modelCreationBaseAcl
     * @return the attribute list
     */
    private List getCreationBaseAclAttributes(CreationBaseAclDocument.CreationBaseAcl creationBaseAcl,
        CreationBaseAcl modelCreationBaseAcl) {
        List attributes = new ArrayList();

        String value = Util.getXmlSimpleTypeStringValue(creationBaseAcl.getValue());

        // Both attributes hold the raw value, which may be empty.
        Util.addNewAttribute("name", value, attributes, modelCreationBaseAcl);
        Util.addNewAttribute("value", value, attributes, modelCreationBaseAcl);

        return attributes;
    }

    // ----------------------------------------------------------------------------------------------------------------------

    /**
     * @param creationOwnerAclTemplate
     * @param holder
     * @param modelItem
     * @param modelRep
     * @param xmlcombinemode
     * @return the holder
     */
    public ICreationOwnerAclTemplateHolder creationOwnerAclTemplateXmlToModel(
        CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate creationOwnerAclTemplate,
        ICreationOwnerAclTemplateHolder holder, Item modelItem, Repository modelRep, boolean xmlcombinemode) {

        // The label is the element value, or "creation-owner-acl-template" when it is empty.
        String tagValue = getCreationOwnerAclTemplateValue(creationOwnerAclTemplate);

        CreationOwnerAclTemplate modelCreationOwnerAclTemplate = new CreationOwnerAclTemplate(tagValue);
        // The attributes are built from the raw value, not the label.
        modelCreationOwnerAclTemplate
            .setAttributeList(getCreationOwnerAclTemplateAttributes(creationOwnerAclTemplate,
                modelCreationOwnerAclTemplate));
        // The holder may be the item or a property.
        holder.addExistingCreationOwnerAclTemplate(modelCreationOwnerAclTemplate);
        // Records the comments just before this template element.
        processComments(creationOwnerAclTemplate.getDomNode(), modelCreationOwnerAclTemplate, modelRep,
            modelItem, xmlcombinemode);

        return holder;
    }

    // ---------------------------------------------------------------------------------------

    /**
     * @param creationGroupAclTemplate
     * @param holder
     * @param modelItem
     * @param modelRep
     * @param xmlcombinemode
     * @return the holder
     */
    public ICreationGroupAclTemplateHolder creationGroupAclTemplateXmlToModel(
        CreationGroupAclTemplateDocument.CreationGroupAclTemplate creationGroupAclTemplate,
        ICreationGroupAclTemplateHolder holder, Item modelItem, Repository modelRep, boolean xmlcombinemode) {

        // The label is read from the element value through getCreationGroupAclTemplateValue.
        String tagValue = getCreationGroupAclTemplateValue(creationGroupAclTemplate);
        CreationGroupAclTemplate modelCreationGroupAclTemplate = new CreationGroupAclTemplate(tagValue);
        // The attributes repeat the raw value under "name" and "value".
        modelCreationGroupAclTemplate
            .setAttributeList(getCreationGroupAclTemplateAttributes(creationGroupAclTemplate,
                modelCreationGroupAclTemplate));
        // The holder may be the item or a property.
        holder.addExistingCreationGroupAclTemplate(modelCreationGroupAclTemplate);
        // Records the comments just before this template element for later creation.
        processComments(creationGroupAclTemplate.getDomNode(), modelCreationGroupAclTemplate, modelRep,
            modelItem, xmlcombinemode);

        return holder;
    }

    // ------------------------------------------------------------------------------------------------------------------

    /**
     * @param creationOwnerAclTemplate
     * @return the value, or "creation-owner-acl-template" if empty
     */
    private String getCreationOwnerAclTemplateValue(
        CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate creationOwnerAclTemplate) {
        String value = "";
        value = Util.getXmlSimpleTypeStringValue(creationOwnerAclTemplate.getValue());

        // Empty text falls back to the element's tag name.
        if (value.equals(""))
            value = "creation-owner-acl-template";

        return value;
    }

    // ---------------------------------------------------------------------------------------

    /**
     * @param creationGroupAclTemplate
     * @return the value, or "creation-owner-acl-template" if empty
     */
    private String getCreationGroupAclTemplateValue(
        CreationGroupAclTemplateDocument.CreationGroupAclTemplate creationGroupAclTemplate) {
        String value = "";
        value = Util.getXmlSimpleTypeStringValue(creationGroupAclTemplate.getValue());

        if (value.equals(""))
            value = "creation-owner-acl-template";

        return value;
    }

    // ---------------------------------------------------------------------------------------

    /**
     * @param creationOwnerAclTemplate
     * @param modelCreationOwnerAclTemplate
     * @return the attribute list
     */
    private List getCreationOwnerAclTemplateAttributes(
        CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate creationOwnerAclTemplate,
        CreationOwnerAclTemplate modelCreationOwnerAclTemplate) {
        List attributes = new ArrayList();

        // The value is read again here, so the attributes never see the fallback label.
        String value = Util.getXmlSimpleTypeStringValue(creationOwnerAclTemplate.getValue());

        Util.addNewAttribute("name", value, attributes, modelCreationOwnerAclTemplate);
        Util.addNewAttribute("value", value, attributes, modelCreationOwnerAclTemplate);

        return attributes;

    }

    // ---------------------------------------------------------------------------------------

    /**
     * @param creationGroupAclTemplate
     * @param modelCreationGroupAclTemplate
     * @return the attribute list
     */
    private List getCreationGroupAclTemplateAttributes(
        CreationGroupAclTemplateDocument.CreationGroupAclTemplate creationGroupAclTemplate,
        CreationGroupAclTemplate modelCreationGroupAclTemplate) {

        List attributes = new ArrayList();

        // The value is read again independently of the label, as in the other attribute builders.
        String value = Util.getXmlSimpleTypeStringValue(creationGroupAclTemplate.getValue());

        // The same raw text goes under both keys.
        Util.addNewAttribute("name", value, attributes, modelCreationGroupAclTemplate);
        Util.addNewAttribute("value", value, attributes, modelCreationGroupAclTemplate);

        return attributes;

    }

}
