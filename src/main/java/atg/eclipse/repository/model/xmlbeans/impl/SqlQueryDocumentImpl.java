/*
 * XMLBeans binding for a document whose root is a single unqualified "sql-query" element, with a
 * nested type for that element's children: query-name, sql, returns, input-parameter-types and
 * dependencies. Every accessor locks the object's monitor and calls check_orphaned before touching
 * the backing store. It then looks the child up by its QName at index 0. Getters return null when
 * the child is missing, and setters create the child on first write and overwrite it afterwards.
 * Only returns, input-parameter-types and dependencies have isSet/unset pairs, so those three are
 * the ones the code treats as removable.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.SqlDocument;
import atg.eclipse.repository.model.xmlbeans.SqlQueryDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SqlQueryDocumentImpl extends XmlComplexContentImpl implements SqlQueryDocument {

	/**
	 * The namespace URI is empty, so only a "sql-query" element with no namespace matches; a
	 * namespaced element of the same local name is not found.
	 */
	private static final QName SQLQUERY$0 = new QName("", "sql-query");

	public SqlQueryDocumentImpl(SchemaType sType) {
		super(sType);
	}

	@Override
	public SqlQuery getSqlQuery() {
		// Holding the monitor for the whole lookup keeps another thread from changing the store
		// between the find and the return; the setters below rely on the same lock for their
		// find-then-add step.
		synchronized (monitor()) {
			check_orphaned();
			SqlQuery target = null;
			// Only the first matching child is read; if the store holds several sql-query
			// elements, the later ones are invisible here.
			target = (SqlQuery) get_store().find_element_user(SQLQUERY$0, 0);
			// A missing element gives null and nothing is created, so reading never alters the
			// document.
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	@Override
	public void setSqlQuery(SqlQuery sqlQuery) {
		synchronized (monitor()) {
			check_orphaned();
			SqlQuery target = null;
			// This find-or-create sequence makes repeated calls reuse one element. For example,
			// calling setSqlQuery twice leaves one sql-query child holding the second value, not
			// two children.
			target = (SqlQuery) get_store().find_element_user(SQLQUERY$0, 0);
			if (target == null) {
				target = (SqlQuery) get_store().add_element_user(SQLQUERY$0);
			}
			target.set(sqlQuery);
		}
	}

	@Override
	public SqlQuery addNewSqlQuery() {
		synchronized (monitor()) {
			check_orphaned();
			SqlQuery target = null;
			// Unlike setSqlQuery, this never looks for an existing child. Calling it after
			// setSqlQuery leaves two sql-query elements, and getSqlQuery still returns the first
			// one.
			target = (SqlQuery) get_store().add_element_user(SQLQUERY$0);
			return target;
		}
	}

	/**
	 * Binding for the content of one sql-query element; each child element is reached through the
	 * same monitor, check_orphaned and store pattern as the outer document.
	 */
	public static class SqlQueryImpl extends XmlComplexContentImpl implements SqlQuery {

		/**
		 * All five child names below are unqualified, matching the empty namespace used for the
		 * root element.
		 */
		private static final QName QUERYNAME$0 = new QName("", "query-name");

		private static final QName SQL$2 = new QName("", "sql");

		private static final QName RETURNS$4 = new QName("", "returns");

		private static final QName INPUTPARAMETERTYPES$6 = new QName("", "input-parameter-types");

		private static final QName DEPENDENCIES$8 = new QName("", "dependencies");

		public SqlQueryImpl(SchemaType sType) {
			super(sType);
		}

		@Override
		public String getQueryName() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(QUERYNAME$0, 0);
				if (target == null) {
					return null;
				}
				// Null comes back only when the query-name element is absent; otherwise its text
				// content is returned as a plain Java string.
				return target.getStringValue();
			}
		}

		@Override
		public XmlString xgetQueryName() {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_element_user(QUERYNAME$0, 0);
				return target;
			}
		}

		@Override
		public void setQueryName(String queryName) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(QUERYNAME$0, 0);
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(QUERYNAME$0);
				}
				// The string is written into the first query-name child, which is created just
				// above if none existed.
				target.setStringValue(queryName);
			}
		}

		@Override
		public void xsetQueryName(XmlString queryName) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_element_user(QUERYNAME$0, 0);
				if (target == null) {
					target = (XmlString) get_store().add_element_user(QUERYNAME$0);
				}
				// Same find-or-create step as setQueryName, but the value is taken from an
				// XmlString instead of a Java string.
				target.set(queryName);
			}
		}

		@Override
		public SqlDocument.Sql getSql() {
			synchronized (monitor()) {
				check_orphaned();
				SqlDocument.Sql target = null;
				target = (SqlDocument.Sql) get_store().find_element_user(SQL$2, 0);
				if (target == null) {
					return null;
				}
				return target;
			}
		}

		@Override
		public void setSql(SqlDocument.Sql sql) {
			synchronized (monitor()) {
				check_orphaned();
				SqlDocument.Sql target = null;
				target = (SqlDocument.Sql) get_store().find_element_user(SQL$2, 0);
				if (target == null) {
					target = (SqlDocument.Sql) get_store().add_element_user(SQL$2);
				}
				target.set(sql);
			}
		}

		@Override
		public SqlDocument.Sql addNewSql() {
			synchronized (monitor()) {
				check_orphaned();
				SqlDocument.Sql target = null;
				// Appends a new sql child each call, with no reuse of an existing one, so getSql
				// keeps returning the first.
				target = (SqlDocument.Sql) get_store().add_element_user(SQL$2);
				return target;
			}
		}

		@Override
		public String getReturns() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(RETURNS$4, 0);
				if (target == null) {
					return null;
				}
				return target.getStringValue();
			}
		}

		@Override
		public XmlString xgetReturns() {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_element_user(RETURNS$4, 0);
				return target;
			}
		}

		@Override
		public boolean isSetReturns() {
			synchronized (monitor()) {
				check_orphaned();
				// Counts every returns child, so this is true whenever at least one exists, not
				// only when exactly one does.
				return get_store().count_elements(RETURNS$4) != 0;
			}
		}

		@Override
		public void setReturns(String returns) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(RETURNS$4, 0);
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(RETURNS$4);
				}
				target.setStringValue(returns);
			}
		}

		@Override
		public void xsetReturns(XmlString returns) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_element_user(RETURNS$4, 0);
				if (target == null) {
					target = (XmlString) get_store().add_element_user(RETURNS$4);
				}
				target.set(returns);
			}
		}

		@Override
		public void unsetReturns() {
			synchronized (monitor()) {
				check_orphaned();
				// Removes only the child at index 0; if a second returns element exists, it
				// becomes the one getReturns reads.
				get_store().remove_element(RETURNS$4, 0);
			}
		}

		@Override
		public String getInputParameterTypes() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(INPUTPARAMETERTYPES$6, 0);
				if (target == null) {
					return null;
				}
				return target.getStringValue();
			}
		}

		@Override
		public XmlString xgetInputParameterTypes() {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_element_user(INPUTPARAMETERTYPES$6, 0);
				return target;
			}
		}

		@Override
		public boolean isSetInputParameterTypes() {
			synchronized (monitor()) {
				check_orphaned();
				// Counts all input-parameter-types children, so any count from one upward reports
				// the element as set.
				return get_store().count_elements(INPUTPARAMETERTYPES$6) != 0;
			}
		}

		@Override
		public void setInputParameterTypes(String inputParameterTypes) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(INPUTPARAMETERTYPES$6, 0);
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(INPUTPARAMETERTYPES$6);
				}
				// The string goes into the first input-parameter-types child, which is created on
				// the first write.
				target.setStringValue(inputParameterTypes);
			}
		}

		@Override
		public void xsetInputParameterTypes(XmlString inputParameterTypes) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_element_user(INPUTPARAMETERTYPES$6, 0);
				if (target == null) {
					target = (XmlString) get_store().add_element_user(INPUTPARAMETERTYPES$6);
				}
				target.set(inputParameterTypes);
			}
		}

		@Override
		public void unsetInputParameterTypes() {
			synchronized (monitor()) {
				check_orphaned();
				// Drops only the first input-parameter-types child, mirroring unsetReturns.
				get_store().remove_element(INPUTPARAMETERTYPES$6, 0);
			}
		}

		@Override
		public String getDependencies() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(DEPENDENCIES$8, 0);
				if (target == null) {
					return null;
				}
				// Null here means the dependencies element is missing, which callers can also test
				// with isSetDependencies.
				return target.getStringValue();
			}
		}

		@Override
		public XmlString xgetDependencies() {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_element_user(DEPENDENCIES$8, 0);
				return target;
			}
		}

		@Override
		public boolean isSetDependencies() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().count_elements(DEPENDENCIES$8) != 0;
			}
		}

		@Override
		public void setDependencies(String dependencies) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(DEPENDENCIES$8, 0);
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(DEPENDENCIES$8);
				}
				target.setStringValue(dependencies);
			}
		}

		@Override
		public void xsetDependencies(XmlString dependencies) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_element_user(DEPENDENCIES$8, 0);
				if (target == null) {
					target = (XmlString) get_store().add_element_user(DEPENDENCIES$8);
				}
				target.set(dependencies);
			}
		}

		@Override
		public void unsetDependencies() {
			synchronized (monitor()) {
				check_orphaned();
				// Removes the first dependencies child; afterwards isSetDependencies turns false
				// unless further dependencies elements remain.
				get_store().remove_element(DEPENDENCIES$8, 0);
			}
		}
	}
}
