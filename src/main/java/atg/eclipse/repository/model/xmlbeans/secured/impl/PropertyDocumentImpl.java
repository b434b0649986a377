/*
 * Maps a property XML element and its contents onto typed accessors backed by an XMLBeans store.
 * The outer class wraps one unqualified property element, and the nested PropertyImpl exposes five
 * repeatable child element lists, each holding one ACL or ACL-template type, plus a name
 * attribute. Every accessor takes the store's monitor, runs check_orphaned to confirm the object
 * is still attached, and then delegates to the store by QName. Reads and writes therefore act
 * directly on the shared XML tree, not on Java fields. Indexed accessors count positions only
 * among children that share the same element name.
 */
package atg.eclipse.repository.model.xmlbeans.secured.impl;

import atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument;
import atg.eclipse.repository.model.xmlbeans.secured.CreationGroupAclTemplateDocument;
import atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument;
import atg.eclipse.repository.model.xmlbeans.secured.DefaultAclDocument;
import atg.eclipse.repository.model.xmlbeans.secured.DescriptorAclDocument;
import atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one property element.
 *
 * This is a complex type.
 */
public class PropertyDocumentImpl extends XmlComplexContentImpl implements PropertyDocument
{
    /**
     * The namespace URI is empty, so this matches only an unqualified property element. The three
     * outer accessors all look the element up through this name.
     */
    private static final QName PROPERTY$0 = new QName("", "property");

