package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.model.SelectProviderOption;
import atg.cim.util.Util;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * select provider for options selection
 * 
 */
public class OptionsSelectProvider extends SelectProvider {
	public static String CLASS_VERSION =
			"$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/OptionsSelectProvider.java#2 $$Change: 768683 $";

	HashSet<String> mSelectedOptions = new HashSet<String>();

	private String mServerInstanceId = null;

	public boolean canProvide() {
		if (Util.isNullOrBlank(mServerInstanceId)) {
			return false;
		}
		return true;
	}

	public List<SelectProviderOption> provideChoices() throws ProviderException {

		AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);

		List<SelectProviderOption> choices = new ArrayList<SelectProviderOption>(options.getOptions().size());

		for (int i = 0; i < options.getOptions().size(); i++) {
			String option = options.getOptions().get(i);
			// The id is the bare option name that setUserSelection stores and the templates test
			// for. The label adds a dash, e.g. "layer" shows as "-layer".
			SelectProviderOption spo = new SelectProviderOption(option, "-" + option, null);
			// mark any as preselected or not
			if (options.getSelectedOptions().contains(option)) {
				spo.setSelected(true);
			}
			// Index i keeps the choices in the order of getOptions().
			choices.add(i, spo);
		}
		return choices;
	}

	public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException {
		// the existing selection is not cleared, since that can clobber other userpref data

		// if the passed in object is null, just get out
		if (pChoices == null) {
			return;
		}

		// walk the array of choices and add them
		for (SelectProviderOption option : pChoices) {
			if (option.isSelected()) {
				// Only ticked choices are added and none are removed. A repeated id is stored
				// once.
				mSelectedOptions.add(option.getId());
			}
		}
	}

	public HashSet<String> getSelectedOptions() {
		return mSelectedOptions;
	}

	public void setSelectedOptions(HashSet<String> selectedOptions) {
		this.mSelectedOptions = selectedOptions;
	}

	public String getServerInstanceId() {
		return mServerInstanceId;
	}

	public void setServerInstanceId(String pServerInstanceId) {
		mServerInstanceId = pServerInstanceId;
	}

}
