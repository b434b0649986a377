/*
 * Binds an XML document whose root is a print-item element to typed Java accessors, all backed by
 * the XMLBeans store behind each object. The outer type reads, replaces or appends that root
 * element. The nested PrintItemImpl reads and writes six attributes on it: item-descriptor, path,
 * folder, id, tag and print-content. Every accessor takes the lock from monitor() and calls
 * check_orphaned() before it touches get_store(), so calls on the same tree run one at a time and
 * a detached object is refused before any lookup. Attribute values are handed out as
 * XmlAnySimpleType objects rather than converted to Java strings.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.PrintItemDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class PrintItemDocumentImpl extends XmlComplexContentImpl implements PrintItemDocument {
	/**
	 * Name used both to find and to create the root element; it is the only child name the outer
	 * type ever looks up.
	 */
	private static final javax.xml.namespace.QName PRINTITEM$0 = new javax.xml.namespace.QName("", "print-item");

	public PrintItemDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Looks up the first print-item child (index 0) and returns it, or null when the document has
	 * none yet. The returned object is the store's own, so edits to it change this document.
	 */
	public PrintItemDocument.PrintItem getPrintItem() {
		synchronized (monitor()) {
			check_orphaned();
			PrintItemDocument.PrintItem target = null;
			target = (PrintItemDocument.PrintItem) get_store().find_element_user(PRINTITEM$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Reuses the first existing print-item child or creates one, then copies the given item's
	 * content into it with set(). The argument itself does not become part of this document.
	 */
	public void setPrintItem(PrintItemDocument.PrintItem printItem) {
		synchronized (monitor()) {
			check_orphaned();
			PrintItemDocument.PrintItem target = null;
			target = (PrintItemDocument.PrintItem) get_store().find_element_user(PRINTITEM$0, 0);
			// Creating the element only when it is absent keeps one root element across repeated
			// calls, unlike addNewPrintItem.
			if (target == null) {
				target = (PrintItemDocument.PrintItem) get_store().add_element_user(PRINTITEM$0);
			}
			target.set(printItem);
		}
	}

	/**
	 * Always appends a fresh, empty print-item element and returns it for the caller to fill in.
	 * If one already exists this makes a second root child, and getPrintItem keeps returning the
	 * first.
	 */
	public PrintItemDocument.PrintItem addNewPrintItem() {
		synchronized (monitor()) {
			check_orphaned();
			PrintItemDocument.PrintItem target = null;
			target = (PrintItemDocument.PrintItem) get_store().add_element_user(PRINTITEM$0);
			return target;
		}
	}


	/**
	 * Typed view of one print-item element. Each of its six attributes has the same group of get,
	 * isSet, set, addNew and unset methods, each keyed by one of the names below.
	 */
	public static class PrintItemImpl extends XmlComplexContentImpl implements PrintItemDocument.PrintItem {
		private static final javax.xml.namespace.QName ITEMDESCRIPTOR$0 = new javax.xml.namespace.QName("", "item-descriptor");
		private static final javax.xml.namespace.QName PATH$2 = new javax.xml.namespace.QName("", "path");
		private static final javax.xml.namespace.QName FOLDER$4 = new javax.xml.namespace.QName("", "folder");
		private static final javax.xml.namespace.QName ID$6 = new javax.xml.namespace.QName("", "id");
		private static final javax.xml.namespace.QName TAG$8 = new javax.xml.namespace.QName("", "tag");
		private static final javax.xml.namespace.QName PRINTCONTENT$10 = new javax.xml.namespace.QName("", "print-content");

		public PrintItemImpl(SchemaType sType) {
			super(sType);
		}

		/**
		 * Returns the attribute's value object from the store, or null when the attribute is
		 * absent. Unlike the Flag attributes in QueryItemsImpl, no schema default is consulted.
		 */
		public XmlAnySimpleType getItemDescriptor() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().find_attribute_user(ITEMDESCRIPTOR$0);
				if (target == null) {
					return null;
				}
				return target;
			}
		}

		/**
		 * Tests only whether the attribute is present, so an attribute with an empty value still
		 * counts as set.
		 */
		public boolean isSetItemDescriptor() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().find_attribute_user(ITEMDESCRIPTOR$0) != null;
			}
		}

		/**
		 * Finds or creates the attribute and copies the argument's value into it. Calling this
		 * twice leaves one item-descriptor attribute holding the second value.
		 */
		public void setItemDescriptor(XmlAnySimpleType itemDescriptor) {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().find_attribute_user(ITEMDESCRIPTOR$0);
				if (target == null) {
					target = (XmlAnySimpleType) get_store().add_attribute_user(ITEMDESCRIPTOR$0);
				}
				target.set(itemDescriptor);
			}
		}

		/**
		 * Adds the attribute through the store without first looking for an existing one, and
		 * returns the new value object for the caller to set.
		 */
		public XmlAnySimpleType addNewItemDescriptor() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().add_attribute_user(ITEMDESCRIPTOR$0);
				return target;
			}
		}

		/**
		 * Removes the attribute. Afterwards getItemDescriptor returns null and isSetItemDescriptor
		 * returns false.
		 */
		public void unsetItemDescriptor() {
			synchronized (monitor()) {
				check_orphaned();
				get_store().remove_attribute(ITEMDESCRIPTOR$0);
			}
		}

		/**
		 * Same lookup as getItemDescriptor, keyed by the path attribute: null when it is absent,
		 * the value object otherwise.
		 */
		public XmlAnySimpleType getPath() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().find_attribute_user(PATH$2);
				if (target == null) {
					return null;
				}
				return target;
			}
		}

		public boolean isSetPath() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().find_attribute_user(PATH$2) != null;
			}
		}

		/**
		 * Find-or-create then copy, as in setItemDescriptor, so the path attribute never appears
		 * twice through this method.
		 */
		public void setPath(XmlAnySimpleType path) {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().find_attribute_user(PATH$2);
				if (target == null) {
					target = (XmlAnySimpleType) get_store().add_attribute_user(PATH$2);
				}
				target.set(path);
			}
		}

		public XmlAnySimpleType addNewPath() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().add_attribute_user(PATH$2);
				return target;
			}
		}

		public void unsetPath() {
			synchronized (monitor()) {
				check_orphaned();
				get_store().remove_attribute(PATH$2);
			}
		}

		/**
		 * Returns the folder attribute's value object, or null when the element has no folder
		 * attribute.
		 */
		public XmlAnySimpleType getFolder() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().find_attribute_user(FOLDER$4);
				if (target == null) {
					return null;
				}
				return target;
			}
		}

		public boolean isSetFolder() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().find_attribute_user(FOLDER$4) != null;
			}
		}

		/**
		 * Reuses an existing folder attribute before adding one, then copies the given value in.
		 */
		public void setFolder(XmlAnySimpleType folder) {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().find_attribute_user(FOLDER$4);
				if (target == null) {
					target = (XmlAnySimpleType) get_store().add_attribute_user(FOLDER$4);
				}
				target.set(folder);
			}
		}

		public XmlAnySimpleType addNewFolder() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().add_attribute_user(FOLDER$4);
				return target;
			}
		}

		public void unsetFolder() {
			synchronized (monitor()) {
				check_orphaned();
				get_store().remove_attribute(FOLDER$4);
			}
		}

		/**
		 * Returns the id attribute's value object, or null when it is absent.
		 */
		public XmlAnySimpleType getId() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().find_attribute_user(ID$6);
				if (target == null) {
					return null;
				}
				return target;
			}
		}

		public boolean isSetId() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().find_attribute_user(ID$6) != null;
			}
		}

		/**
		 * Find-or-create then copy for id; the argument's value is copied, not attached.
		 */
		public void setId(XmlAnySimpleType id) {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().find_attribute_user(ID$6);
				if (target == null) {
					target = (XmlAnySimpleType) get_store().add_attribute_user(ID$6);
				}
				target.set(id);
			}
		}

		public XmlAnySimpleType addNewId() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().add_attribute_user(ID$6);
				return target;
			}
		}

		public void unsetId() {
			synchronized (monitor()) {
				check_orphaned();
				get_store().remove_attribute(ID$6);
			}
		}

		/**
		 * Returns the tag attribute's value object, or null when it is absent.
		 */
		public XmlAnySimpleType getTag() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().find_attribute_user(TAG$8);
				if (target == null) {
					return null;
				}
				return target;
			}
		}

		public boolean isSetTag() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().find_attribute_user(TAG$8) != null;
			}
		}

		/**
		 * Find-or-create then copy for tag, as with the other attributes of this element.
		 */
		public void setTag(XmlAnySimpleType tag) {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().find_attribute_user(TAG$8);
				if (target == null) {
					target = (XmlAnySimpleType) get_store().add_attribute_user(TAG$8);
				}
				target.set(tag);
			}
		}

		public XmlAnySimpleType addNewTag() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().add_attribute_user(TAG$8);
				return target;
			}
		}

		public void unsetTag() {
			synchronized (monitor()) {
				check_orphaned();
				get_store().remove_attribute(TAG$8);
			}
		}

		/**
		 * Returns the print-content attribute's value object, or null when it is absent; there is
		 * no default fallback.
		 */
		public XmlAnySimpleType getPrintContent() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().find_attribute_user(PRINTCONTENT$10);
				if (target == null) {
					return null;
				}
				return target;
			}
		}

		public boolean isSetPrintContent() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().find_attribute_user(PRINTCONTENT$10) != null;
			}
		}

		/**
		 * Writes print-content by reusing or adding the attribute, then copying the argument's
		 * value into it.
		 */
		public void setPrintContent(XmlAnySimpleType printContent) {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().find_attribute_user(PRINTCONTENT$10);
				if (target == null) {
					target = (XmlAnySimpleType) get_store().add_attribute_user(PRINTCONTENT$10);
				}
				target.set(printContent);
			}
		}

		public XmlAnySimpleType addNewPrintContent() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().add_attribute_user(PRINTCONTENT$10);
				return target;
			}
		}

		/**
		 * Drops print-content under the same lock and orphan check as every other accessor.
		 */
		public void unsetPrintContent() {
			synchronized (monitor()) {
				check_orphaned();
				get_store().remove_attribute(PRINTCONTENT$10);
			}
		}
	}

}
