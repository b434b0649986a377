/*
 * Holds the localized display labels for the relationship connection properties as public static
 * String fields. Loading the class runs NLS.initializeMessages in the static block, which fills
 * each field from the bundle entry whose key equals the field name. Every property constructor in
 * this package reads one of these fields, and that read loads this class first, so the label is
 * already filled when it is assigned. The class is not meant to be instantiated and serves only as
 * this lookup table.
 */
package atg.eclipse.repository.relationship.property;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the bundle, resolved as messages.properties and its locale variants in this
	 * package; if it no longer matches the file's location, the fields below do not get their
	 * texts.
	 */
	private static final String BUNDLE_NAME = "atg.eclipse.repository.relationship.property.messages"; //$NON-NLS-1$
	/**
	 * Each field name must match a key in the bundle exactly, so renaming a field without renaming
	 * its key leaves that label without its text.
	 */
	public static String AuxIdColumnNamesProperty_AuxiliaryIdColumnNames;
	public static String AuxTableNameProperty_AuxTableName;
	public static String DataTypeProperty_MultiType;
	public static String ForeignKeyPropertyNameProperty_ForeignKeyPropertyName;
	public static String ForeignPropertyNameProperty_ForeignPropertyName;
	public static String ForeignTableNameProperty_ForeignTableName;
	public static String IdColumnNamesProperty_IdColumnNames;
	public static String MultiColumnNameProperty_MultiColumnName;
	public static String MultiComponentDataTypeProperty_MultiComponentDataType;
	public static String MultiComponentItemTypeProperty_MultiComponentItemType;
	public static String MultiIdColumnNamesProperty_MultiTableIdColumnNames;
	public static String MultiPropertyColumnNameProperty_MultiPropertyColumnName;
	public static String MultiPropertyNameProperty_MultiPropertyName;
	public static String MultiTableNameProperty_MultiTableName;
	public static String OneTableNameProperty_OneTableName;
	public static String PrimaryIdColumnNamesProperty_PrimaryIdColumnNames;
	public static String PrimaryTableNameProperty_PrimaryTableName;
	public static String SequenceColumnNameProperty_SequenceColumnName;
	public static String SequencePropertyNameProperty_SequencePropertyName;
	public static String SinglePropertyColumnNameProperty_SinglePropertyColumnName;
	public static String SinglePropertyNameProperty_SinglePropertyName;
	public static String SubtypePropertyNameProperty_SubtypeName;
	public static String SubtypeValueProperty_SubtypeValue;
	public static String SupertypeProperty_SupertypeName;
	public static String TableAForeignColumnNameProperty_TableAForeignColumnName;
	public static String TableAForeignPropertyNameProperty_TableAForeignPropertyName;
	public static String TableAMultiNameProperty_MultiTableA;
	public static String TableANameProperty_TableAName;
	public static String TableBForeignColumnNameProperty_TableBForeignColumnName;
	public static String TableBForeignPropertyNameProperty_TableBForeignPropertyName;
	public static String TableBMultiNameProperty_MultiTableB;
	public static String TableBNameProperty_TableBName;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so that no instances are created; all access goes through the static fields.
	 */
	private Messages() {
	}
}
