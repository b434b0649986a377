/*
 * Converts an in-memory repository model into the text of a secured repository template file.
 * modelToXml walks the repository's Item children. For each item that isItemOrChildSecured reports
 * as holding any security entry, itemModelToXml writes one item-descriptor element. That element
 * gets the item's ACL and owner entries, then a property element for each direct and table
 * property through propertyModelToXml and processProperty. The finished XMLBeans document is
 * pretty-printed and prefixed with the DOCTYPE from SecuredPersister.
 */
package atg.eclipse.repository.xml;

import atg.eclipse.repository.model.AclProperty;
import atg.eclipse.repository.model.CreationBaseAcl;
import atg.eclipse.repository.model.CreationGroupAclTemplate;
import atg.eclipse.repository.model.CreationOwnerAclTemplate;
import atg.eclipse.repository.model.DefaultAcl;
import atg.eclipse.repository.model.DescriptorAcl;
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

import java.util.HashMap;
import java.util.Iterator;

import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlOptions;

/**
 * Every member is static and the class keeps no fields, so calls need no setup and no particular
 * order.
 */
public class SecuredModelToXmlMapper extends ModelToXmlMapper {

	/**
	 * Uses the given Repository model to create the contents of the Secured
	 * Repository file as a String.
	 */
	public static String modelToXml(Repository rep) {
		// Every element below is created through addNew calls on this document or its descendants,
		// so the tree is built in place rather than attached afterwards.
		SecuredRepositoryTemplateDocument secured =
				SecuredRepositoryTemplateDocument.Factory.newInstance();
		SecuredRepositoryTemplateDocument.SecuredRepositoryTemplate root =
				secured.addNewSecuredRepositoryTemplate();

		Iterator children = rep.getChildren().iterator();

		while (children.hasNext()) {
			Object element = children.next();
			// Children that are not Item instances are skipped, so they never reach the output.
			if (element instanceof Item) {
				Item modelItem = (Item) element;
				itemModelToXml(root, modelItem, rep);
			}
		}

		// Maps the model namespace to an empty prefix so the serializer is asked to write it as
		// the default namespace instead of generating a prefix.
		HashMap suggestedPrefixes = new HashMap();
		suggestedPrefixes.put("xmlbeans.model.repository.eclipse.atg", "");

		XmlOptions xmlOptions = new XmlOptions();
		xmlOptions.setSavePrettyPrint();
		xmlOptions.setSavePrettyPrintIndent(4);
		xmlOptions.setSaveSuggestedPrefixes(suggestedPrefixes);

		String xmlStr = secured.xmlText(xmlOptions);

		// The DOCTYPE text from SecuredPersister is placed directly in front of the serialized
		// element tree.
		return SecuredPersister.getDocType() + xmlStr;
	}

