package atg.commerce.endeca.assembler.cartridge.handler;

import atg.endeca.assembler.AssemblerTools;
import atg.endeca.assembler.cartridge.handler.ResultsListHandler;
import atg.endeca.mapping.RepositorySourcedEntityFactory;
import atg.nucleus.logging.VariableArgumentApplicationLogging;

import com.endeca.infront.assembler.CartridgeHandlerException;
import com.endeca.infront.cartridge.ResultsList;
import com.endeca.infront.cartridge.ResultsListConfig;
import com.endeca.infront.cartridge.model.Record;

import java.util.List;

/**
 * This ResultsListHandler wraps each Record in the ResultsList with a Record implementation
 * created by the RepositorySourcedEntityFactory. Records are only wrapped when the
 * wrappingFactory property is configured.
 *
 */
public class WrappingResultsListHandler extends ResultsListHandler {

	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/endeca/assembler/cartridge/handler/WrappingResultsListHandler.java#2 $$Change: 768796 $";

	private VariableArgumentApplicationLogging mLogging = AssemblerTools.getApplicationLogging();
	private RepositorySourcedEntityFactory mWrappingFactory;

	/**
	 * Returns this instance's internal logging instance.
	 * 
	 * @return
	 */
	public VariableArgumentApplicationLogging getLogging() {
		return mLogging;
	}

	/**
	 * Sets the RepositorySourcedEntityFactory used to wrap the Records in the
	 * ResultsList.
	 * 
	 * @param pWrappingFactory
	 */
	public void setWrappingFactory(RepositorySourcedEntityFactory pWrappingFactory) {
		this.mWrappingFactory = pWrappingFactory;
	}

	/**
	 * Returns the RepositorySourcedEntityFactory used to wrap the Records in
	 * the ResultsList.
	 * 
	 * @return
	 */
	public RepositorySourcedEntityFactory getWrappingFactory() {
		return mWrappingFactory;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation is overridden to wrap the Records in the
	 * {@code ResultsList} returned by super.
	 * 
	 * @param pContentItem
	 * @return
	 * @throws CartridgeHandlerException
	 */
	@Override
	public ResultsList process(ResultsListConfig pContentItem) throws CartridgeHandlerException {
		// call super to get the ResultsList, then wrap records, then return.
		ResultsList listResult = super.process(pContentItem);
		// only wrap if the parent method return a valid object, and if we have
		// a wrapping factory.
		if (listResult != null && getWrappingFactory() != null) {
			// Records are replaced inside the list returned by getRecords, and the same
			// ResultsList object is returned.
			wrapResultsList(listResult);
		} else {
			getLogging().vlogDebug("Not wrapping because result or wrappingFactory is null.", new Object[0]);
		}
		// When wrapping is skipped, the result from super is returned unchanged, even if it is
		// null.
		return listResult;
	}

	/**
	 * This method uses the {@link RepositorySourcedEntityFactory} instance
	 * configured in this cartridge handler to wrap all the "raw" {@code Record}
	 * instances of the specified {@code ResultsList} with a {@code Record}
	 * subclass.
	 * 
	 * @param pResultList
	 */
	protected void wrapResultsList(ResultsList pResultList) {
		// get the list of records from the ResultsList
		List<Record> records = pResultList.getRecords();
		// if records is null, there is no list of records in the ResultsList.
		if (records != null) {
			// The size is read once. set() below only replaces elements, so the count cannot
			// change during the loop. The list must support set(), which rules out unmodifiable
			// lists.
			int size = records.size();
			Record record = null;
			// This loop needs a non-null wrapping factory. process() checks for one, so a direct
			// caller of this method must check too.
			for (int i = 0; i < size; i++) {
				// get the record at the current index.
				record = records.get(i);
				// uses the RepositorySourcedEntityFactory to wrap this record.
				Record recordWrapped = (Record) getWrappingFactory().createRepositorySourcedEntityWrapperSubclass(
                    record.getAttributes(), record, Record.class);
				// if the wrapping operation failed, recordWrapped is null, then
				// go to the next record.
				if (recordWrapped == null) {
					// A null result leaves the raw record at index i, so the list may end up
					// holding a mix of wrapped and raw records.
					getLogging().vlogDebug("Failed to wrap record {0}", record);
				}
				// wrapping succeeded, so replace the unwrapped Record with the
				// new wrapped record.
				if (recordWrapped != null) {
					getLogging().vlogDebug("Wrapped record {0}", record);
					records.set(i, recordWrapped);
				}
			}
		}
	}

}
