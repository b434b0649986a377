/*
 * Supplies the aggregate-session hooks for record-store submission: a String key for each indexing
 * context, the record-store locale for a context, and a factory that builds one
 * RecordStoreDocumentSubmitterSessionImpl per context. Every hook reads the
 * IndexingApplicationConfiguration of the RecordStoreDocumentSubmitter given to the constructor,
 * so that configuration must be in place before a hook runs.
 */
package atg.endeca.index;

import atg.endeca.index.configuration.IndexingApplicationConfiguration;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.IndexingException;

import java.util.Locale;

public class RecordStoreAggregateSessionImpl extends AbstractRecordStoreAggregateSession<String>{
	public static String CLASS_VERSION  = "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/custom/atg/endeca/index/RecordStoreAggregateSessionImpl.java#2 $$Change: 768669 $";

	/**
	 * The same submitter passed to the superclass, kept with its concrete type so the hooks can
	 * reach its indexing configuration.
	 */
	private RecordStoreDocumentSubmitter mRecordStoreDocumentSubmitter;
	/**
	 * @return the recordStoreDocumentSubmitter
	 */
	public RecordStoreDocumentSubmitter getRecordStoreDocumentSubmitter() {
		return mRecordStoreDocumentSubmitter;
	}

	/**
	 * @param pSubmitter The RecordSubmitter implementation that created this session.
	 * @param pIndexingMode The indexing mode to use.
	 * @throws IndexingException If the session fails to be created.
	 */
	public RecordStoreAggregateSessionImpl(RecordStoreDocumentSubmitter pSubmitter, String pIndexingMode) throws IndexingException {
		super(pSubmitter, pIndexingMode);
		// Assigned only after the superclass constructor returns, so a hook run from inside that
		// constructor would see null here.
		mRecordStoreDocumentSubmitter = pSubmitter;
	}

	IndexingApplicationConfiguration getIndexingApplicationConfiguration(){
		// Read through the submitter on each call rather than cached.
		return getRecordStoreDocumentSubmitter().getIndexingApplicationConfiguration();
	}

	/* (non-Javadoc)
	 * @see atg.endeca.index.AbstractRecordStoreAggregateSession#createSession(atg.endeca.index.RecordSubmitter, java.lang.String, java.util.Locale, java.lang.String, atg.repository.search.indexing.Context)
	 */
	@Override
	protected RecordSubmitterSession createSession(RecordSubmitter pSubmitter, String pIndexingMode, Locale pLocale, String pLanguage,
			Context pContext) {
		RecordStoreDocumentSubmitter rsds = getRecordStoreDocumentSubmitter();

		// The configuration's routing object for this context becomes the new session's splitting
		// object.
		return new RecordStoreDocumentSubmitterSessionImpl(pSubmitter,pIndexingMode,pLocale,pLanguage,rsds.getIndexingApplicationConfiguration()
				.getCurrentApplicationRoutingObject(pContext));
	}

	/* (non-Javadoc)
	 * @see atg.endeca.index.AbstractRecordStoreAggregateSession#getKeyFromContext(atg.repository.search.indexing.Context)
	 */
	@Override
	protected String getKeyFromContext(Context pContext) {
		// The application key from the indexing configuration is the String key for this context.
		return getIndexingApplicationConfiguration().getApplicationKeyFromContext(pContext);
	}

	protected Locale getRecordStoreLocaleForContext(Context pContext) {
		// The record-store locale comes from the configuration.
		return getIndexingApplicationConfiguration().getCurrentRecordStoreLocaleForContext(pContext);
	}

}