    /**
     * Hands the schema type to the base class, which uses it to describe this object's content.
     */
    public PropertyDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    public PropertyDocument.Property getProperty()
    {
        // Synchronizing on monitor() shares one lock with every object on the same store. A lookup
        // and the mutation that follows it then see the same tree.
        synchronized (monitor())
        {
            // check_orphaned throws if this object has been detached from its document, so no read
            // or write touches a node that has been removed.
            check_orphaned();
            Property target = null;
            // Index 0 picks the first property child. The store returns null when there is none,
            // and that null reaches the caller unchanged.
            target = (Property) get_store().find_element_user(PROPERTY$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    public void setProperty(PropertyDocument.Property property)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Property target = null;
            // The first existing element is reused and an element is appended only when none
            // exists, so repeated calls never add more property children.
            target = (Property) get_store().find_element_user(PROPERTY$0, 0);
            if (target == null)
            {
                target = (Property) get_store().add_element_user(PROPERTY$0);
            }
            // set copies the argument's contents into the stored element rather than attaching the
            // argument itself. Later changes to the caller's object do not show up in this
            // document.
            target.set(property);
        }
    }

    public PropertyDocument.Property addNewProperty()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Property target = null;
            // The new, empty element is appended without checking for an existing one. getProperty
            // and setProperty only reach index 0, so any element added after the first is not
            // visible through them.
            target = (Property) get_store().add_element_user(PROPERTY$0);
            return target;
        }
    }

    /**
     * A XML complex type.
     */
    public static class PropertyImpl extends XmlComplexContentImpl implements PropertyDocument.Property
    {
        /**
         * These constants hold the five child element names and the name attribute, all without a
         * namespace. Each group of methods below works through exactly one of these constants.
         */
        private static final QName DESCRIPTORACL$0 = new QName("", "descriptor-acl");
        private static final QName DEFAULTACL$2 = new QName("", "default-acl");
        private static final QName CREATIONBASEACL$4 = new QName("", "creation-base-acl");
        private static final QName CREATIONOWNERACLTEMPLATE$6 = new QName("", "creation-owner-acl-template");
        private static final QName CREATIONGROUPACLTEMPLATE$8 = new QName("", "creation-group-acl-template");
        /**
         * Only attribute store calls use this name, so name is stored as an XML attribute, not as
         * a child element.
         */
        private static final QName NAME$10 = new QName("", "name");

        public PropertyImpl(SchemaType sType)
        {
            // Hands the schema type to the base class, as the outer constructor does.
            super(sType);
        }

        public DescriptorAclDocument.DescriptorAcl[] getDescriptorAclArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // find_all_element_users fills this raw list with every descriptor-acl child, in
                // document order.
                List xDescriptorAclList = new ArrayList();

                get_store().find_all_element_users(DESCRIPTORACL$0, xDescriptorAclList);

                // The array is sized from the list and toArray fills it in place. With no matching
                // children the result is an empty array, never null.
                DescriptorAclDocument.DescriptorAcl[] roleAclArray =
                    new DescriptorAclDocument.DescriptorAcl[xDescriptorAclList.size()];

                xDescriptorAclList.toArray(roleAclArray);

                return roleAclArray;
            }
        }

        public DescriptorAclDocument.DescriptorAcl getDescriptorAclArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DescriptorAclDocument.DescriptorAcl target = null;
                // find_element_user returns null when i is past the last match, and the method
                // turns that null into IndexOutOfBoundsException. For example, with two
                // descriptor-acl children, i = 1 returns the second one and i = 2 throws.
                target = (DescriptorAclDocument.DescriptorAcl) get_store().find_element_user(DESCRIPTORACL$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        public int sizeOfDescriptorAclArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Only descriptor-acl children are counted, not other child kinds. This count is
                // the exclusive upper bound for the indexed get and set.
                return get_store().count_elements(DESCRIPTORACL$0);
            }
        }

        public void setDescriptorAclArray(DescriptorAclDocument.DescriptorAcl[] roleAclArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper makes the descriptor-acl children match the array, element for
                // element. An empty array leaves none.
                arraySetterHelper(roleAclArray, DESCRIPTORACL$0);
            }
        }

        public void setDescriptorAclArray(int i, DescriptorAclDocument.DescriptorAcl descriptorAcl)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DescriptorAclDocument.DescriptorAcl target = null;
                // The indexed setter never appends; the element at position i must already exist.
                // To grow the list, use insertNewDescriptorAcl or addNewDescriptorAcl first.
                target = (DescriptorAclDocument.DescriptorAcl) get_store().find_element_user(DESCRIPTORACL$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Copies the argument's contents into the existing element, so that element's
                // position and identity are kept.
                target.set(descriptorAcl);
            }
        }

        public DescriptorAclDocument.DescriptorAcl insertNewDescriptorAcl(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DescriptorAclDocument.DescriptorAcl target = null;
                // The new empty element goes in at position i among descriptor-acl children, and
                // later ones shift up by one. Inserting at 0 into [a, b] gives [new, a, b].
                target = (DescriptorAclDocument.DescriptorAcl) get_store().insert_element_user(DESCRIPTORACL$0, i);
                return target;
            }
        }

        public DescriptorAclDocument.DescriptorAcl addNewDescriptorAcl()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DescriptorAclDocument.DescriptorAcl target = null;
                // Appends after the last descriptor-acl child, which is the same as inserting at
                // sizeOfDescriptorAclArray(). The caller fills in the returned element.
                target = (DescriptorAclDocument.DescriptorAcl) get_store().add_element_user(DESCRIPTORACL$0);
                return target;
            }
        }

        public void removeDescriptorAcl(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later children shift down by one. Removing index 0 from [a, b, c] leaves [b, c],
                // with b now at index 0, so loops that remove by ascending index skip elements.
                get_store().remove_element(DESCRIPTORACL$0, i);
            }
        }

        public DefaultAclDocument.DefaultAcl[] getDefaultAclArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                List xDefaultAclList = new ArrayList();

                // Same collection pattern as the descriptor-acl getter, applied to default-acl
                // children in document order.
                get_store().find_all_element_users(DEFAULTACL$2, xDefaultAclList);

                DefaultAclDocument.DefaultAcl[] defaultAclArray = new DefaultAclDocument.DefaultAcl[xDefaultAclList
                    .size()];

                xDefaultAclList.toArray(defaultAclArray);

                return defaultAclArray;
            }
        }

        public DefaultAclDocument.DefaultAcl getDefaultAclArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DefaultAclDocument.DefaultAcl target = null;
                // With no default-acl children, every index, including 0, reaches the null branch
                // and throws.
                target = (DefaultAclDocument.DefaultAcl) get_store().find_element_user(DEFAULTACL$2, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        public int sizeOfDefaultAclArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(DEFAULTACL$2);
            }
        }

        public void setDefaultAclArray(DefaultAclDocument.DefaultAcl[] defaultAclArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replaces the whole default-acl list through the shared helper, with the same
                // add, overwrite and trim behaviour as the descriptor-acl setter.
                arraySetterHelper(defaultAclArray, DEFAULTACL$2);
            }
        }

        public void setDefaultAclArray(int i, DefaultAclDocument.DefaultAcl defaultAcl)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DefaultAclDocument.DefaultAcl target = null;
                target = (DefaultAclDocument.DefaultAcl) get_store().find_element_user(DEFAULTACL$2, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Copies the contents in place; a null lookup has already thrown, so this line
                // always has a target.
                target.set(defaultAcl);
            }
        }

        public DefaultAclDocument.DefaultAcl insertNewDefaultAcl(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DefaultAclDocument.DefaultAcl target = null;
                // Inserting at i shifts existing default-acl children at i and after up by one
                // position.
                target = (DefaultAclDocument.DefaultAcl) get_store().insert_element_user(DEFAULTACL$2, i);
                return target;
            }
        }

        public DefaultAclDocument.DefaultAcl addNewDefaultAcl()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DefaultAclDocument.DefaultAcl target = null;
                target = (DefaultAclDocument.DefaultAcl) get_store().add_element_user(DEFAULTACL$2);
                return target;
            }
        }

        public void removeDefaultAcl(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Indices are counted among default-acl children only, so descriptor-acl or other
                // siblings do not affect which element is removed.
                get_store().remove_element(DEFAULTACL$2, i);
            }
        }

        public CreationBaseAclDocument.CreationBaseAcl[] getCreationBaseAclArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                List xCreationBaseAclList = new ArrayList();
                // Collects creation-base-acl children only. Siblings of other names that sit
                // between them are skipped, yet the order among the matches is kept.
                get_store().find_all_element_users(CREATIONBASEACL$4, xCreationBaseAclList);

                CreationBaseAclDocument.CreationBaseAcl[] creationBaseAclArray = new CreationBaseAclDocument.CreationBaseAcl[xCreationBaseAclList
                    .size()];
                xCreationBaseAclList.toArray(creationBaseAclArray);

                return creationBaseAclArray;
            }
        }

        public CreationBaseAclDocument.CreationBaseAcl getCreationBaseAclArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CreationBaseAclDocument.CreationBaseAcl target = null;
                // Maps a missing element to IndexOutOfBoundsException, so callers never receive
                // null from this indexed getter.
                target = (CreationBaseAclDocument.CreationBaseAcl) get_store().find_element_user(CREATIONBASEACL$4, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        public int sizeOfCreationBaseAclArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(CREATIONBASEACL$4);
            }
        }

        public void setCreationBaseAclArray(CreationBaseAclDocument.CreationBaseAcl[] creationBaseAclArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Makes the stored creation-base-acl list match the array, so its length becomes
                // sizeOfCreationBaseAclArray().
                arraySetterHelper(creationBaseAclArray, CREATIONBASEACL$4);
            }
        }

        public void setCreationBaseAclArray(int i, CreationBaseAclDocument.CreationBaseAcl creationBaseAcl)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CreationBaseAclDocument.CreationBaseAcl target = null;
                target = (CreationBaseAclDocument.CreationBaseAcl) get_store().find_element_user(CREATIONBASEACL$4, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(creationBaseAcl);
            }
        }

        public CreationBaseAclDocument.CreationBaseAcl insertNewCreationBaseAcl(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CreationBaseAclDocument.CreationBaseAcl target = null;
                // Returns the new empty element so the caller can fill it; its position equals i
                // afterwards.
                target = (CreationBaseAclDocument.CreationBaseAcl) get_store().insert_element_user(CREATIONBASEACL$4, i);
                return target;
            }
        }

        public CreationBaseAclDocument.CreationBaseAcl addNewCreationBaseAcl()
        {
            synchronized (monitor())
            {
                check_orphaned();
                CreationBaseAclDocument.CreationBaseAcl target = null;
                target = (CreationBaseAclDocument.CreationBaseAcl) get_store().add_element_user(CREATIONBASEACL$4);
                return target;
            }
        }

        public void removeCreationBaseAcl(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes one creation-base-acl child and leaves siblings of other names in place.
                get_store().remove_element(CREATIONBASEACL$4, i);
            }
        }

        public CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate[] getCreationOwnerAclTemplateArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                List xCreationOwnerAclTemplateList = new ArrayList();
                // Gathers every creation-owner-acl-template child in document order for the array
                // copy below.
                get_store().find_all_element_users(CREATIONOWNERACLTEMPLATE$6, xCreationOwnerAclTemplateList);

                CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate[] creationOwnerAclTemplateArray = new CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate[xCreationOwnerAclTemplateList
                    .size()];
                xCreationOwnerAclTemplateList.toArray(creationOwnerAclTemplateArray);

                return creationOwnerAclTemplateArray;
            }
        }

        public CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate
            getCreationOwnerAclTemplateArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate target = null;
                // The lookup is bounded by sizeOfCreationOwnerAclTemplateArray(); any i at or past
                // that count throws.
                target = (CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate) get_store().find_element_user(
                    CREATIONOWNERACLTEMPLATE$6, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        public int sizeOfCreationOwnerAclTemplateArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(CREATIONOWNERACLTEMPLATE$6);
            }
        }

        public void setCreationOwnerAclTemplateArray(
            CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate[] creationOwnerAclTemplateArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Same whole-list replacement as the other array setters, keyed on the owner
                // template name.
                arraySetterHelper(creationOwnerAclTemplateArray, CREATIONOWNERACLTEMPLATE$6);
            }
        }

        public void setCreationOwnerAclTemplateArray(int i, CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate creationOwnerAclTemplate)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate target = null;
                target = (CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate) get_store().find_element_user(
                    CREATIONOWNERACLTEMPLATE$6, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Overwrites the existing template's contents; the element keeps its index among
                // its siblings.
                target.set(creationOwnerAclTemplate);
            }
        }

        public CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate
            insertNewCreationOwnerAclTemplate(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate target = null;
                // Shifts existing owner templates from i onward up by one to make room.
                target = (CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate) get_store().insert_element_user(
                    CREATIONOWNERACLTEMPLATE$6, i);
                return target;
            }
        }

        public CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate
            addNewCreationOwnerAclTemplate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate target = null;
                // Appends at the end of the owner template children; with none present, it becomes
                // index 0.
                target = (CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate) get_store().add_element_user(
                    CREATIONOWNERACLTEMPLATE$6);
                return target;
            }
        }

        public void removeCreationOwnerAclTemplate(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, every owner template that was after index i has its index reduced
                // by one.
                get_store().remove_element(CREATIONOWNERACLTEMPLATE$6, i);
            }
        }

        public CreationGroupAclTemplateDocument.CreationGroupAclTemplate[]
            getCreationGroupAclTemplateArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                List xCreationGroupAclTemplateList = new ArrayList();
                // Collects creation-group-acl-template children. The array built from them is
                // empty, not null, when there are none.
                get_store().find_all_element_users(CREATIONGROUPACLTEMPLATE$8, xCreationGroupAclTemplateList);

                CreationGroupAclTemplateDocument.CreationGroupAclTemplate[] creationGroupAclTemplateArray = new CreationGroupAclTemplateDocument.CreationGroupAclTemplate[xCreationGroupAclTemplateList
                    .size()];
                xCreationGroupAclTemplateList.toArray(creationGroupAclTemplateArray);

                return creationGroupAclTemplateArray;
            }
        }

        public CreationGroupAclTemplateDocument.CreationGroupAclTemplate
            getCreationGroupAclTemplateArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CreationGroupAclTemplateDocument.CreationGroupAclTemplate target = null;
                // Missing positions surface as IndexOutOfBoundsException, matching the other
                // indexed getters.
                target = (CreationGroupAclTemplateDocument.CreationGroupAclTemplate) get_store().find_element_user(
                    CREATIONGROUPACLTEMPLATE$8, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        public int sizeOfCreationGroupAclTemplateArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts only group template children; the other collections are sized separately.
                return get_store().count_elements(CREATIONGROUPACLTEMPLATE$8);
            }
        }

        public void setCreationGroupAclTemplateArray(
            CreationGroupAclTemplateDocument.CreationGroupAclTemplate[] creationGroupAclTemplateArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Makes the stored group template list match the array through the shared helper.
                arraySetterHelper(creationGroupAclTemplateArray, CREATIONGROUPACLTEMPLATE$8);
            }
        }

        public void setCreationGroupAclTemplateArray(int i, CreationGroupAclTemplateDocument.CreationGroupAclTemplate creationGroupAclTemplate)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CreationGroupAclTemplateDocument.CreationGroupAclTemplate target = null;
                target = (CreationGroupAclTemplateDocument.CreationGroupAclTemplate) get_store().find_element_user(
                    CREATIONGROUPACLTEMPLATE$8, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Overwrites an existing group template in place; it never creates one.
                target.set(creationGroupAclTemplate);
            }
        }

        public CreationGroupAclTemplateDocument.CreationGroupAclTemplate
            insertNewCreationGroupAclTemplate(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CreationGroupAclTemplateDocument.CreationGroupAclTemplate target = null;
                // Inserting at i pushes the existing group template at i to i + 1.
                target = (CreationGroupAclTemplateDocument.CreationGroupAclTemplate) get_store().insert_element_user(
                    CREATIONGROUPACLTEMPLATE$8, i);
                return target;
            }
        }

        public CreationGroupAclTemplateDocument.CreationGroupAclTemplate
            addNewCreationGroupAclTemplate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                CreationGroupAclTemplateDocument.CreationGroupAclTemplate target = null;
                // Appends a new, empty group template at the end of that list.
                target = (CreationGroupAclTemplateDocument.CreationGroupAclTemplate) get_store().add_element_user(
                    CREATIONGROUPACLTEMPLATE$8);
                return target;
            }
        }

        public void removeCreationGroupAclTemplate(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes one group template by its index among group templates only.
                get_store().remove_element(CREATIONGROUPACLTEMPLATE$8, i);
            }
        }

        public XmlAnySimpleType getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // find_attribute_user returns null when the element carries no name attribute.
                // getName passes that null on, so callers must handle a missing name.
                target = (XmlAnySimpleType) get_store().find_attribute_user(NAME$10);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }

        public void setName(XmlAnySimpleType name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // The existing attribute is looked up first so that a second call overwrites its
                // value instead of adding another name attribute.
                target = (XmlAnySimpleType) get_store().find_attribute_user(NAME$10);
                if (target == null)
                {
                    // The attribute is created only when it is absent, and set then fills its
                    // value from the argument.
                    target = (XmlAnySimpleType) get_store().add_attribute_user(NAME$10);
                }
                target.set(name);
            }
        }

        public XmlAnySimpleType addNewName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // Calls add_attribute_user directly with no lookup first, unlike setName. The
                // returned attribute is empty until the caller sets it.
                target = (XmlAnySimpleType) get_store().add_attribute_user(NAME$10);
                return target;
            }
        }
    }

}
