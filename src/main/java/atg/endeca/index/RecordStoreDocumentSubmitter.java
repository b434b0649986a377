package atg.endeca.index;

import atg.endeca.index.configuration.IndexingApplicationConfiguration;
import atg.nucleus.ServiceException;
import atg.repository.search.indexing.DocumentSubmitter;
import atg.repository.search.indexing.IndexingException;

import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * A submitter that writes records to Endeca RecordStores via JCAPI.
 * <p>
 * At runtime getRecordStoreName(locale, object) is called to find the data store
 * that an object should be sent to. The name is obtained from the
 * IndexingApplicationConfiguration.
 */
@SuppressWarnings("deprecation")
public class RecordStoreDocumentSubmitter extends RecordSubmitterImpl implements DocumentSubmitter {
    //-------------------------------------
    //  Constants
    //-------------------------------------

    /** Class version string */
    public static String CLASS_VERSION =
            "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/custom/atg/endeca/index/RecordStoreDocumentSubmitter.java#2 $$Change: 768669 $";
    
    //-------------------------------------
    /**
     * Return the Endeca JCAPI CAS host name.
     */
    public String getCASHostName() {
        // Delegates to the configuration. doStartService refuses to start while that configuration
        // is null.
        return getIndexingApplicationConfiguration().getCASHostName();
    }

    /**
     * return the CAS port number.
     */
    public int getCASPort() {
        return getIndexingApplicationConfiguration().getCASPort();
    }
    
    /**
     * No longer stored here; the default locale is set on IndexingApplicationConfiguration.
     * Only logs a warning.
     */
    public void setDefaultLocale(Locale pDefaultLocale) {
        // The argument is discarded. Setting this property changes nothing and only logs a
        // warning.
        vlogWarning("defaultLocale is now set on IndexingApplicationConfiguration", new Object[0]);
    }

    /** 
     * Return the default locale.
     */
    public Locale getDefaultLocale() {
        // Both the indexing configuration and its application configuration must be non-null.
        // getLanguageNameForLocale depends on this for null locales.
        return getIndexingApplicationConfiguration().getApplicationConfiguration().getDefaultLocale();
    }

    // -------------------------------------
    /** the language we use if we have no other information. */
    private String mDefaultLanguageForRecordStores = null;

    /**
     * No longer stored here; the value is obtained from IndexingApplicationConfiguration.
     * Only logs a warning.
     */
    public void setDefaultLanguageForRecordStores(String pDefaultLanguageForRecordStores) {
        // The argument is discarded. The value always comes from the configuration.
        vlogWarning("defaultLanguageForRecordStores is now obtained from IndexingApplicationConfiguration", new Object[0]);
    }

    /** the language we use if we have no other information, taken from IndexingApplicationConfiguration. */
    public String getDefaultLanguageForRecordStores() {
        return getIndexingApplicationConfiguration().getDefaultLanguageForRecordStores();
    }

    //-------------------------------------
    /** The Endeca Data Store type, used when computing the record store name */
    private String mEndecaDataStoreType = "data";

    /** 
     * Sets the Endeca Data Store type
     */
    public void setEndecaDataStoreType(String pEndecaDataStoreType) {
        // Passed to the configuration as the third argument of getRecordStoreName. Changing it
        // changes which store every later session writes to. The default is "data".
        mEndecaDataStoreType = pEndecaDataStoreType;
    }

    /** 
     * Returns the Endeca Data Store type
     */
    public String getEndecaDataStoreType() {
        return mEndecaDataStoreType;
    }

    //-------------------------------------
    /** This is the name of the property on the Endeca records that will contain the document id.
     *  If you leave this null, it will use record.spec. */
    private String mIdPropertyName;

    /** 
     * Sets the name of the property on the Endeca records that will contain the document id.
     *  If you leave this null, it will use record.spec
     */
    public void setIdPropertyName(String pIdPropertyName) {
        mIdPropertyName = pIdPropertyName;
    }

    /** 
     * Gets the name of the property on the Endeca records that will contain the document id.
     *  If you leave this null, it will use record.spec
     */
    public String getIdPropertyName() {
        // When null, deleteDocumentInternal matches records on "record.spec".
        return mIdPropertyName;
    }

    //-------------------------------------
    /** if true, we will flush() to the remote record store every time we add a record.  This is slow. */
    private boolean mFlushAfterEveryRecord;

    /**
     * If true, then force writes of content to a data store after each record 
     * added (this decreases performance). 
     */
    public void setFlushAfterEveryRecord(boolean pFlushAfterEveryRecord) {
        // When true, each record and each delete record is flushed right after it is written.
        mFlushAfterEveryRecord = pFlushAfterEveryRecord;
    }

    /**
     * Returns the value of mFlushAfterEveryRecord.  If true then force write of content to data 
     * store after each record added (this decreases performance).
     */
    public boolean isFlushAfterEveryRecord() {
        return mFlushAfterEveryRecord;
    }

