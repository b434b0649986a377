/*
 * Builds the starting attribute list for each kind of repository model object, with one static
 * factory per kind. Each method creates Attribute objects tied to the owner it is given, puts them
 * in a fresh ArrayList in a fixed order and returns that list as a raw List. Model constructors
 * such as those of Derivation, DescriptorAcl, Expression and ExternalRepository pass `this` to the
 * matching method and hand the result to setAttributeList before anything else, so the setName
 * call that may follow finds these attributes already present. Because every call builds new
 * objects, no two owners share an Attribute or a list.
 */
package atg.eclipse.repository.model;

import atg.eclipse.repository.attribute.Attribute;

import java.util.ArrayList;
import java.util.List;

public class DefaultAttributeCreator {

    //------------------------------------------------------------------

    protected static List getDefaultRepositoryAttributes(Repository rep) {
        // Every other factory here gives one or two attributes, but the repository gets four: name
        // starts as "default", version as "0.1", and author and description start as empty
        // strings.
        Attribute name = new Attribute("name", "default", rep);
        Attribute author = new Attribute("author", "", rep);
        Attribute version = new Attribute("version", "0.1", rep);
        Attribute description = new Attribute("description", "", rep);

        // The list is created with a type argument but returned as a raw List, so callers get no
        // element type and must cast each entry to Attribute, as the setName overrides in the
        // model classes do.
        List attributes = new ArrayList<Attribute>();

        attributes.add(name);
        attributes.add(author);
        attributes.add(version);
        attributes.add(description);
        return attributes;
    }

    //------------------------------------------------------------------

    protected static List getDefaultItemAttributes(Item item) {
        // An item starts with a single name attribute whose starting value is "item".
        Attribute name = new Attribute("name", "item", item);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        return attributes;
    }

    //------------------------------------------------------------------

    protected static List getDefaultExternalRepositoryAttributes(ExternalRepository pExternalRepository) {
        // Both attributes start as "path". ExternalRepository.setName later writes the same given
        // name into both of them, so after a rename the name and the path are equal.
        Attribute name = new Attribute("name", "path", pExternalRepository);
        Attribute path = new Attribute("path", "path", pExternalRepository);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        attributes.add(path);
        return attributes;
    }

    //------------------------------------------------------------------
    
    protected static List getDefaultOneToOneConnectionAttributes(OneToOneConnection conn) {
        // The four connection factories are the same apart from the parameter type: each gives its
        // connection one name attribute that starts as "connection".
        Attribute name = new Attribute("name", "connection", conn);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        return attributes;
    }
    
    //------------------------------------------------------------------

    protected static List getDefaultOneToManyConnectionAttributes(OneToManyConnection conn) {
        Attribute name = new Attribute("name", "connection", conn);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        return attributes;
    }

    //------------------------------------------------------------------

    protected static List getDefaultManyToManyConnectionAttributes(ManyToManyConnection conn) {
        Attribute name = new Attribute("name", "connection", conn);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        return attributes;
    }

    //------------------------------------------------------------------

    protected static List getDefaultInheritanceConnectionAttributes(InheritanceConnection conn) {
        // Inheritance connections get the same single name attribute as the one-to-one,
        // one-to-many and many-to-many kinds.
        Attribute name = new Attribute("name", "connection", conn);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        return attributes;
    }

    //------------------------------------------------------------------


    protected static List getDefaultPropertyAttributes(Property property) {
        // A property gets a name and a "data-type" attribute, so a new property starts out typed
        // as "string" until it is edited.
        Attribute name = new Attribute("name", "property", property);
        Attribute dataType = new Attribute("data-type", "string", property);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        attributes.add(dataType);
        return attributes;
    }

    //------------------------------------------------------------------


    protected static List getDefaultTableAttributes(Table table) {
        // Other name attributes start with a placeholder word, but a table's name starts as an
        // empty string.
        Attribute name = new Attribute("name", "", table);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        return attributes;
    }

    //------------------------------------------------------------------

