/*
 * Repository action that inserts a new item when nothing matched the incoming message and
 * otherwise updates every matched item. In both cases it copies values from the message data with
 * EAIUtils.populate.
 */
package atg.eai.framework.action;

import atg.eai.framework.EAIUtils;
import atg.process.ProcessException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryItem;

public class UpsertItem extends RepositoryAction {
	public static String CLASS_VERSION =
			"$Id: //product/DSS/version/10.2/Java/atg/eai/framework/action/UpsertItem.java#2 $$Change: 768666 $";

	public void operate(RepositoryItem[] pMatchingItems, Object pData,
			Repository pRepository, String pItemType) throws Exception {
		if (!(pRepository instanceof MutableRepository)) {
			throw new ProcessException("Non-mutable target repository.");
		}
		MutableRepository mr = (MutableRepository) pRepository;
		// A null array and an empty one are treated alike and lead to a single insert.
		if ((pMatchingItems == null) || (pMatchingItems.length == 0))
			insert(pData, mr, pItemType);
		else
			update(pMatchingItems, pData, mr, pItemType);
	}

	public void insert(Object pData, MutableRepository pRepo, String pItemType)
			throws Exception {
		MutableRepositoryItem item = pRepo.createItem(pItemType);
		EAIUtils.populate(pData, item);
		pRepo.addItem(item);
	}

	public void update(RepositoryItem[] pMatchingItems, Object pData,
			MutableRepository pRepo, String pItemType) throws Exception {
		for (int i = 0; i < pMatchingItems.length; i++) {
			String id = pMatchingItems[i].getRepositoryId();
			// Each matched item is fetched again in writable form by its id, populated and then
			// saved, so every match receives the same data.
			MutableRepositoryItem item = pRepo.getItemForUpdate(id, pItemType);
			EAIUtils.populate(pData, item);
			pRepo.updateItem(item);
		}
	}
}
