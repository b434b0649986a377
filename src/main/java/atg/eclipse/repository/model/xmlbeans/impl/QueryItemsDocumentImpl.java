/*
 * Binds a query-items document to typed accessors. The outer type manages the root element, and
 * QueryItemsImpl reads and writes its five attributes. Item-descriptor, query and print-content
 * are XmlAnySimpleType values. Quiet and id-only are Flag values, offered both as Flag.Enum
 * through get/set and as the Flag object through xget/xset. For those two, a read falls back to
 * the schema default when the attribute is absent, so getQuiet can return a value while isSetQuiet
 * is false. Each method locks monitor() and calls check_orphaned() before using the store.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.Flag;
import atg.eclipse.repository.model.xmlbeans.QueryItemsDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class QueryItemsDocumentImpl extends XmlComplexContentImpl implements QueryItemsDocument {
	private static final javax.xml.namespace.QName QUERYITEMS$0 = new javax.xml.namespace.QName("", "query-items");

	public QueryItemsDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Returns the first query-items child, or null when the document has none.
	 */
	public QueryItemsDocument.QueryItems getQueryItems() {
		synchronized (monitor()) {
			check_orphaned();
			QueryItemsDocument.QueryItems target = null;
			target = (QueryItemsDocument.QueryItems) get_store().find_element_user(QUERYITEMS$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Reuses the first query-items element or creates it, then copies the argument's content into
	 * it with set().
	 */
	public void setQueryItems(QueryItemsDocument.QueryItems queryItems) {
		synchronized (monitor()) {
			check_orphaned();
			QueryItemsDocument.QueryItems target = null;
			target = (QueryItemsDocument.QueryItems) get_store().find_element_user(QUERYITEMS$0, 0);
			if (target == null) {
				target = (QueryItemsDocument.QueryItems) get_store().add_element_user(QUERYITEMS$0);
			}
			target.set(queryItems);
		}
	}

	/**
	 * Always appends another query-items element, even when one exists; getQueryItems still
	 * returns the first.
	 */
	public QueryItemsDocument.QueryItems addNewQueryItems() {
		synchronized (monitor()) {
			check_orphaned();
			QueryItemsDocument.QueryItems target = null;
			target = (QueryItemsDocument.QueryItems) get_store().add_element_user(QUERYITEMS$0);
			return target;
		}
	}

	/**
	 * Typed view of one query-items element. Two Flag attributes resolve schema defaults; the
	 * other three return null when absent.
	 */
	public static class QueryItemsImpl extends XmlComplexContentImpl implements QueryItemsDocument.QueryItems {
		private static final javax.xml.namespace.QName ITEMDESCRIPTOR$0 = new javax.xml.namespace.QName("", "item-descriptor");
		private static final javax.xml.namespace.QName QUERY$2 = new javax.xml.namespace.QName("", "query");
		private static final javax.xml.namespace.QName PRINTCONTENT$4 = new javax.xml.namespace.QName("", "print-content");
		private static final javax.xml.namespace.QName QUIET$6 = new javax.xml.namespace.QName("", "quiet");
		private static final javax.xml.namespace.QName IDONLY$8 = new javax.xml.namespace.QName("", "id-only");

		public QueryItemsImpl(SchemaType sType) {
			super(sType);
		}

		/**
		 * Returns the item-descriptor value object, or null when the attribute is absent; no
		 * default applies.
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
		 * Find-or-create then copy, so repeated calls overwrite a single item-descriptor
		 * attribute.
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

		public XmlAnySimpleType addNewItemDescriptor() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().add_attribute_user(ITEMDESCRIPTOR$0);
				return target;
			}
		}

		/**
		 * Returns the query attribute's value object, or null when it is absent.
		 */
		public XmlAnySimpleType getQuery() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().find_attribute_user(QUERY$2);
				if (target == null) {
					return null;
				}
				return target;
			}
		}

		public boolean isSetQuery() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().find_attribute_user(QUERY$2) != null;
			}
		}

		/**
		 * Reuses an existing query attribute before adding one, then copies the argument's value
		 * in.
		 */
		public void setQuery(XmlAnySimpleType query) {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().find_attribute_user(QUERY$2);
				if (target == null) {
					target = (XmlAnySimpleType) get_store().add_attribute_user(QUERY$2);
				}
				target.set(query);
			}
		}

		public XmlAnySimpleType addNewQuery() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().add_attribute_user(QUERY$2);
				return target;
			}
		}

		public void unsetQuery() {
			synchronized (monitor()) {
				check_orphaned();
				get_store().remove_attribute(QUERY$2);
			}
		}

		/**
		 * Returns print-content, or null when it is absent.
		 */
		public XmlAnySimpleType getPrintContent() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().find_attribute_user(PRINTCONTENT$4);
				if (target == null) {
					return null;
				}
				return target;
			}
		}

		public boolean isSetPrintContent() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().find_attribute_user(PRINTCONTENT$4) != null;
			}
		}

		public void setPrintContent(XmlAnySimpleType printContent) {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().find_attribute_user(PRINTCONTENT$4);
				if (target == null) {
					target = (XmlAnySimpleType) get_store().add_attribute_user(PRINTCONTENT$4);
				}
				target.set(printContent);
			}
		}

		public XmlAnySimpleType addNewPrintContent() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnySimpleType target = null;
				target = (XmlAnySimpleType) get_store().add_attribute_user(PRINTCONTENT$4);
				return target;
			}
		}

		public void unsetPrintContent() {
			synchronized (monitor()) {
				check_orphaned();
				get_store().remove_attribute(PRINTCONTENT$4);
			}
		}

		/**
		 * Resolves in two steps: first the attribute in the store, then the schema default from
		 * get_default_attribute_value. It returns null only when neither exists. For example, with
		 * no quiet attribute but a schema default, the default's enum is returned while
		 * isSetQuiet() still reports false.
		 */
		public Flag.Enum getQuiet() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(QUIET$6);
				if (target == null) {
					target = (SimpleValue) get_default_attribute_value(QUIET$6);
				}
				if (target == null) {
					return null;
				}
				// getEnumValue turns the stored value into the enumeration constant. The cast
				// depends on the attribute's schema type being Flag.
				return (Flag.Enum) target.getEnumValue();
			}
		}

		/**
		 * Same attribute-then-default fallback as getQuiet, but returns the Flag XML object. It is
		 * null when neither the attribute nor a default exists.
		 */
		public Flag xgetQuiet() {
			synchronized (monitor()) {
				check_orphaned();
				Flag target = null;
				target = (Flag) get_store().find_attribute_user(QUIET$6);
				if (target == null) {
					target = (Flag) get_default_attribute_value(QUIET$6);
				}
				return target;
			}
		}

		/**
		 * Reports only an explicit attribute; a value that comes from the schema default does not
		 * count.
		 */
		public boolean isSetQuiet() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().find_attribute_user(QUIET$6) != null;
			}
		}

		/**
		 * Finds or creates the attribute, then stores the enum constant through setEnumValue.
		 */
		public void setQuiet(Flag.Enum quiet) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(QUIET$6);
				if (target == null) {
					target = (SimpleValue) get_store().add_attribute_user(QUIET$6);
				}
				target.setEnumValue(quiet);
			}
		}

		/**
		 * Copies a whole Flag object into the attribute with set(), whereas setQuiet takes only
		 * the enum constant.
		 */
		public void xsetQuiet(Flag quiet) {
			synchronized (monitor()) {
				check_orphaned();
				Flag target = null;
				target = (Flag) get_store().find_attribute_user(QUIET$6);
				if (target == null) {
					target = (Flag) get_store().add_attribute_user(QUIET$6);
				}
				target.set(quiet);
			}
		}

		/**
		 * After removal, getQuiet reports the schema default again if there is one, rather than
		 * null.
		 */
		public void unsetQuiet() {
			synchronized (monitor()) {
				check_orphaned();
				get_store().remove_attribute(QUIET$6);
			}
		}

		/**
		 * Same attribute-then-default fallback as getQuiet, applied to id-only.
		 */
		public Flag.Enum getIdOnly() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(IDONLY$8);
				if (target == null) {
					target = (SimpleValue) get_default_attribute_value(IDONLY$8);
				}
				if (target == null) {
					return null;
				}
				return (Flag.Enum) target.getEnumValue();
			}
		}

		/**
		 * Returns the id-only Flag object, falling back to the schema default; null only when both
		 * are missing.
		 */
		public Flag xgetIdOnly() {
			synchronized (monitor()) {
				check_orphaned();
				Flag target = null;
				target = (Flag) get_store().find_attribute_user(IDONLY$8);
				if (target == null) {
					target = (Flag) get_default_attribute_value(IDONLY$8);
				}
				return target;
			}
		}

		/**
		 * False whenever the attribute is absent, even if getIdOnly returns a default.
		 */
		public boolean isSetIdOnly() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().find_attribute_user(IDONLY$8) != null;
			}
		}

		/**
		 * Find-or-create then setEnumValue, so id-only is written as an explicit attribute even if
		 * it equals the default.
		 */
		public void setIdOnly(Flag.Enum idOnly) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(IDONLY$8);
				if (target == null) {
					target = (SimpleValue) get_store().add_attribute_user(IDONLY$8);
				}
				target.setEnumValue(idOnly);
			}
		}

		/**
		 * Copies the given Flag into the existing or newly added id-only attribute.
		 */
		public void xsetIdOnly(Flag idOnly) {
			synchronized (monitor()) {
				check_orphaned();
				Flag target = null;
				target = (Flag) get_store().find_attribute_user(IDONLY$8);
				if (target == null) {
					target = (Flag) get_store().add_attribute_user(IDONLY$8);
				}
				target.set(idOnly);
			}
		}

		/**
		 * Once id-only is removed, reads fall back to the schema default.
		 */
		public void unsetIdOnly() {
			synchronized (monitor()) {
				check_orphaned();
				get_store().remove_attribute(IDONLY$8);
			}
		}
	}

}
