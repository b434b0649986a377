/*
 * Abstract process action that finds repository items matching the incoming message and hands them
 * to a subclass. executeAction resolves the repository by component name and unwraps an envelope
 * to its body. It then splits the matchProperties parameter into property names and passes them,
 * with the data, to EAIUtils.match, after which operate acts on the result. Any exception from
 * matching or from operate is logged and rethrown as a ProcessException, which stops the process.
 */
package atg.eai.framework.action;

import atg.eai.framework.EAIEnvelope;
import atg.eai.framework.EAIUtils;
import atg.nucleus.Nucleus;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionImpl;
import atg.repository.Repository;
import atg.repository.RepositoryItem;

import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class RepositoryAction extends ActionImpl {
	public static String CLASS_VERSION =
			"$Id: //product/DSS/version/10.2/Java/atg/eai/framework/action/RepositoryAction.java#2 $$Change: 768666 $";

	/**
	 * Separator for matchProperties; StringTokenizer skips empty tokens, so "id,,sku" names two
	 * properties.
	 */
	public static final String MATCH_PROPERTY_DELIMITER = ",";

	public void initialize(Map params) throws ProcessException {
		storeRequiredParameter(params, "repository", String.class);
		storeRequiredParameter(params, "itemType", String.class);
		storeOptionalParameter(params, "matchProperties", String.class);
	}

	protected void executeAction(ProcessExecutionContext ctx)
			throws ProcessException {
		String repoRef = (String) getParameterValue("repository", ctx);
		String itemType = (String) getParameterValue("itemType", ctx);
		String matchProps = (String) getParameterValue("matchProperties", ctx);

		Object data = ctx.getMessage();
		if (data instanceof EAIEnvelope) {
			data = ((EAIEnvelope) data).getBody();
		}

		// This cast sits outside the try block, so a name that resolves to something other than a
		// Repository throws ClassCastException unlogged.
		Repository repo = (Repository) Nucleus.getGlobalNucleus()
				.resolveName(repoRef);

		List matchList = new Vector();
		if (matchProps != null) {
			StringTokenizer tok = new StringTokenizer(matchProps,
					MATCH_PROPERTY_DELIMITER);
			while (tok.hasMoreTokens()) matchList.add(tok.nextToken());
		}
		try {
			RepositoryItem[] matchingItems = EAIUtils.match(repo, itemType,
					matchList, data);

			operate(matchingItems, data, repo, itemType);
		} catch (Exception e) {
			EAIUtils.logError(e);
			throw new ProcessException(e);
		}
	}

	public abstract void operate(RepositoryItem[] pMatchingItems,
			Object pData, Repository pRepository, String pItemType) throws Exception;
}
