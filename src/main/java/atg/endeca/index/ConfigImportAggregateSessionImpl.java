/*
 * Supplies the hooks an aggregate session needs for configuration import: a String key for each
 * indexing context, the record-store locale for a context, and a factory that builds one
 * ConfigImportDocumentSubmitterSessionImpl per context. Every hook reads the
 * IndexingApplicationConfiguration held by the submitter given to the constructor. That
 * configuration must therefore be set on the submitter before any hook runs.
 */
package atg.endeca.index;

import atg.endeca.index.configuration.IndexingApplicationConfiguration;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.IndexingException;

import java.util.Locale;

public class ConfigImportAggregateSessionImpl extends AbstractRecordStoreAggregateSession<String> {
	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/custom/atg/endeca/index/ConfigImportAggregateSessionImpl.java#2 $$Change: 768669 $";

	/**
	 * The same submitter passed to the superclass, kept with its concrete type so the hooks can
	 * reach its indexing configuration without a cast.
	 */
	private ConfigImportDocumentSubmitter mConfigImportSubmitter;

	public ConfigImportDocumentSubmitter getConfigImportSubmitter() {
		return mConfigImportSubmitter;
	}

	/**
	 * @param pSubmitter The RecordSubmitter implementation that created this session.
	 * @param pIndexingMode The indexing mode to use.
	 * @throws IndexingException If the session fails to be created.
	 */
	public ConfigImportAggregateSessionImpl(ConfigImportDocumentSubmitter pSubmitter, String pIndexingMode) throws IndexingException {
		super(pSubmitter, pIndexingMode);
		// Assigned only after the superclass constructor returns, so a hook run from inside that
		// constructor would see null here.
		mConfigImportSubmitter = pSubmitter;
	}

	/**
	 * Looked up through the submitter on each call rather than cached, so a configuration replaced
	 * on the submitter is picked up.
	 */
	IndexingApplicationConfiguration getIndexingApplicationConfiguration() {
		return getConfigImportSubmitter().getIndexingApplicationConfiguration();
	}

	/* (non-Javadoc)
	 * @see atg.endeca.index.AbstractRecordStoreAggregateSession#createSession(atg.endeca.index.RecordSubmitter, java.lang.String, java.util.Locale, java.lang.String, atg.repository.search.indexing.Context)
	 */
	@Override
	protected RecordSubmitterSession createSession(RecordSubmitter pSubmitter, String pIndexingMode, Locale pLocale, String pLanguage,
			Context pContext) {
		ConfigImportDocumentSubmitter ciss = getConfigImportSubmitter();

		// The configuration's routing object for this context becomes the new session's splitting
		// object, from which that session derives its application name.
		return new ConfigImportDocumentSubmitterSessionImpl(pSubmitter,pIndexingMode,pLocale,pLanguage,ciss.getIndexingApplicationConfiguration()
				.getCurrentApplicationRoutingObject(pContext));
	}

	/* (non-Javadoc)
	 * @see atg.endeca.index.AbstractRecordStoreAggregateSession#getKeyFromContext(atg.repository.search.indexing.Context)
	 */
	@Override
	protected String getKeyFromContext(Context pContext) {
		// The application key from the indexing configuration serves as this session's String key
		// type.
		return getIndexingApplicationConfiguration().getApplicationKeyFromContext(pContext);
	}

	protected Locale getRecordStoreLocaleForContext(Context pContext) {
		return getIndexingApplicationConfiguration().getCurrentRecordStoreLocaleForContext(pContext);
	}
}
