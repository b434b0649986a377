/*
 * Binds an item-descriptor XML element and its content to typed Java objects on top of the
 * XmlBeans store. The outer document class reaches the root item-descriptor element at position 0.
 * The nested ItemDescriptorImpl exposes eight repeating child element kinds and one name
 * attribute. Every accessor follows the same order: take the lock from monitor(), call
 * check_orphaned(), then read or change the tree through get_store(). As a result, each change
 * goes straight into the underlying XML and not into fields of these classes. Child elements are
 * addressed by name plus a position counted only among siblings with that same name.
 */
package atg.eclipse.repository.model.xmlbeans.secured.impl;

import atg.eclipse.repository.model.xmlbeans.secured.AclPropertyDocument;
import atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument;
import atg.eclipse.repository.model.xmlbeans.secured.CreationGroupAclTemplateDocument;
import atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument;
import atg.eclipse.repository.model.xmlbeans.secured.DefaultAclDocument;
import atg.eclipse.repository.model.xmlbeans.secured.DescriptorAclDocument;
import atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument;
import atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument;
import atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is exactly one element.
 */
public class ItemDescriptorDocumentImpl extends XmlComplexContentImpl implements ItemDescriptorDocument {
	/**
	 * Qualified name with an empty namespace URI, so only an unqualified item-descriptor element
	 * matches. If the local part or namespace changed, every lookup below would miss and the
	 * getter would return null.
	 */
	private static final QName ITEMDESCRIPTOR = new QName("", "item-descriptor");

