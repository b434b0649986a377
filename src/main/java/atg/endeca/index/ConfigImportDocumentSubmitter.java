package atg.endeca.index;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.endeca.index.configuration.IndexingApplicationConfiguration;
import atg.endeca.index.record.Record;
import atg.nucleus.ServiceException;
import atg.repository.search.indexing.IndexingException;

import com.endeca.repository.importer.Attribute;
import com.endeca.repository.importer.Dimension;
import com.endeca.repository.importer.MultiSelectType;
import com.endeca.repository.importer.Property;
import com.endeca.repository.importer.PropertyDataType;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * ConfigImportDocumentSubmitter generates Endeca attributes (dimensions and properties) from schema records
 * and submits them to the configuration repository of the indexing application.
 */
public class ConfigImportDocumentSubmitter extends RecordSubmitterImpl {
	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/custom/atg/endeca/index/ConfigImportDocumentSubmitter.java#2 $$Change: 768669 $";

	/**
	 * Takes the default locale from the application configuration, so
	 * indexingApplicationConfiguration must be set first.
	 */
	public Locale getDefaultLocale(){
		return this.getIndexingApplicationConfiguration().getApplicationConfiguration().getDefaultLocale();
	}

	private boolean mEnabled = true;

	/**
	 * Enables and disables this submitter.
	 * @param pEnabled Whether the submitter is enabled.
	 */
	public void setEnabled(boolean pEnabled) {
		mEnabled = pEnabled;
	}

	/**
	 * Returns whether this submitter is enabled or disabled.
	 * @return Whether this submitter is enabled.
	 */
	public boolean isEnabled() {
		return mEnabled;
	}

	private String mDefaultLanguageForRecordStores=null;


	public void setDefaultLanguageForRecordStores(String pDefaultLanguageForRecordStores){
		// The value passed in is ignored and only a warning is logged. The getter below always
		// reads the indexing application configuration.
		vlogWarning("defaultLanguageForRecordStores is now obtained from IndexingApplicationConfiguration");
	}
	public String getDefaultLanguageForRecordStores(){
		return getIndexingApplicationConfiguration().getDefaultLanguageForRecordStores();
	}

	public String getApplicationName(Locale pLocale,Object pSplittingObject){
		return getIndexingApplicationConfiguration().getApplicationConfiguration().getApplicationName(pLocale,pSplittingObject);
	}

	private IndexingApplicationConfiguration mIndexingApplicationConfiguration;

	/**
	 * @param pIndexingApplicationConfiguration the indexingApplicationConfiguration to set
	 */
	public void setIndexingApplicationConfiguration(
			IndexingApplicationConfiguration pIndexingApplicationConfiguration) {
		mIndexingApplicationConfiguration = pIndexingApplicationConfiguration;
	}

	/**
	 * @return the indexingApplicationConfiguration
	 */
	public IndexingApplicationConfiguration getIndexingApplicationConfiguration() {
		return mIndexingApplicationConfiguration;
	}

	/**
	 * The name of the record's id property.
	 */
	public void setIdPropertyName(String pIdPropertyName){
		mIdPropertyName=pIdPropertyName;
	}
	public String getIdPropertyName(){
		return mIdPropertyName;
	}
	private String mIdPropertyName;

	private String mWorkbenchImportOwner="ATG";

	/**
	 * The import owner has a default value. The user and password start null and must be
	 * configured before an importer is opened.
	 */
	public void setWorkbenchImportOwner(String pWorkbenchImportOwner) {
		this.mWorkbenchImportOwner = pWorkbenchImportOwner;
	}

	@NotNull
	public String getWorkbenchImportOwner() {
		return mWorkbenchImportOwner;
	}

	private String mWorkbenchUser;
	public void setWorkbenchUser(String pWorkbenchUser) {
		this.mWorkbenchUser = pWorkbenchUser;
	}
	@NotNull
	public String getWorkbenchUser() {
		return mWorkbenchUser;
	}

	private String mWorkbenchPassword;
	/**
	 * @param pWorkbenchPassword the workbenchPassword to set
	 */
	public void setWorkbenchPassword(String pWorkbenchPassword) {
		this.mWorkbenchPassword = pWorkbenchPassword;
	}
	/**
	 * @return the workbenchPassword
	 */
	@NotNull
	public String getWorkbenchPassword() {
		return mWorkbenchPassword;
	}

