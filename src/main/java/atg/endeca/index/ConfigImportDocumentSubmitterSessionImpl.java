/*
 * Turns schema records into Endeca attributes and sends them to the Workbench configuration
 * repository of one application. The constructor fixes the application name from the locale and
 * splitting object. beginSession opens a ConfigRepositoryImporter, each submitRecord builds a
 * Dimension or Property by running the submitter's per-key setters over the record and hands it to
 * the importer, and endSession submits the importer's contents once. When the submitter is
 * disabled no importer is opened, so attributes are only collected in memory and nothing is
 * submitted. Deletes are refused.
 */
package atg.endeca.index;

import atg.core.util.StringUtils;
import atg.endeca.configuration.ApplicationConfiguration;
import atg.endeca.index.ConfigImportDocumentSubmitter.AttributePropertySetter;
import atg.endeca.index.configuration.IndexingApplicationConfiguration;
import atg.endeca.index.record.Record;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.IndexingException;

import com.endeca.repository.importer.Attribute;
import com.endeca.repository.importer.ConfigRepositoryImporter;
import com.endeca.repository.importer.Dimension;
import com.endeca.repository.importer.ImporterException;
import com.endeca.repository.importer.Property;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @see ConfigImportDocumentSubmitter
 */
public class ConfigImportDocumentSubmitterSessionImpl extends RecordSubmitterSessionImpl {

	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/custom/atg/endeca/index/ConfigImportDocumentSubmitterSessionImpl.java#2 $$Change: 768669 $";

	public List<Attribute> getAttributes() {
		return mAttributes;
	}

	/**
	 * Every attribute built by submitRecord is appended here, whether or not an importer is open.
	 */
	private List<Attribute> mAttributes=new ArrayList<Attribute>();

	public ConfigRepositoryImporter getConfigRepositoryImporter() {
		return mConfigRepositoryImporter;
	}

	/**
	 * Null until beginSession runs, and still null afterwards when the submitter is disabled;
	 * submitRecord and endSession both check for null.
	 */
	private ConfigRepositoryImporter mConfigRepositoryImporter;
	/**
	 * Set once in the constructor; it names the Workbench application the importer connects to and
	 * appears in log and error messages.
	 */
	String mApplicationName;
	Object mSplittingObject;


	/**
	 * @return the applicationName
	 */
	public String getApplicationName() {
		return mApplicationName;
	}

	/**
	 * Host and port come from the application configuration, while owner, user and password come
	 * from the submitter.
	 */
	protected ConfigRepositoryImporter openConfigRepositoryImporter() {
		ConfigImportDocumentSubmitter submitter = getConfigImportSubmitter();

		if (!submitter.isEnabled()) {
			return null;
		}
		IndexingApplicationConfiguration indexAppConfig = submitter.getIndexingApplicationConfiguration();
		ApplicationConfiguration appConfig = indexAppConfig.getApplicationConfiguration();
		vlogInfo("Opening configuration repository connection for application {0}",mApplicationName);
		return new ConfigRepositoryImporter(appConfig.getWorkbenchHostName(), appConfig.getWorkbenchPort(),
				mApplicationName, submitter.getWorkbenchImportOwner(), submitter.getWorkbenchUser(), submitter.getWorkbenchPassword());
	}

	public Map<String, AttributePropertySetter> getSchemaRecordKeyToPropertySetter() {
		return getConfigImportSubmitter().getSchemaRecordKeyToPropertySetter();
	}

	/**
	 * Incremented only after an attribute has been added, so records that throw are not counted;
	 * the value is used only in the endSession log line.
	 */
	AtomicInteger mRecordsSubmitted=new AtomicInteger();

	/**
	 * @return the splittingObject
	 */
	public Object getSplittingObject() {
		return mSplittingObject;
	}

	public ConfigImportDocumentSubmitter getConfigImportSubmitter() {
		// The submitter passed to the constructor must be a ConfigImportDocumentSubmitter, or this
		// cast throws ClassCastException.
		return (ConfigImportDocumentSubmitter)getSubmitter();
	}

	/**
	 * @param pSubmitter The RecordSubmitter implementation that created this object.
	 * @param pIndexingMode The indexing mode for this session.
	 * @param pLocale The locale for this record session
	 * @param pLanguage The language for this record session
	 * @param pSplittingObject The object used to determine the application name
	 */
	public ConfigImportDocumentSubmitterSessionImpl(RecordSubmitter pSubmitter, String pIndexingMode, Locale pLocale, String pLanguage, Object pSplittingObject) {
		super(pSubmitter, pIndexingMode,pLocale);
		ConfigImportDocumentSubmitter submitter = getConfigImportSubmitter();
		mSplittingObject=pSplittingObject;
		// Uses the locale handed to the superclass; pLanguage plays no part in the name.
		mApplicationName=submitter.getApplicationName(getLocale(),pSplittingObject);
		ClassLoader clRestore = Thread.currentThread().getContextClassLoader();
		// This class's loader stays the context class loader until the finally block restores the
		// caller's loader, which happens even on the early returns.
		Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
		try {
			if (!submitter.isEnabled()) {
				return;
			}

			return;
		} finally {
			Thread.currentThread().setContextClassLoader(clRestore);
		}
	}