	/**
	 * Keeps no state of its own; all content lives in the store that the base class manages for
	 * sType.
	 */
	public ItemDescriptorDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Returns the first item-descriptor child, or null when the document has none. The object
	 * returned is the node held in the tree, so edits made through it show up in this document.
	 */
	public ItemDescriptorDocument.ItemDescriptor getItemDescriptor() {
		// All store access runs under the lock from monitor(). A lookup here therefore cannot
		// interleave with the setter's find-then-add while both use the same lock.
		synchronized (monitor()) {
			// Runs before get_store(), so an object detached from its document fails here instead
			// of working on a store it no longer belongs to.
			check_orphaned();
			ItemDescriptorDocument.ItemDescriptor target = null;
			// Index 0 picks the first matching child; this getter never reaches any later
			// item-descriptor children.
			target = (ItemDescriptorDocument.ItemDescriptor) get_store().find_element_user(ITEMDESCRIPTOR, 0);
			// Both branches return the same value, so an absent element reaches the caller as
			// null.
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Writes the given value into the root element and creates that element first if none exists.
	 * Calling it twice therefore leaves a single item-descriptor rather than two.
	 */
	public void setItemDescriptor(ItemDescriptorDocument.ItemDescriptor itemDescriptor) {
		synchronized (monitor()) {
			check_orphaned();
			ItemDescriptorDocument.ItemDescriptor target = null;
			target = (ItemDescriptorDocument.ItemDescriptor) get_store().find_element_user(ITEMDESCRIPTOR, 0);
			// A new element is appended only when the lookup found none, which keeps repeated set
			// calls from growing the document.
			if (target == null) {
				target = (ItemDescriptorDocument.ItemDescriptor) get_store().add_element_user(ITEMDESCRIPTOR);
			}
			// The element found or created above stays in the tree and takes the argument's value
			// through set().
			target.set(itemDescriptor);
		}
	}

	/**
	 * Unlike the setter, this appends without looking for an existing item-descriptor. After
	 * setItemDescriptor it adds a second root child, while getItemDescriptor keeps returning the
	 * first.
	 */
	public ItemDescriptorDocument.ItemDescriptor addNewItemDescriptor() {
		synchronized (monitor()) {
			check_orphaned();
			ItemDescriptorDocument.ItemDescriptor target = null;
			// The returned element is already attached to the document and starts empty, so the
			// caller fills it in place.
			target = (ItemDescriptorDocument.ItemDescriptor) get_store().add_element_user(ITEMDESCRIPTOR);
			return target;
		}
	}
    /**
     * An XML item-descriptor(@).
     *
     * This is a complex type.
     */
    public static class ItemDescriptorImpl extends XmlComplexContentImpl implements ItemDescriptorDocument.ItemDescriptor {

        /**
         * Element names for the repeating children, each with an empty namespace URI so it matches
         * unqualified child elements. Each one keys its own family of accessors below, and the
         * position index of one family never counts elements of another.
         */
        private static final QName DESCRIPTORACL = new QName("", "descriptor-acl");
        private static final QName OWNERPROPERTY = new QName("", "owner-property");
        private static final QName ACLPROPERTY = new QName("", "acl-property");
        private static final QName DEFAULTACL = new QName("", "default-acl");
        private static final QName CREATIONBASEACL = new QName("", "creation-base-acl");
        private static final QName CREATIONOWNERACLTEMPLATE = new QName("", "creation-owner-acl-template");
        private static final QName CREATIONGROUPACLTEMPLATE = new QName("", "creation-group-acl-template");
        private static final QName PROPERTY = new QName("", "property");
        /**
         * Unlike the names above, NAME is used only with the store's attribute calls, so it
         * addresses an attribute of item-descriptor and not a child element.
         */
        private static final QName NAME = new QName("", "name");

        /**
         * Like the outer class it holds no fields; each call reads or writes the store behind it.
         */
        public ItemDescriptorImpl(SchemaType sType) {
            super(sType);
        }


        
        /**
         * Gets array of all "descriptor-acl" elements
         */
        public DescriptorAclDocument.DescriptorAcl[] getDescriptorAclArray() {
            // The lock is held for the whole snapshot, so no other caller using the same monitor
            // can add or remove descriptor-acl children partway through the copy.
            synchronized (monitor()) {
                check_orphaned();
                // The store appends every descriptor-acl child to this list in document order. The
                // list starts empty so that only these results reach the array.
                List targetList = new ArrayList();
                get_store().find_all_element_users(
                    DESCRIPTORACL, targetList);
                // Sizing the typed array to the list lets toArray fill it in place. With no
                // matching children the caller gets a zero-length array, not null.
                DescriptorAclDocument.DescriptorAcl[] result =
                    new DescriptorAclDocument.DescriptorAcl[targetList.size()];
                // The array is a snapshot: elements added or removed later do not change its
                // length, though each entry is the node held in the tree.
                targetList.toArray(result);
                return result;
            }
        }

        
        /**
         * Gets ith "descriptor-acl" element
         */
        public DescriptorAclDocument.DescriptorAcl getDescriptorAclArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                DescriptorAclDocument.DescriptorAcl target = null;
                // Position i counts only descriptor-acl siblings. With children descriptor-acl,
                // property, descriptor-acl, index 1 returns the third child overall.
                target = (DescriptorAclDocument.DescriptorAcl)
                    get_store().find_element_user(
                        DESCRIPTORACL, i);
                // The store reports a missing position as null, and this turns that into an
                // exception. With two elements, index 2 therefore fails loudly instead of
                // returning null.
                if (target == null)
                    throw new IndexOutOfBoundsException();
                return target;
            }
        }

        
        /**
         * Returns number of "descriptor-acl" element
         */
        public int sizeOfDescriptorAclArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Valid indexes for the indexed descriptor-acl accessors run from 0 to this count
                // minus one.
                return get_store().count_elements(DESCRIPTORACL);
            }
        }

        
        /**
         * Sets array of all "descriptor-acl" element
         */
        public void setDescriptorAclArray(DescriptorAclDocument.DescriptorAcl[] descriptorAclArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Hands the whole replacement to arraySetterHelper, which brings the
                // descriptor-acl children in line with the given array for this one element name.
                arraySetterHelper(descriptorAclArray, DESCRIPTORACL);
            }
        }

        
        /**
         * Sets ith "descriptor-acl" element
         */
        public void setDescriptorAclArray(int i, DescriptorAclDocument.DescriptorAcl descriptorAcl) {
            synchronized (monitor()) {
                check_orphaned();
                DescriptorAclDocument.DescriptorAcl target = null;
                target = (DescriptorAclDocument.DescriptorAcl)
                    get_store().find_element_user(
                        DESCRIPTORACL, i);
                // The indexed setter never creates an element. With three descriptor-acl children,
                // index 3 finds null and throws, so growing the list goes through
                // addNewDescriptorAcl or insertNewDescriptorAcl.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                // The node at position i keeps its place among its siblings and takes its new
                // value through set().
                target.set(descriptorAcl);
            }
        }

        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "descriptor-acl" element
         */
        public DescriptorAclDocument.DescriptorAcl insertNewDescriptorAcl(int i) {
            synchronized (monitor()) {
                check_orphaned();
                DescriptorAclDocument.DescriptorAcl target = null;
                // The new empty element takes position i among descriptor-acl siblings, so each
                // element that was at i or later moves up by one. With two elements, inserting at
                // 0 turns the old first element into index 1.
                target = (DescriptorAclDocument.DescriptorAcl)
                    get_store().insert_element_user(DESCRIPTORACL, i);
                return target;
            }
        }

        
        /**
         * Appends and returns a new empty value (as xml) as the last "descriptor-acl" element
         */
        public DescriptorAclDocument.DescriptorAcl addNewDescriptorAcl() {
            synchronized (monitor()) {
                check_orphaned();
                DescriptorAclDocument.DescriptorAcl target = null;
                target = (DescriptorAclDocument.DescriptorAcl)
                    get_store().add_element_user(DESCRIPTORACL);
                return target;
            }
        }

        
        /**
         * Removes the ith "descriptor-acl" element
         */
        public void removeDescriptorAcl(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Later descriptor-acl siblings shift down by one, so calling this with index 0
                // twice removes the first two of them.
                get_store().remove_element(DESCRIPTORACL, i);
            }
        }

        
        /**
         * Gets array of all "owner-property" elements
         */
        public OwnerPropertyDocument.OwnerProperty[] getOwnerPropertyArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Collects owner-property children in document order before they are copied into
                // the typed array the interface declares.
                List targetList = new ArrayList();
                get_store().find_all_element_users(
                    OWNERPROPERTY, targetList);
                // An item-descriptor without owner-property children produces an empty array, so
                // callers can loop without a null check.
                OwnerPropertyDocument.OwnerProperty[] result =
                    new OwnerPropertyDocument.OwnerProperty[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        
        /**
         * Gets ith "owner-property" element
         */
        public OwnerPropertyDocument.OwnerProperty getOwnerPropertyArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                OwnerPropertyDocument.OwnerProperty target = null;
                target = (OwnerPropertyDocument.OwnerProperty)
                    get_store().find_element_user(
                        OWNERPROPERTY, i);
                // A position at or past sizeOfOwnerPropertyArray() gives null from the store and
                // therefore this exception.
                if (target == null)
                    throw new IndexOutOfBoundsException();
                return target;
            }
        }

        
        /**
         * Returns number of "owner-property" element
         */
        public int sizeOfOwnerPropertyArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Reflects the tree at this moment; a count read before a later add or remove no
                // longer bounds the valid indexes.
                return get_store().count_elements(OWNERPROPERTY);
            }
        }

        
        /**
         * Sets array of all "owner-property" element
         */
        public void setOwnerPropertyArray(OwnerPropertyDocument.OwnerProperty[] ownerPropertyArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Replaces every owner-property child at once, while the indexed setter below
                // changes only one existing element.
                arraySetterHelper(ownerPropertyArray, OWNERPROPERTY);
            }
        }

        
        /**
         * Sets ith "owner-property" element
         */
        public void setOwnerPropertyArray(int i, OwnerPropertyDocument.OwnerProperty ownerProperty) {
            synchronized (monitor()) {
                check_orphaned();
                OwnerPropertyDocument.OwnerProperty target = null;
                target = (OwnerPropertyDocument.OwnerProperty)
                    get_store().find_element_user(
                        OWNERPROPERTY, i);
                // Unlike setItemDescriptor in the outer class, a missing element is not created
                // here; the call throws instead.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                // The owner-property element object at i stays in the document; only its value
                // changes.
                target.set(ownerProperty);
            }
        }

        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "owner-property" element
         */
        public OwnerPropertyDocument.OwnerProperty insertNewOwnerProperty(int i) {
            synchronized (monitor()) {
                check_orphaned();
                OwnerPropertyDocument.OwnerProperty target = null;
                target = (OwnerPropertyDocument.OwnerProperty)
                    get_store().insert_element_user(OWNERPROPERTY, i);
                return target;
            }
        }

        
        /**
         * Appends and returns a new empty value (as xml) as the last "owner-property" element
         */
        public OwnerPropertyDocument.OwnerProperty addNewOwnerProperty() {
            synchronized (monitor()) {
                check_orphaned();
                OwnerPropertyDocument.OwnerProperty target = null;
                target = (OwnerPropertyDocument.OwnerProperty)
                    get_store().add_element_user(OWNERPROPERTY);
                return target;
            }
        }

        
        /**
         * Removes the ith "owner-property" element
         */
        public void removeOwnerProperty(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Indexes of owner-property elements after i drop by one, so any index saved
                // before this call may now point at a different element.
                get_store().remove_element(OWNERPROPERTY, i);
            }
        }

        
        /**
         * Gets array of all "acl-property" elements
         */
        public AclPropertyDocument.AclProperty[] getAclPropertyArray() {
            synchronized (monitor()) {
                check_orphaned();
                // The snapshot holds the acl-property nodes found at the moment of the call, in
                // document order.
                List targetList = new ArrayList();
                get_store().find_all_element_users(
                    ACLPROPERTY, targetList);
                // The array length always equals the number of acl-property children that were
                // found, so the array has no null slots.
                AclPropertyDocument.AclProperty[] result =
                    new AclPropertyDocument.AclProperty[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        
        /**
         * Gets ith "acl-property" element
         */
        public AclPropertyDocument.AclProperty getAclPropertyArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                AclPropertyDocument.AclProperty target = null;
                target = (AclPropertyDocument.AclProperty)
                    get_store().find_element_user(
                        ACLPROPERTY, i);
                // A null result means no acl-property exists at i; it is reported as
                // IndexOutOfBoundsException and never returned.
                if (target == null)
                    throw new IndexOutOfBoundsException();
                return target;
            }
        }

        
        /**
         * Returns number of "acl-property" element
         */
        public int sizeOfAclPropertyArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Counts acl-property children only, not all children of item-descriptor.
                return get_store().count_elements(ACLPROPERTY);
            }
        }

        
        /**
         * Sets array of all "acl-property" element
         */
        public void setAclPropertyArray(AclPropertyDocument.AclProperty[] aclPropertyArray) {
            synchronized (monitor()) {
                check_orphaned();
                // The bulk setter acts on children named ACLPROPERTY only, so descriptor-acl and
                // property children are left as they were.
                arraySetterHelper(aclPropertyArray, ACLPROPERTY);
            }
        }

        
        /**
         * Sets ith "acl-property" element
         */
        public void setAclPropertyArray(int i, AclPropertyDocument.AclProperty aclProperty) {
            synchronized (monitor()) {
                check_orphaned();
                AclPropertyDocument.AclProperty target = null;
                target = (AclPropertyDocument.AclProperty)
                    get_store().find_element_user(
                        ACLPROPERTY, i);
                // With no acl-property children, every index throws, including 0.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                // set() writes the argument's value into the element already in the tree.
                target.set(aclProperty);
            }
        }

        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "acl-property" element
         */
        public AclPropertyDocument.AclProperty insertNewAclProperty(int i) {
            synchronized (monitor()) {
                check_orphaned();
                AclPropertyDocument.AclProperty target = null;
                target = (AclPropertyDocument.AclProperty)
                    get_store().insert_element_user(ACLPROPERTY, i);
                return target;
            }
        }

        
        /**
         * Appends and returns a new empty value (as xml) as the last "acl-property" element
         */
        public AclPropertyDocument.AclProperty addNewAclProperty() {
            synchronized (monitor()) {
                check_orphaned();
                AclPropertyDocument.AclProperty target = null;
                target = (AclPropertyDocument.AclProperty)
                    get_store().add_element_user(ACLPROPERTY);
                return target;
            }
        }

        
        /**
         * Removes the ith "acl-property" element
         */
        public void removeAclProperty(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // After removal sizeOfAclPropertyArray() is one smaller.
                get_store().remove_element(ACLPROPERTY, i);
            }
        }

        
        /**
         * Gets array of all "default-acl" elements
         */
        public DefaultAclDocument.DefaultAcl[] getDefaultAclArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Gathers every default-acl child; a fresh list per call keeps results from
                // separate calls apart.
                List targetList = new ArrayList();
                get_store().find_all_element_users(
                    DEFAULTACL, targetList);
                // Typed to DefaultAcl so callers need no cast. An element that is not of that type
                // would fail with a class cast inside toArray.
                DefaultAclDocument.DefaultAcl[] result =
                    new DefaultAclDocument.DefaultAcl[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        
        /**
         * Gets ith "default-acl" element
         */
        public DefaultAclDocument.DefaultAcl getDefaultAclArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                DefaultAclDocument.DefaultAcl target = null;
                target = (DefaultAclDocument.DefaultAcl)
                    get_store().find_element_user(
                        DEFAULTACL, i);
                // Out of range here means at or beyond sizeOfDefaultAclArray().
                if (target == null)
                    throw new IndexOutOfBoundsException();
                return target;
            }
        }

        
        /**
         * Returns number of "default-acl" element
         */
        public int sizeOfDefaultAclArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Use this count to bound loops over getDefaultAclArray(int).
                return get_store().count_elements(DEFAULTACL);
            }
        }

        
        /**
         * Sets array of all "default-acl" element
         */
        public void setDefaultAclArray(DefaultAclDocument.DefaultAcl[] defaultAclArray) {
            synchronized (monitor()) {
                check_orphaned();
                // One call swaps the whole default-acl sequence, instead of a series of indexed
                // sets, inserts and removes.
                arraySetterHelper(defaultAclArray, DEFAULTACL);
            }
        }

        
        /**
         * Sets ith "default-acl" element
         */
        public void setDefaultAclArray(int i, DefaultAclDocument.DefaultAcl defaultAcl) {
            synchronized (monitor()) {
                check_orphaned();
                DefaultAclDocument.DefaultAcl target = null;
                target = (DefaultAclDocument.DefaultAcl)
                    get_store().find_element_user(
                        DEFAULTACL, i);
                // Only existing positions can be set; to add a default-acl use addNewDefaultAcl or
                // insertNewDefaultAcl.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                // The element keeps its position among its siblings while its content is replaced
                // through set().
                target.set(defaultAcl);
            }
        }

        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "default-acl" element
         */
        public DefaultAclDocument.DefaultAcl insertNewDefaultAcl(int i) {
            synchronized (monitor()) {
                check_orphaned();
                DefaultAclDocument.DefaultAcl target = null;
                target = (DefaultAclDocument.DefaultAcl)
                    get_store().insert_element_user(DEFAULTACL, i);
                return target;
            }
        }

        
        /**
         * Appends and returns a new empty value (as xml) as the last "default-acl" element
         */
        public DefaultAclDocument.DefaultAcl addNewDefaultAcl() {
            synchronized (monitor()) {
                check_orphaned();
                DefaultAclDocument.DefaultAcl target = null;
                target = (DefaultAclDocument.DefaultAcl)
                    get_store().add_element_user(DEFAULTACL);
                return target;
            }
        }

        
        /**
         * Removes the ith "default-acl" element
         */
        public void removeDefaultAcl(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Removes one default-acl; other child kinds keep their own indexes.
                get_store().remove_element(DEFAULTACL, i);
            }
        }

        
        /**
         * Gets array of all "creation-base-acl" elements
         */
        public CreationBaseAclDocument.CreationBaseAcl[] getCreationBaseAclArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Lists creation-base-acl children in the order they appear in the document.
                List targetList = new ArrayList();
                get_store().find_all_element_users(
                    CREATIONBASEACL, targetList);
                // An empty result yields a zero-length array rather than null.
                CreationBaseAclDocument.CreationBaseAcl[] result =
                    new CreationBaseAclDocument.CreationBaseAcl[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        
        /**
         * Gets ith "creation-base-acl" element
         */
        public CreationBaseAclDocument.CreationBaseAcl getCreationBaseAclArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                CreationBaseAclDocument.CreationBaseAcl target = null;
                target = (CreationBaseAclDocument.CreationBaseAcl)
                    get_store().find_element_user(
                        CREATIONBASEACL, i);
                // A missing position is turned into IndexOutOfBoundsException, so the caller never
                // sees null.
                if (target == null)
                    throw new IndexOutOfBoundsException();
                return target;
            }
        }

        
        /**
         * Returns number of "creation-base-acl" element
         */
        public int sizeOfCreationBaseAclArray() {
            synchronized (monitor()) {
                check_orphaned();
                // The size of the creation-base-acl family alone, for bounding the indexed calls.
                return get_store().count_elements(CREATIONBASEACL);
            }
        }

        
        /**
         * Sets array of all "creation-base-acl" element
         */
        public void setCreationBaseAclArray(CreationBaseAclDocument.CreationBaseAcl[] creationBaseAclArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Bulk replacement for this one element name; other families are handled by their
                // own setters.
                arraySetterHelper(creationBaseAclArray, CREATIONBASEACL);
            }
        }

        
        /**
         * Sets ith "creation-base-acl" element
         */
        public void setCreationBaseAclArray(int i, CreationBaseAclDocument.CreationBaseAcl creationBaseAcl) {
            synchronized (monitor()) {
                check_orphaned();
                CreationBaseAclDocument.CreationBaseAcl target = null;
                target = (CreationBaseAclDocument.CreationBaseAcl)
                    get_store().find_element_user(
                        CREATIONBASEACL, i);
                // Setting index 1 when only one creation-base-acl exists throws, because the store
                // returns null for that position.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                // The node stays where it is; only its value changes.
                target.set(creationBaseAcl);
            }
        }

        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "creation-base-acl" element
         */
        public CreationBaseAclDocument.CreationBaseAcl insertNewCreationBaseAcl(int i) {
            synchronized (monitor()) {
                check_orphaned();
                CreationBaseAclDocument.CreationBaseAcl target = null;
                target = (CreationBaseAclDocument.CreationBaseAcl)
                    get_store().insert_element_user(CREATIONBASEACL, i);
                return target;
            }
        }

        
        /**
         * Appends and returns a new empty value (as xml) as the last "creation-base-acl" element
         */
        public CreationBaseAclDocument.CreationBaseAcl addNewCreationBaseAcl() {
            synchronized (monitor()) {
                check_orphaned();
                CreationBaseAclDocument.CreationBaseAcl target = null;
                target = (CreationBaseAclDocument.CreationBaseAcl)
                    get_store().add_element_user(CREATIONBASEACL);
                return target;
            }
        }

        
        /**
         * Removes the ith "creation-base-acl" element
         */
        public void removeCreationBaseAcl(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Later creation-base-acl siblings each move down one index.
                get_store().remove_element(CREATIONBASEACL, i);
            }
        }

        
        /**
         * Gets array of all "creation-owner-acl-template" elements
         */
        public CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate[] getCreationOwnerAclTemplateArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Snapshot of creation-owner-acl-template children, in document order.
                List targetList = new ArrayList();
                get_store().find_all_element_users(
                    CREATIONOWNERACLTEMPLATE, targetList);
                // Sized from the list, so the length matches the count found under the lock.
                CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate[] result =
                    new CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        
        /**
         * Gets ith "creation-owner-acl-template" element
         */
        public CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate getCreationOwnerAclTemplateArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate target = null;
                target = (CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate)
                    get_store().find_element_user(
                        CREATIONOWNERACLTEMPLATE, i);
                // A null lookup becomes an exception rather than a null return.
                if (target == null)
                    throw new IndexOutOfBoundsException();
                return target;
            }
        }

        
        /**
         * Returns number of "creation-owner-acl-template" element
         */
        public int sizeOfCreationOwnerAclTemplateArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Counts creation-owner-acl-template children; valid indexes run from 0 to this
                // count minus one.
                return get_store().count_elements(CREATIONOWNERACLTEMPLATE);
            }
        }

        
        /**
         * Sets array of all "creation-owner-acl-template" element
         */
        public void setCreationOwnerAclTemplateArray(CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate[] creationOwnerAclTemplateArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Replaces the whole creation-owner-acl-template sequence through
                // arraySetterHelper.
                arraySetterHelper(creationOwnerAclTemplateArray, CREATIONOWNERACLTEMPLATE);
            }
        }

        
        /**
         * Sets ith "creation-owner-acl-template" element
         */
        public void setCreationOwnerAclTemplateArray(int i, CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate creationOwnerAclTemplate) {
            synchronized (monitor()) {
                check_orphaned();
                CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate target = null;
                target = (CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate)
                    get_store().find_element_user(
                        CREATIONOWNERACLTEMPLATE, i);
                // Never creates an element here; an index equal to the current count throws.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                // The existing template element at i receives the new value through set().
                target.set(creationOwnerAclTemplate);
            }
        }

        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "creation-owner-acl-template" element
         */
        public CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate insertNewCreationOwnerAclTemplate(int i) {
            synchronized (monitor()) {
                check_orphaned();
                CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate target = null;
                target = (CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate)
                    get_store().insert_element_user(CREATIONOWNERACLTEMPLATE, i);
                return target;
            }
        }

        
        /**
         * Appends and returns a new empty value (as xml) as the last "creation-owner-acl-template" element
         */
        public CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate addNewCreationOwnerAclTemplate() {
            synchronized (monitor()) {
                check_orphaned();
                CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate target = null;
                target = (CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate)
                    get_store().add_element_user(CREATIONOWNERACLTEMPLATE);
                return target;
            }
        }

        
        /**
         * Removes the ith "creation-owner-acl-template" element
         */
        public void removeCreationOwnerAclTemplate(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Later creation-owner-acl-template indexes drop by one after this call.
                get_store().remove_element(CREATIONOWNERACLTEMPLATE, i);
            }
        }

        
        /**
         * Gets array of all "creation-group-acl-template" elements
         */
        public CreationGroupAclTemplateDocument.CreationGroupAclTemplate[] getCreationGroupAclTemplateArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Snapshot of creation-group-acl-template children, taken under the same lock as
                // every other accessor.
                List targetList = new ArrayList();
                get_store().find_all_element_users(
                    CREATIONGROUPACLTEMPLATE, targetList);
                // Zero matches produce an empty array, never null.
                CreationGroupAclTemplateDocument.CreationGroupAclTemplate[] result =
                    new CreationGroupAclTemplateDocument.CreationGroupAclTemplate[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        
        /**
         * Gets ith "creation-group-acl-template" element
         */
        public CreationGroupAclTemplateDocument.CreationGroupAclTemplate getCreationGroupAclTemplateArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                CreationGroupAclTemplateDocument.CreationGroupAclTemplate target = null;
                target = (CreationGroupAclTemplateDocument.CreationGroupAclTemplate)
                    get_store().find_element_user(
                        CREATIONGROUPACLTEMPLATE, i);
                // Raised whenever no element exists at i.
                if (target == null)
                    throw new IndexOutOfBoundsException();
                return target;
            }
        }

        
        /**
         * Returns number of "creation-group-acl-template" element
         */
        public int sizeOfCreationGroupAclTemplateArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Counts only this template family, for bounding the indexed accessors.
                return get_store().count_elements(CREATIONGROUPACLTEMPLATE);
            }
        }

        
        /**
         * Sets array of all "creation-group-acl-template" element
         */
        public void setCreationGroupAclTemplateArray(CreationGroupAclTemplateDocument.CreationGroupAclTemplate[] creationGroupAclTemplateArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Bulk replacement limited to elements named CREATIONGROUPACLTEMPLATE.
                arraySetterHelper(creationGroupAclTemplateArray, CREATIONGROUPACLTEMPLATE);
            }
        }

        
        /**
         * Sets ith "creation-group-acl-template" element
         */
        public void setCreationGroupAclTemplateArray(int i, CreationGroupAclTemplateDocument.CreationGroupAclTemplate creationGroupAclTemplate) {
            synchronized (monitor()) {
                check_orphaned();
                CreationGroupAclTemplateDocument.CreationGroupAclTemplate target = null;
                target = (CreationGroupAclTemplateDocument.CreationGroupAclTemplate)
                    get_store().find_element_user(
                        CREATIONGROUPACLTEMPLATE, i);
                // Indexed setting requires an existing element; growing the list goes through the
                // add and insert methods.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                // The element keeps its place and takes the argument's value.
                target.set(creationGroupAclTemplate);
            }
        }

        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "creation-group-acl-template" element
         */
        public CreationGroupAclTemplateDocument.CreationGroupAclTemplate insertNewCreationGroupAclTemplate(int i) {
            synchronized (monitor()) {
                check_orphaned();
                CreationGroupAclTemplateDocument.CreationGroupAclTemplate target = null;
                target = (CreationGroupAclTemplateDocument.CreationGroupAclTemplate)
                    get_store().insert_element_user(CREATIONGROUPACLTEMPLATE, i);
                return target;
            }
        }

        
        /**
         * Appends and returns a new empty value (as xml) as the last "creation-group-acl-template" element
         */
        public CreationGroupAclTemplateDocument.CreationGroupAclTemplate addNewCreationGroupAclTemplate() {
            synchronized (monitor()) {
                check_orphaned();
                CreationGroupAclTemplateDocument.CreationGroupAclTemplate target = null;
                target = (CreationGroupAclTemplateDocument.CreationGroupAclTemplate)
                    get_store().add_element_user(CREATIONGROUPACLTEMPLATE);
                return target;
            }
        }

        
        /**
         * Removes the ith "creation-group-acl-template" element
         */
        public void removeCreationGroupAclTemplate(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // The count of group templates drops by one; later indexes shift down.
                get_store().remove_element(CREATIONGROUPACLTEMPLATE, i);
            }
        }

        
        /**
         * Gets array of all "property" elements
         */
        public PropertyDocument.Property[] getPropertyArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Collects all property children; the typed array below is the snapshot callers
                // receive.
                List targetList = new ArrayList();
                get_store().find_all_element_users(
                    PROPERTY, targetList);
                // An item-descriptor with no property children gives a zero-length array.
                PropertyDocument.Property[] result =
                    new PropertyDocument.Property[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        
        /**
         * Gets ith "property" element
         */
        public PropertyDocument.Property getPropertyArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                PropertyDocument.Property target = null;
                target = (PropertyDocument.Property)
                    get_store().find_element_user(
                        PROPERTY, i);
                // Indexes at or past sizeOfPropertyArray() end here.
                if (target == null)
                    throw new IndexOutOfBoundsException();
                return target;
            }
        }

        
        /**
         * Returns number of "property" element
         */
        public int sizeOfPropertyArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Counts property children alone.
                return get_store().count_elements(PROPERTY);
            }
        }

        
        /**
         * Sets array of all "property" element
         */
        public void setPropertyArray(PropertyDocument.Property[] propertyArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Replaces the property sequence as a whole; ACL-related children are left as they
                // were.
                arraySetterHelper(propertyArray, PROPERTY);
            }
        }

        
        /**
         * Sets ith "property" element
         */
        public void setPropertyArray(int i, PropertyDocument.Property property) {
            synchronized (monitor()) {
                check_orphaned();
                PropertyDocument.Property target = null;
                target = (PropertyDocument.Property)
                    get_store().find_element_user(
                        PROPERTY, i);
                // Setting index 0 on an item-descriptor with no property children throws, because
                // nothing exists to overwrite.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                // The property element at i keeps its position and takes the new value.
                target.set(property);
            }
        }

        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "property" element
         */
        public PropertyDocument.Property insertNewProperty(int i) {
            synchronized (monitor()) {
                check_orphaned();
                PropertyDocument.Property target = null;
                target = (PropertyDocument.Property)
                    get_store().insert_element_user(PROPERTY, i);
                return target;
            }
        }

        
        /**
         * Appends and returns a new empty value (as xml) as the last "property" element
         */
        public PropertyDocument.Property addNewProperty() {
            synchronized (monitor()) {
                check_orphaned();
                PropertyDocument.Property target = null;
                target = (PropertyDocument.Property)
                    get_store().add_element_user(PROPERTY);
                return target;
            }
        }

        
        /**
         * Removes the ith "property" element
         */
        public void removeProperty(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the property at i; later properties shift down one index.
                get_store().remove_element(PROPERTY, i);
            }
        }

        
        /**
         * Gets the "name" attribute
         */
        public XmlAnySimpleType getName() {
            synchronized (monitor()) {
                check_orphaned();
                XmlAnySimpleType target = null;
                // An attribute has no position, so the qualified name alone selects it. An
                // item-descriptor without a name attribute yields null.
                target = (XmlAnySimpleType)get_store().find_attribute_user(NAME);
                // Both paths return the same value, so a missing attribute reaches the caller as
                // null.
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        
        /**
         * Sets the "name" attribute
         */
        public void setName(XmlAnySimpleType name) {
            synchronized (monitor()) {
                check_orphaned();
                XmlAnySimpleType target = null;
                // Looks for an existing name attribute first, so that repeated calls update one
                // attribute instead of adding more.
                target = (XmlAnySimpleType)get_store().find_attribute_user(NAME);
                if (target == null) {
                    // Only when the attribute is absent is it created, and then it is filled on
                    // the next line.
                    target = (XmlAnySimpleType)get_store().add_attribute_user(NAME);
                }
                // The attribute takes the argument's value through set(), whether it existed
                // before or was just added.
                target.set(name);
            }
        }

        
        /**
         * Adds and returns a new empty value (as xml) as the "name" attribute
         */
        public XmlAnySimpleType addNewName() {
            synchronized (monitor()) {
                check_orphaned();
                XmlAnySimpleType target = null;
                // Calls add_attribute_user directly without the lookup that setName performs, and
                // returns the empty attribute for the caller to fill.
                target = (XmlAnySimpleType)get_store().add_attribute_user(NAME);
                return target;
            }
        }
    }
}