    //-------------------------------------
    /** This property defined whether to reset active transactions or not */
    private boolean mResetActive = false;
    
    
    /** 
     * Return value of resetActive property.
     */
    public boolean isResetActive() {
        return mResetActive;
    }

    
    /**
     * If this is set to true and a READ_WRITE transaction cannot be started,
     * any active READ_WRITE transactions are rolled back and the start is retried.
     * <p>
     * The property name is \"resetActive\".
     * <p>
     * The default is false.
     * 
     * @param pResetActive the resetActive to set
     */
    public void setResetActive(boolean pResetActive) {
        // Only read by beginSession, and only after the first READ_WRITE start throws
        // RecordStoreException. resetActive then rolls back every active READ_WRITE transaction on
        // the record store, not just this session's, and the start is tried exactly once more. A
        // second failure is reported as an IndexingException.
        mResetActive = pResetActive;
    }


    //-------------------------------------
    /**
     * Translates a Locale into a string for Endeca's TextAnalyzer processing.
     * Default implementation returns the language for the passed locale or
     * the language of the default locale if the locale is null.
     * @param pLocale The Locale.
     * @return The language name defined for the Locale or for the default locale.
     */
    protected String getLanguageNameForLocale(Locale pLocale) {
        // A null locale falls back to the configuration's default locale, not to the JVM default.
        if (pLocale != null) {
            return pLocale.getLanguage();
        } else { 
            return getDefaultLocale().getLanguage();
        }
    }
    
    //-------------------------------------
    /**
     * For each document being submitted, this method will be called so that Endeca knows
     * which data store to send the document to.
     * 
     * @param pLocale is the Locale associated with the item's site, if any
     * @param pItem is the Object being submitted to Endeca, that is, which will be handled
     *   by this submitter.
     * @return data store name, used for creating a RecordStoreLocator.  
     */
    public String getRecordStoreName(Locale pLocale, Object pItem) {
        // The name depends on the locale, the item and this submitter's endecaDataStoreType. The
        // configuration does the actual lookup.
        return getIndexingApplicationConfiguration().getRecordStoreName(pLocale, pItem, getEndecaDataStoreType());
    }
    
    
    /** 
     * Returns the data store name used for things that do not depend on
     * a locale or an object.
     * 
     * @return data store name 
     */
    public String getDefaultRecordStoreName() {
        // Passes a null locale and a null item. The result is whatever the configuration returns
        // for those.
        return getRecordStoreName(null, null);
    }
    
    //-------------------------------------
    /** enabled.  Used for testing or disabling submitters */
    private boolean mEnabled = true; 

    /**
     * if set to false, no records will actually get written or flushed.  This is useful if
     * you configure multiple submitters for testing or other purposes, so that only some
     * of them actually get records sent to them.
     * 
     * The property name is enabled.  The default is true.
     *  
     * @param pEnabled the enabled to set
     */
    public void setEnabled(boolean pEnabled) {
        // A disabled session still resolves its record store name and creates a locator. It also
        // builds and counts each record. It never fetches the RecordStore, and never starts,
        // writes, commits or rolls back a transaction.
        mEnabled = pEnabled;
    }

    
    /** return the enabled */
    public boolean isEnabled() {
        return mEnabled;
    }


    //-------------------------------------

    /** This must be set in order to persist the variants suffixes per ID */
    private File mPersistVariantSuffixesDir;
    
    /**
     * Sets the directory passed to the aggregate session, where the variant
     * suffixes used for a given URL/ItemId are persisted.
     * 
     * <p> 
     * This must be set in order to handle delete properly if you have
     * defined variant mappers on your index integration.
     * 
     * @param pPersistVariantSuffixesDir the persistVariantSuffixesDir to set
     */
    public void setPersistVariantSuffixesDir(File pPersistVariantSuffixesDir) {
        // The error thrown by deleteDocumentByProperty when no VariantSuffixPersister is in the
        // context names this property.
        mPersistVariantSuffixesDir = pPersistVariantSuffixesDir;
    }


    
    /**
     * return the persistVariantSuffixesDir
     */
    public File getPersistVariantSuffixesDir() {
        return mPersistVariantSuffixesDir;
    }


    // -------------------------------------
    /** 
     * Tells us whether or not to synchronize around calls to
     * RecordStoreLocator.getService() while creating sessions.
     */
    private boolean mSynchronizeAroundGetService = true;

    /**
     * Tells us whether or not to synchronize around calls to
     * RecordStoreLocator.getService() while creating sessions.
     */
    public void setSynchronizeAroundGetService(boolean pSynchronizeAroundGetService) {
        // Sessions lock on their own runtime class. Every session of the same class in this class
        // loader shares one lock, whichever submitter it belongs to.
        mSynchronizeAroundGetService = pSynchronizeAroundGetService;
    }

    
    /**
     * Tells us whether or not to synchronize around calls to
     * RecordStoreLocator.getService() while creating sessions.
     */
    public boolean isSynchronizeAroundGetService() {
        return mSynchronizeAroundGetService;
    }
    
    //-------------------------------------

    /** If persisting variant suffixes, should we persist them on a finer basis than just by URL?
     * That is, based on 'url_repositoryId?' */
    private boolean mPersistVariantsPerRepositoryId;