    protected static List getDefaultAttributeTagAttributes(AttributeTag attributeTag) {
        // Attribute tags, options, descriptor ACLs, default ACLs and the three creation ACL kinds
        // all get a name/value pair. Only for attribute tags do the two start with different
        // strings, "attributetag" and "value"; in all the others both start with the same word.
        Attribute name = new Attribute("name", "attributetag", attributeTag);
        Attribute value = new Attribute("value", "value", attributeTag);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        attributes.add(value);
        return attributes;
    }

    //------------------------------------------------------------------

    protected static List getDefaultOptionAttributes(Option option) {
        // For options, the name and the value both start as "option".
        Attribute name = new Attribute("name", "option", option);
        Attribute value = new Attribute("value", "option", option);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        attributes.add(value);
        return attributes;
    }

    //------------------------------------------------------------------

    protected static List getDefaultDerivationAttributes(Derivation derivation) {
        // Derivations get only a name attribute, which keeps "derivation" when the constructor is
        // given a null or empty name.
        Attribute name = new Attribute("name", "derivation", derivation);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        return attributes;
    }

    //------------------------------------------------------------------

    protected static List getDefaultExpressionAttributes(Expression expression) {
        // Expression.setName updates attributes keyed "name" or "value", but this list has only
        // the name attribute, so a rename changes just that one.
        Attribute name = new Attribute("name", "expression", expression);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        return attributes;
    }

    //------------------------------------------------------------------

    protected static List getDefaultDescriptorAclAttributes(DescriptorAcl descriptorAcl) {
        // Both start as "descriptor-acl". DescriptorAcl.setName later overwrites the name and
        // value attributes with the same string, so the pair stays identical after a rename.
        Attribute name = new Attribute("name", "descriptor-acl", descriptorAcl);
        Attribute value = new Attribute("value", "descriptor-acl", descriptorAcl);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        attributes.add(value);
        return attributes;
    }

    //------------------------------------------------------------------

    protected static List getDefaultOwnerPropertyAttributes(OwnerProperty ownerProperty) {
        // Owner properties and ACL properties each carry only a name attribute, starting as
        // "owner-property" and "acl-property".
        Attribute name = new Attribute("name", "owner-property", ownerProperty);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        return attributes;
    }

    //------------------------------------------------------------------

    protected static List getDefaultAclPropertyAttributes(AclProperty aclProperty) {
        Attribute name = new Attribute("name", "acl-property", aclProperty);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        return attributes;
    }

    //------------------------------------------------------------------

    protected static List getDefaultDefaultAclAttributes(DefaultAcl defaultAcl) {
        // Like the descriptor ACL, a default ACL starts with matching name and value strings, here
        // "default-acl".
        Attribute name = new Attribute("name", "default-acl", defaultAcl);
        Attribute value = new Attribute("value", "default-acl", defaultAcl);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        attributes.add(value);
        return attributes;
    }

    //------------------------------------------------------------------

    protected static List getDefaultCreationBaseAclAttributes(CreationBaseAcl creationBaseAcl) {
        // Name and value both start as "creation-base-acl".
        Attribute name = new Attribute("name", "creation-base-acl", creationBaseAcl);
        Attribute value = new Attribute("value", "creation-base-acl", creationBaseAcl);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        attributes.add(value);
        return attributes;
    }

    //------------------------------------------------------------------

    protected static List getDefaultCreationOwnerAclTemplateAttributes(CreationOwnerAclTemplate creationOwnerAclTemplate) {
        // Name and value both start as "creation-owner-acl-template".
        Attribute name = new Attribute("name", "creation-owner-acl-template", creationOwnerAclTemplate);
        Attribute value = new Attribute("value", "creation-owner-acl-template", creationOwnerAclTemplate);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        attributes.add(value);
        return attributes;
    }

    //------------------------------------------------------------------

    protected static List getDefaultCreationGroupAclTemplateAttributes(CreationGroupAclTemplate creationGroupAclTemplate) {
        // Name and value both start as "creation-group-acl-template".
        Attribute name = new Attribute("name", "creation-group-acl-template", creationGroupAclTemplate);
        Attribute value = new Attribute("value", "creation-group-acl-template", creationGroupAclTemplate);
        List attributes = new ArrayList<Attribute>();
        attributes.add(name);
        attributes.add(value);
        return attributes;
    }

}
