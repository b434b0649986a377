/*
 * Repository action that deletes every item matched for the incoming message from the configured
 * item type.
 */
package atg.eai.framework.action;

import atg.process.ProcessException;
import atg.repository.MutableRepository;
import atg.repository.Repository;
import atg.repository.RepositoryItem;

public class RemoveItem extends RepositoryAction {
	public static String CLASS_VERSION =
			"$Id: //product/DSS/version/10.2/Java/atg/eai/framework/action/RemoveItem.java#2 $$Change: 768666 $";

	public void operate(RepositoryItem[] pMatchingItems, Object pData,
			Repository pRepository, String pItemType) throws Exception {
		// Deletion needs a mutable repository; any other kind fails before any item is removed.
		if (!(pRepository instanceof MutableRepository)) {
			throw new ProcessException("Non-mutable target repository.");
		}
		MutableRepository mr = (MutableRepository) pRepository;

		// Items are removed one by one by id, so a failure partway stops the loop with the earlier
		// items already removed.
		for (int i = 0; i < pMatchingItems.length; i++)
			mr.removeItem(pMatchingItems[i].getRepositoryId(), pItemType);
	}
}