	/**
	 * Adds one item-descriptor element for modelItem to root, or nothing when neither the item nor
	 * any of its properties has a security entry. The item-level lists are copied in a fixed
	 * sequence before any property: descriptor ACLs, owner properties, ACL properties, default
	 * ACLs, creation base ACLs, creation owner templates, then creation group templates.
	 */
	private static void itemModelToXml(
			SecuredRepositoryTemplateDocument.SecuredRepositoryTemplate root,
			Item modelItem, Repository rep) {
		// Example: an item whose only security entry is one default ACL on a property of one of
		// its tables still passes, because the check descends into table properties.
		boolean secured = isItemOrChildSecured(modelItem);
		if (!secured) {
			return;
		}
		ItemDescriptorDocument.ItemDescriptor xmlItem =
				root.addNewItemDescriptor();
		xmlItem.setName(XmlAnySimpleType.Factory.newValue(modelItem.getName()));

		Iterator descriptorAcls = modelItem.getDescriptorAclList().iterator();
		while (descriptorAcls.hasNext()) {
			DescriptorAcl modelDescriptorAcl =
					(DescriptorAcl) descriptorAcls.next();
			DescriptorAclDocument.DescriptorAcl xmlDescriptorAcl =
					xmlItem.addNewDescriptorAcl();
			// ACL-style elements take their value from the model's attribute table entry "value",
			// whereas owner and ACL properties below carry only a name.
			xmlDescriptorAcl.setValue(XmlAnySimpleType.Factory
					.newValue(modelDescriptorAcl.getAttributesTable().get(
							"value")));
			insertComments(xmlDescriptorAcl, modelDescriptorAcl);
		}

		Iterator ownerProperties = modelItem.getOwnerPropertyList().iterator();
		while (ownerProperties.hasNext()) {
			OwnerProperty modelOwnerProperty =
					(OwnerProperty) ownerProperties.next();
			OwnerPropertyDocument.OwnerProperty xmlOwnerProperty =
					xmlItem.addNewOwnerProperty();
			xmlOwnerProperty.setName(XmlAnySimpleType.Factory
					.newValue(modelOwnerProperty.getName()));

			insertComments(xmlOwnerProperty, modelOwnerProperty);
		}

		Iterator aclProperties = modelItem.getAclPropertyList().iterator();
		while (aclProperties.hasNext()) {
			AclProperty modelAclProperty = (AclProperty) aclProperties.next();
			AclPropertyDocument.AclProperty xmlAclProperty =
					xmlItem.addNewAclProperty();
			xmlAclProperty.setName(XmlAnySimpleType.Factory
					.newValue(modelAclProperty.getName()));

			insertComments(xmlAclProperty, modelAclProperty);
		}

		Iterator defaultAcls = modelItem.getDefaultAclList().iterator();
		while (defaultAcls.hasNext()) {
			DefaultAcl modelDefaultAcl = (DefaultAcl) defaultAcls.next();
			DefaultAclDocument.DefaultAcl xmlDefaultAcl =
					xmlItem.addNewDefaultAcl();
			xmlDefaultAcl.setValue(XmlAnySimpleType.Factory
					.newValue(modelDefaultAcl.getAttributesTable().get("value")));

			insertComments(xmlDefaultAcl, modelDefaultAcl);
		}

		Iterator creationBaseAcls = modelItem.getCreationBaseAclList().iterator();
		while (creationBaseAcls.hasNext()) {
			CreationBaseAcl modelCreationBaseAcl =
					(CreationBaseAcl) creationBaseAcls.next();
			CreationBaseAclDocument.CreationBaseAcl xmlCreationBaseAcl =
					xmlItem.addNewCreationBaseAcl();
			xmlCreationBaseAcl.setValue(XmlAnySimpleType.Factory
					.newValue(modelCreationBaseAcl.getAttributesTable().get(
							"value")));

			insertComments(xmlCreationBaseAcl, modelCreationBaseAcl);

		}

		Iterator creationOwnerAclTemplates =
				modelItem.getCreationOwnerAclTemplateList().iterator();
		while (creationOwnerAclTemplates.hasNext()) {
			CreationOwnerAclTemplate modelCreationOwnerAclTemplate =
					(CreationOwnerAclTemplate) creationOwnerAclTemplates.next();
			CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate xmlCreationOwnerAclTemplate =
					xmlItem.addNewCreationOwnerAclTemplate();
			xmlCreationOwnerAclTemplate.setValue(XmlAnySimpleType.Factory
					.newValue(modelCreationOwnerAclTemplate.getAttributesTable()
							.get("value")));
			insertComments(xmlCreationOwnerAclTemplate,
					modelCreationOwnerAclTemplate);
		}

		Iterator creationGroupAclTemplates =
				modelItem.getCreationGroupAclTemplateList().iterator();
		while (creationGroupAclTemplates.hasNext()) {
			CreationGroupAclTemplate modelCreationGroupAclTemplate =
					(CreationGroupAclTemplate) creationGroupAclTemplates.next();
			CreationGroupAclTemplateDocument.CreationGroupAclTemplate xmlCreationGroupAclTemplate =
					xmlItem.addNewCreationGroupAclTemplate();
			xmlCreationGroupAclTemplate.setValue(XmlAnySimpleType.Factory
					.newValue(modelCreationGroupAclTemplate.getAttributesTable()
							.get("value")));
			insertComments(xmlCreationGroupAclTemplate,
					modelCreationGroupAclTemplate);
		}

		// Every property of a secured item gets a property element, including properties with no
		// ACL entries of their own; such properties produce an element holding only a name.
		Iterator properties = modelItem.getPropertyList().iterator();
		while (properties.hasNext()) {
			Property modelProperty = (Property) properties.next();
			propertyModelToXml(xmlItem, modelProperty);
		}

		// Table properties follow the direct properties and are flattened into the same
		// item-descriptor, with no element for the table itself.
		Iterator tables = modelItem.getTableList().iterator();
		while (tables.hasNext()) {
			Table modelTable = (Table) tables.next();
			
			Iterator tableProperties = modelTable.getPropertyList().iterator();
			while (tableProperties.hasNext()) {
				Property modelProperty = (Property) tableProperties.next();
				propertyModelToXml(xmlItem, modelProperty);
			}
		}
	}