	/**
	 * Logs the rollback of this session. No submitted changes are undone.
	 *
	 * @throws IndexingException if the session can't be rolled back.
	 */
	public void cancelSession() throws IndexingException {
		vlogInfo("Rolling back session for application {0} with transactionId {1}",mApplicationName);
		if (!getConfigImportSubmitter().isEnabled()) {
			return;
		}

		return;
	}

	/**
	 * Opens the configuration repository importer before any records are submitted.
	 *
	 * @throws IndexingException if the session can't be started.
	 */
	public void beginSession() throws IndexingException {
		// Must run before submitRecord for attributes to reach the repository; attributes
		// submitted earlier stay only in the attribute list.
		mConfigRepositoryImporter = openConfigRepositoryImporter();
	}

	/**
	 * Submits the collected attributes to the configuration repository.
	 *
	 * @throws IndexingException if the session can't be ended.
	 */
	public void endSession() throws IndexingException {
		vlogInfo("Ending session for application {0} (submitted {1} records).",mApplicationName,mRecordsSubmitted.get());

		if (!getConfigImportSubmitter().isEnabled()) {
			return;
		}

		boolean bSuccess = false;
		ClassLoader clRestore = Thread.currentThread().getContextClassLoader();
		// The importer's submit runs with this class's loader as context class loader, and the
		// caller's loader is restored even when submit throws.
		Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
		try {
			try {
				if (getConfigRepositoryImporter() != null) {
					getConfigRepositoryImporter().submit();
				}
			} catch (IOException e) {
				// Both failure types are wrapped the same way, with the application name in the
				// message.
				throw new IndexingException("Exception while submitting configuration for application " + mApplicationName, e);
			} catch (ImporterException e) {
				throw new IndexingException("Exception while submitting configuration for application " + mApplicationName, e);
			}
			bSuccess = true;
			return;
		} finally {
			Thread.currentThread().setContextClassLoader(clRestore);
		}
	}

	/**
	 * Not supported by this session.
	 */
	public void deleteDocument(String pDocumentURL, String pIndexingHashString) throws IndexingException {
		vlogDebug("deleteDocument({0}, {1}) from {2}", pDocumentURL, pIndexingHashString, mApplicationName);
		// Deletes always fail for this session.
		throw new IndexingException("Not supported.");
	}


	/**
	 * Not supported by this session.
	 */
	public void deleteDocumentByProperty(String pPropertyName, String pValue) throws IndexingException {
		throw new IndexingException("Not supported.");
	}

	/**
	 * This method submits a schema record as an Attribute. A schema record represents either an Endeca dimension or property.
	 */
	public void submitRecord(Context pContext, Record pRecord) throws IndexingException {

		Attribute attribute;
		String strType = pRecord.getOnlyValueForPropertyName("attribute.type");
		// The match is exact and case-sensitive; a type of "Dimension", or a missing type, falls
		// to the final else and throws.
		if ("dimension".equals(strType) || "property".equals(strType)) {
			String strName = pRecord.getOnlyValueForPropertyName("attribute.name");
			if (StringUtils.isEmpty(strName)) {
				throw new IndexingException("Schema record missing property attribute.name: " + pRecord);
			}

			Attribute attr;
			if (strType.equals("dimension")) {
				attr = new Dimension(strName);
			} else {
				attr = new Property(strName);
			}
			attribute = attr;

			Map<String, AttributePropertySetter> mapNameToSetter = getSchemaRecordKeyToPropertySetter();

			// Every property name on the record needs a setter, including attribute.type and
			// attribute.name; the submitter's basic map gives those two no-op setters. For
			// example, attribute.property.data_type "string" reaches the data-type setter and
			// becomes ALPHA.
			for (String strSourcePropName : pRecord.getPropertyNames()) {
				AttributePropertySetter setter = mapNameToSetter.get(strSourcePropName);
				if (setter == null) {
					throw new IndexingException("Unhandled schema source property : " + strSourcePropName);
				}

				// Only the first value is passed, and null when there is none. Setters that need
				// every value, such as the source-name setter, read them from pRecord.
				List<String> values = pRecord.getValueListForPropertyName(strSourcePropName, false);
				String strValue;
				if (values == null || values.isEmpty()) {
					strValue = null;
				} else {
					strValue = values.get(0);
				}

				try {
					setter.setProperty(attribute, strSourcePropName, strValue, pRecord);
				} catch (ClassCastException e) {
					throw new IndexingException("Error processing source record property " + strSourcePropName + " with values " +
							values + ", record: " + pRecord, e);
				}
			}
		} else {
			throw new IndexingException("Don't know how to handle record : " + pRecord);
		}
		vlogDebug("Adding attribute {0}",attribute);
		getAttributes().add(attribute);

		if (getConfigRepositoryImporter() != null) {
			getConfigRepositoryImporter().addAttribute(attribute);
		}

		mRecordsSubmitted.incrementAndGet();
	}
}
