/*
 * Builds the top-level menu of server instance types, in ascending id order, plus a closing "done"
 * option. A type gets a row only if it has at least one entry in the selected server instance
 * pattern type map. Each row's status id, "<typeId>-ServerInstanceTypeMenuTemplate", is registered
 * under "ServerInstanceTypeSelectionTemplate" in the StatusMonitorStore and checked with isDone.
 * The first row not done becomes the default; otherwise the done option is the default.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ServerInstanceTypeNavOptProvider implements
		INavigationOptionProvider {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceTypeNavOptProvider.java#3 $$Change: 788278 $";

	public List<NavigationOption> provide() {
		List<NavigationOption> navOptList = new ArrayList<NavigationOption>();

		ProductSelection prodSelection = ProductContext.getProductSelection();
		StatusMonitorStore statusStore = StatusMonitorStore.getInstance();
		Set<String> srvInstTypeIdList = prodSelection.getServerInstanceTypes()
				.keySet();
		boolean defaultSet = false;

		// Sorting the ids in natural String order makes the menu order independent of the map's
		// iteration order.
		TreeSet<String> sortedSet = new TreeSet<String>(srvInstTypeIdList);
		for (String serverInstTypeId : sortedSet) {
			ServerInstanceType serverInstType = prodSelection
					.getServerInstanceType(serverInstTypeId);
			List<ServerInstance> servList = prodSelection
					.getSelectedServerInstancePatternTypeMap().get(
							serverInstTypeId);

			// Types with a null or empty pattern list get no row, even though
			// getServerInstanceTypes contains them.
			if (servList == null || servList.size() == 0) {
				continue;
			}

			String srvInstTypeStatusId = serverInstType.getId() + "-"
					+ ServerInstanceTypeMenuTemplate.class.getSimpleName();
			statusStore.addChild(ServerInstanceTypeSelectionTemplate.class
					.getSimpleName(), srvInstTypeStatusId);

			boolean instDone = statusStore.isDone(srvInstTypeStatusId);

			NavigationOption navOpt = new NavigationOption();
			// The count shown comes from the selected server instance type map, a different map
			// from the pattern map used in the filter above.
			List<ServerInstance> serverInstances = prodSelection
					.getSelectedServerInstanceTypeMap().get(
							serverInstType.getId());
			// Fixed text used when that map has no list. For example, a list of 2 whose status is
			// done gives "2", the plural message, " - " and the DONE message.
			String numberOfInstances = "0 Instances Configured";
			if (serverInstances != null) {
				numberOfInstances = Integer.toString(serverInstances.size());
				numberOfInstances += (serverInstances.size() == 1 ? Util.getMsgResource("ServerInstanceTypeMenuNavOptProvider.instance.config")
						: Util.getMsgResource("ServerInstanceTypeMenuNavOptProvider.instances.config"));
			}

			navOpt.setId(serverInstType.getId());
			navOpt.setDisplayLabel(new Label(serverInstType.getTitle()
					.getValue()));

			Label descriptLabel = new Label(numberOfInstances
					+ (instDone ? " - " + Util.getMsgResource("common.DONE.CAPS")
							: ""));
			navOpt.setDescription(descriptLabel);
			if (!instDone && !defaultSet) {
				navOpt.setDefaultOption(true);
				defaultSet = true;
			}

			// Targets the step id "<typeId>-ServerInstanceTypeMenuStep".
			navOpt.addCommand(new Command("GOTO_STEP", serverInstType.getId()
					+ "-ServerInstanceTypeMenuStep"));
			navOptList.add(navOpt);

		}

		NavigationOption doneNavOpt = new NavigationOption();
		doneNavOpt.setId("done");
		doneNavOpt.setDisplayLabel(new Label(Util.getMsgResource("common.Done")));
		// Hotkey 'D'. This option is the default only when every listed type is done or no type is
		// listed.
		doneNavOpt.setHotkey('D');
		if (!defaultSet) {
			doneNavOpt.setDefaultOption(true);
		}
		doneNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
		navOptList.add(doneNavOpt);

		return navOptList;
	}
}