	/**
	 * Creates and names the property element, then passes it to processProperty, so direct
	 * properties and table properties share one path.
	 */
	private static void propertyModelToXml(
			ItemDescriptorDocument.ItemDescriptor xmlItem,
			Property modelProperty) {
		PropertyDocument.Property xmlProperty = xmlItem.addNewProperty();
		xmlProperty
				.setName(XmlAnySimpleType.Factory.newValue(modelProperty
						.getName()));
		processProperty(xmlProperty, modelProperty);
	}

	/**
	 * Copies the five property-level lists in this order: descriptor, default, creation base,
	 * creation owner template, creation group template. Each value is read from the "value"
	 * attribute, as at item level. Properties have no owner-property or acl-property lists here,
	 * unlike items.
	 */
	private static void processProperty(PropertyDocument.Property xmlProperty,
			Property modelProperty) {

		Iterator descriptorAcls = modelProperty.getDescriptorAclList().iterator();
		while (descriptorAcls.hasNext()) {
			DescriptorAcl modelDescriptorAcl =
					(DescriptorAcl) descriptorAcls.next();
			DescriptorAclDocument.DescriptorAcl xmlDescriptorAcl =
				xmlProperty.addNewDescriptorAcl();
			xmlDescriptorAcl.setValue(XmlAnySimpleType.Factory
					.newValue(modelDescriptorAcl.getAttributesTable().get(
							"value")));
			insertComments(xmlDescriptorAcl, modelDescriptorAcl);
		}
		
		Iterator defaultAcls = modelProperty.getDefaultAclList().iterator();
		while (defaultAcls.hasNext()) {
			DefaultAcl modelDefaultAcl = (DefaultAcl) defaultAcls.next();
			DefaultAclDocument.DefaultAcl xmlDefaultAcl =
					xmlProperty.addNewDefaultAcl();
			xmlDefaultAcl.setValue(XmlAnySimpleType.Factory
					.newValue(modelDefaultAcl.getAttributesTable().get("value")));

			insertComments(xmlDefaultAcl, modelDefaultAcl);
		}

		Iterator creationBaseAcls = modelProperty.getCreationBaseAclList().iterator();
		while (creationBaseAcls.hasNext()) {
			CreationBaseAcl modelCreationBaseAcl =
					(CreationBaseAcl) creationBaseAcls.next();
			CreationBaseAclDocument.CreationBaseAcl xmlCreationBaseAcl =
					xmlProperty.addNewCreationBaseAcl();
			xmlCreationBaseAcl.setValue(XmlAnySimpleType.Factory
					.newValue(modelCreationBaseAcl.getAttributesTable().get(
							"value")));

			insertComments(xmlCreationBaseAcl, modelCreationBaseAcl);

		}

		Iterator creationOwnerAclTemplates =
				modelProperty.getCreationOwnerAclTemplateList().iterator();
		while (creationOwnerAclTemplates.hasNext()) {
			CreationOwnerAclTemplate modelCreationOwnerAclTemplate =
					(CreationOwnerAclTemplate) creationOwnerAclTemplates.next();
			CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate xmlCreationOwnerAclTemplate =
					xmlProperty.addNewCreationOwnerAclTemplate();
			xmlCreationOwnerAclTemplate.setValue(XmlAnySimpleType.Factory
					.newValue(modelCreationOwnerAclTemplate.getAttributesTable()
							.get("value")));
			insertComments(xmlCreationOwnerAclTemplate,
					modelCreationOwnerAclTemplate);
		}

		Iterator creationGroupAclTemplates =
				modelProperty.getCreationGroupAclTemplateList().iterator();
		while (creationGroupAclTemplates.hasNext()) {
			CreationGroupAclTemplate modelCreationGroupAclTemplate =
					(CreationGroupAclTemplate) creationGroupAclTemplates.next();
			CreationGroupAclTemplateDocument.CreationGroupAclTemplate xmlCreationGroupAclTemplate =
					xmlProperty.addNewCreationGroupAclTemplate();
			xmlCreationGroupAclTemplate.setValue(XmlAnySimpleType.Factory
					.newValue(modelCreationGroupAclTemplate.getAttributesTable()
							.get("value")));
			insertComments(xmlCreationGroupAclTemplate,
					modelCreationGroupAclTemplate);
		}
	}