	/**
	 * Sets the value of a schema record property on an attribute.
	 */
	public static interface AttributePropertySetter {
		void setProperty(Attribute pAttribute, String pSourcePropertyName, String pValue, Record pRecord) throws IndexingException;
	}

	private volatile Map<String,AttributePropertySetter> mSchemaRecordKeyToPropertySetter;

	/**
	 *
	 * Maps a schema record property to a attribute setter. Entries for properties always needed by
	 * this class are automatically included in the provided Map.
	 *
	 * @param pSchemaRecordKeyToPropertySetter Maps a schema record property to an attribute setter which can be used to set
	 *                                         the value of that property on the attribute.
	 */
	public void setSchemaRecordKeyToPropertySetter(Map<String,AttributePropertySetter> pSchemaRecordKeyToPropertySetter) {
		// The built-in entries go in first, so an entry given by the caller with the same key
		// replaces the built-in one. A null argument leaves only the built-ins.
		Map<String, AttributePropertySetter> mapNew = new HashMap<String, AttributePropertySetter>();
		populateBasicSchemaRecordKeyToPropertySetter(mapNew);
		if (pSchemaRecordKeyToPropertySetter != null) {
			mapNew.putAll(pSchemaRecordKeyToPropertySetter);
		}

		// The complete map is published in one volatile write, so a reader never sees a partly
		// filled map.
		mSchemaRecordKeyToPropertySetter = mapNew;
	}

	public Map<String,AttributePropertySetter> getSchemaRecordKeyToPropertySetter() {
		return mSchemaRecordKeyToPropertySetter;
	}
	@Override
	public void doStartService() throws ServiceException{
			super.doStartService();

			// When nothing was configured, this installs the built-in setters. submitRecord needs
			// a map, because a record property without a setter is rejected.
			if(getSchemaRecordKeyToPropertySetter()==null){
				setSchemaRecordKeyToPropertySetter(null);
			}
			if(getIndexingApplicationConfiguration()==null){
				throw new ServiceException("Property indexingApplicationConfiguration is required.");
			}
	}

	protected AbstractRecordStoreAggregateSession createSession(String pIndexingMode)
			throws IndexingException {
		// Each aggregate session gets this submitter so it can read the indexing application
		// configuration.
		return new ConfigImportAggregateSessionImpl(this,pIndexingMode);
	}


	/**
	 * @see atg.endeca.index.RecordSubmitterImpl#initSession(atg.endeca.index.AbstractRecordStoreAggregateSession, java.lang.String)
	 */
	@Override
	protected void initSession(AbstractRecordStoreAggregateSession pSession,
			String pIndexingMode) {
		super.initSession(pSession, pIndexingMode);
	}


	/**
	 *  Create the builtin property handlers which are always required to process the schema records.
	 */
	protected void populateBasicSchemaRecordKeyToPropertySetter(Map<String, AttributePropertySetter> pMap) {
		// Every property name in a schema record needs an entry here, including ones that are
		// ignored, or submitRecord throws.
		pMap.put("attribute.name", new SimpleAttributePropertySetter("attributeName"));
		pMap.put("attribute.source_name", new SourcePropertyNamesPropertySetter());
		pMap.put("attribute.property.data_type", new PropertyDataTypePropertySetter());

		pMap.put("attribute.dimension.autogen", new SimpleAttributePropertySetter("autogen"));
		pMap.put("attribute.dimension.multiselect_type", new MultiSelectTypePropertySetter());

		pMap.put("attribute.search.searchable", new SimpleAttributePropertySetter("recordSearchEnabled"));

		//these properties are not currently used
		pMap.put("attribute.type", new NoopAttributePropertySetter());
		// This entry replaces the one above, so attribute.name is a no-op here. The name is
		// already passed to the Dimension or Property constructor in submitRecord.
		pMap.put("attribute.name", new NoopAttributePropertySetter());
		pMap.put("attribute.display_name", new NoopAttributePropertySetter());
	}