    /**
     * If persisting variant suffixes (based on a value for the property persistVariantSuffixesDir), 
     * if this property is set to true then the variants will be persisted on a per repository ItemID basis 
     * as well.
     * 
     * The property name is persistVariantsPerRepositoryId.  The default is false.  
     * 
     * @param pPersistVariantsPerRepositoryId the persistVariantsPerRepositoryId to set
     */
    public void setPersistVariantsPerRepositoryId(boolean pPersistVariantsPerRepositoryId) {
        // Only copied into RecordStoreAggregateSessionImpl sessions, by initSession.
        mPersistVariantsPerRepositoryId = pPersistVariantsPerRepositoryId;
    }


    
    /**
     * If persisting variants on a per repositoryid basis
     */
    public boolean isPersistVariantsPerRepositoryId() {
        return mPersistVariantsPerRepositoryId;
    }
    //-------------------------------------
    /** IndexingApplicationConfiguration */
    private IndexingApplicationConfiguration mIndexingApplicationConfiguration;
    
    /**
     * Set IndexingApplicationConfiguration.
     * @param pIndexingApplicationConfiguration
     */
    public void setIndexingApplicationConfiguration(IndexingApplicationConfiguration pIndexingApplicationConfiguration) {
        mIndexingApplicationConfiguration = pIndexingApplicationConfiguration;
    }
    
    /**
     * Get IndexingApplicationConfiguration.
     * @return the IndexingApplicationConfiguration
     */
    public IndexingApplicationConfiguration getIndexingApplicationConfiguration() {
        return mIndexingApplicationConfiguration;
    }
    
    // -------------------------------------
    /**
     * This property acts as a "translation table" for property names.  The key is the
     * current property name on the document.  The value is the name the property gets
     * on the Endeca Record.  Thus, it should look like this:
     * <pre>
     * propertyNameReplacementMap+=\
     *  key1=newName1,\
     *  key2=newName2
     * </pre>
     * 
     * <p>
     * If a property name is in this Map, then the property is written
     * only under its replacement name.
     */
    private Map<String, String> mPropertyNameReplacementMap;
   
    /** property values added to every record sent to this data store */
    private Map<String, String> mEveryRecordPropertyValues;
    /**
     * Sets the map from document property names to the names used on the Endeca record.
     * 
     * @param pPropertyNameReplacementMap the propertyNameReplacementMap to set
     */
    public void setPropertyNameReplacementMap(Map<String, String> pPropertyNameReplacementMap) {
        // Only property names coming from the document are looked up here. Names in
        // everyRecordPropertyValues are written unchanged. Two keys mapped to the same new name
        // put all their values on one property.
        mPropertyNameReplacementMap = pPropertyNameReplacementMap;
    }
    
    /** return the mPropertyNameReplacementMap */
    public Map<String, String> getPropertyNameReplacementMap() {
        return mPropertyNameReplacementMap;
    }

    // -------------------------------------
    /**
     * Map of property names to values that are added to every record going to this data store.
     * A value containing commas is split into several values (respecting quotes).
     * @param pEveryRecordPropertyValues the everyRecordPropertyValues to set
     */
    public void setEveryRecordPropertyValues(Map<String, String> pEveryRecordPropertyValues) {
        // Each value is split at commas only if it contains one. A null value makes every record
        // submission fail with a NullPointerException.
        mEveryRecordPropertyValues = pEveryRecordPropertyValues;
    }
    
    /** return the mEveryRecordPropertyValues */
    public Map<String, String> getEveryRecordPropertyValues() {
        return mEveryRecordPropertyValues;
    }


    //-------------------------------------
    /**
     * override base doStartService.  Requires the indexingApplicationConfiguration property to be set.
     * 
     */
    @Override
    public void doStartService() throws ServiceException {
        // The superclass starts first. A missing configuration then fails the start with a
        // ServiceException instead of a NullPointerException in the first delegating getter.
        super.doStartService();
        
        if (getIndexingApplicationConfiguration() == null) {
            throw new ServiceException("Property indexingApplicationConfiguration is required.");
        }
    }
    //-------------------------------------
    /**
     * create the session object.
     */
    protected AbstractRecordStoreAggregateSession createSession(String pIndexingMode) throws IndexingException {
        // initSession receives the object returned here, and only copies the variant settings when
        // it is a RecordStoreAggregateSessionImpl.
        return new RecordStoreAggregateSessionImpl(this, pIndexingMode);
    }
    
    //-------------------------------------
    /**
     * configure the session after it is created.
     */
    @Override
    protected void initSession(AbstractRecordStoreAggregateSession pSession, String pIndexingMode) {
        super.initSession(pSession, pIndexingMode);

        // Other session types get neither variant setting. Subclasses returning a different type
        // from createSession must copy them themselves.
        if (pSession instanceof RecordStoreAggregateSessionImpl) {
            ((RecordStoreAggregateSessionImpl)pSession).setPersistVariantSuffixesDir(getPersistVariantSuffixesDir());
            ((RecordStoreAggregateSessionImpl)pSession).setPersistVariantsPerRepositoryId(isPersistVariantsPerRepositoryId());
        }
    }
}