	/**
	 * Returns true as soon as any of the item's seven security lists is non-empty. Otherwise it
	 * scans the five ACL lists of every direct property and then of every table property, and
	 * returns false only when all of them are empty. Example: an item with no entries of its own,
	 * two direct properties with none, and one table property with a single creation base ACL
	 * returns true at that table property.
	 */
	private static boolean isItemOrChildSecured(Item modelItem) {
		if (modelItem.getAclPropertyList().size() > 0) {
			return true;
		}
		if (modelItem.getCreationBaseAclList().size() > 0) {
			return true;
		}
		if (modelItem.getCreationGroupAclTemplateList().size() > 0) {
			return true;
		}
		if (modelItem.getCreationOwnerAclTemplateList().size() > 0) {
			return true;
		}
		if (modelItem.getDefaultAclList().size() > 0) {
			return true;
		}
		if (modelItem.getDescriptorAclList().size() > 0) {
			return true;
		}
		if (modelItem.getOwnerPropertyList().size() > 0) {
			return true;
		}
		
		Iterator properties = modelItem.getPropertyList().iterator();
		while (properties.hasNext()) {
			Property property = (Property) properties.next();
			if (property.getDescriptorAclList().size() > 0) {
				return true;
			}
			if (property.getDefaultAclList().size() > 0) {
				return true;
			}
			if (property.getCreationBaseAclList().size() > 0) {
				return true;
			}
			if (property.getCreationGroupAclTemplateList().size() > 0) {
				return true;
			}
			if (property.getCreationOwnerAclTemplateList().size() > 0) {
				return true;
			}
		}
		
		// Table properties are checked as well, matching itemModelToXml, which also writes them.
		Iterator tables = modelItem.getTableList().iterator();
		while (tables.hasNext()) {
			Table table = (Table) tables.next();
			Iterator tableProperties = table.getPropertyList().iterator();
			while (tableProperties.hasNext()) {
				Property property = (Property) tableProperties.next();
				if (property.getDescriptorAclList().size() > 0) {
					return true;
				}
				if (property.getDefaultAclList().size() > 0) {
					return true;
				}
				if (property.getCreationBaseAclList().size() > 0) {
					return true;
				}
				if (property.getCreationGroupAclTemplateList().size() > 0) {
					return true;
				}
				if (property.getCreationOwnerAclTemplateList().size() > 0) {
					return true;
				}
			}
		}

		return false;
	}

}