	/**
	 * Sets a bean property with the given name on the attribute from the string value. For
	 * example, "attribute.dimension.autogen" = "true" sets autogen. An unknown property name
	 * becomes an IndexingException.
	 */
	public static class SimpleAttributePropertySetter implements AttributePropertySetter {
		private String mOutputPropertyName;

		public String getOutputPropertyName() {
			return mOutputPropertyName;
		}

		public SimpleAttributePropertySetter(String pOutputPropertyName) {
			mOutputPropertyName = pOutputPropertyName;
		}

		@Override
		public void setProperty(Attribute pAttribute, String pSourcePropertyName, String pValue, Record pRecord) throws IndexingException {
			try {
				DynamicBeans.setPropertyValueFromString(pAttribute, this.getOutputPropertyName(), pValue);
			} catch (PropertyNotFoundException e) {
				throw new IndexingException(e);
			}
		}
	}

	/**
	 * Populates the source_name values of the dimension.
	 */
	public static class SourcePropertyNamesPropertySetter implements AttributePropertySetter {

		@Override
		public void setProperty(Attribute pAttribute, String pSourcePropertyName, String pValue, Record pRecord) throws IndexingException {
			// Reads every value of the property from the record, not just the first one in pValue.
			// If the record has no list, the existing source names are left unchanged.
			List<String> sourceNames = pRecord.getValueListForPropertyName(pSourcePropertyName, true);
			if (sourceNames != null) {
				((Dimension) pAttribute).setSourcePropertyNames(sourceNames);
			}
		}
	}

	/**
	 * Assigns the Endeca equivalent of the specified data type to the property.
	 */
	public static class PropertyDataTypePropertySetter implements AttributePropertySetter {

		@Override
		public void setProperty(Attribute pAttribute, String pSourcePropertyName, String pValue, Record pRecord) throws IndexingException {
			String strValue;
			// Only the exact lower-case forms are renamed: "string" becomes ALPHA and "decimal"
			// becomes DOUBLE. Any other value, including "String", is upper-cased and looked up by
			// enum name. pValue must not be null.
			if ("string".equals(pValue)) {
				strValue = "ALPHA";
			} else if ("decimal".equals(pValue)) {
				strValue = "DOUBLE";
			} else {
				strValue = pValue.toUpperCase();
			}

			try {
				((Property) pAttribute).setPropertyDataType(PropertyDataType.valueOf(strValue));
			} catch (IllegalArgumentException e) {
				// The message lists every PropertyDataType constant so the schema value can be
				// corrected.
				StringBuilder strbuf = new StringBuilder();
				strbuf.append("Failed to find match for ").append(strValue);
				strbuf.append(" not in: ");
				for (PropertyDataType value: PropertyDataType.values()) {
					strbuf.append(value.toString()).append(" ");
				}
				throw new IndexingException(strbuf.toString(), e);
			}
		}
	}

	/**
	 * Assigns the Endeca equivalent of the specified multi-select type to the dimension.
	 */
	public static class MultiSelectTypePropertySetter implements AttributePropertySetter {

		@Override
		public void setProperty(Attribute pAttribute, String pSourcePropertyName, String pValue, Record pRecord) throws IndexingException {
			MultiSelectType multiSelect;
			// Matching ignores case: "Multi-And" gives AND. Any other value is upper-cased and
			// looked up by enum name. A name that isn't a constant throws
			// IllegalArgumentException, which is not wrapped. pValue must not be null.
			if (pValue.equalsIgnoreCase("multi-and")) {
				multiSelect = MultiSelectType.AND;
			} else if (pValue.equalsIgnoreCase("multi-or")) {
				multiSelect = MultiSelectType.OR;
			} else {
				multiSelect = MultiSelectType.valueOf(pValue.toUpperCase());
			}

			((Dimension) pAttribute).setMultiSelectType(multiSelect);
		}
	}

	/**
	 * Used for schema record properties that must be accepted but carry nothing to set.
	 */
	public static class NoopAttributePropertySetter implements AttributePropertySetter {

		@Override
		public void setProperty(Attribute pAttribute, String pSourcePropertyName, String pValue, Record pRecord) throws IndexingException {
			// No operation.
		}
	}
}
