/*
 * Builds the menu shown for one server instance type: a general configuration row, an instance
 * management row, a module list editor row, one row per optional config directory, and a closing
 * row that completes the template. Each row's state comes from a status id that is registered as a
 * child in the shared StatusMonitorStore and then checked with isDone. The first required row not
 * yet done becomes the default choice. Each GOTO_STEP command names a step id built the same way
 * as the steps ServerInstanceTypeMenuTemplate adds, so the ids in both classes must stay in step.
 * setServerInstanceType must be called before provide.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.CimRuntimeException;
import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.OptionalConfigDirectory;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServerInstanceTypeMenuNavOptProvider implements
		INavigationOptionProvider {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceTypeMenuNavOptProvider.java#3 $$Change: 788278 $";

	private static final String OPTIONAL_CONFIG_DIR_SUFFIX = "-OptionalConfigDir";
	public static final String OPTIONAL_CONFIG_DIR_STEP_SUFFIX = "-OptionalConfigDirStep";

	/**
	 * Type whose menu is built. ServerInstanceTypeMenuTemplate supplies it as the
	 * "serverInstanceType" property of this provider, and it stays null until set.
	 */
	private ServerInstanceType mServerInstanceType = null;

	public ServerInstanceType getServerInstance() {
		return mServerInstanceType;
	}

	public void setServerInstanceType(ServerInstanceType pServerInstanceType) {
		mServerInstanceType = pServerInstanceType;
	}

	/**
	 * Returns the options in a fixed order: general, instances, module list, the optional
	 * directories in the map's iteration order, then done.
	 */
	public List<NavigationOption> provide() {
		// No step or status id can be built without the type, so a missing type fails at once with
		// a runtime exception.
		if (mServerInstanceType == null) {
			throw new CimRuntimeException(
					Util.getMsgResource("ServerInstanceTypeMenuNavOptProvider.type.cantbe.null"));

		}

		List<NavigationOption> navOptList = new ArrayList<NavigationOption>();
		ProductSelection prodSelection = ProductContext.getProductSelection();

		StatusMonitorStore statusStore = StatusMonitorStore.getInstance();

		// Ensures at most one option is marked default. Only the general row, the instance row and
		// the done row can claim it.
		boolean defaultSet = false;

		String generalConfigStatusId = mServerInstanceType.getId() + "-"
				+ ServerInstanceTypeConfigurationTemplate.class.getSimpleName();
		// The parent id "<typeId>-ServerInstanceTypeMenuTemplate" is the same status id that
		// ServerInstanceTypeNavOptProvider checks with isDone for this type's row in the type
		// selection menu.
		statusStore.addChild(
				mServerInstanceType.getId() + "-"
						+ ServerInstanceTypeMenuTemplate.class.getSimpleName(),
				generalConfigStatusId);

		boolean generalDone = statusStore.isDone(generalConfigStatusId);

		NavigationOption generalNavOpt = new NavigationOption();
		generalNavOpt.setId("generalConfiguration");
		generalNavOpt.setDisplayLabel(new Label(mServerInstanceType.getTitle()
				.getValue() + " General Configuration"));
		// Unlike the other rows, this description uses fixed English text rather than message
		// resources.
		generalNavOpt.setDescription(new Label(generalDone ? "DONE"
				: "REQUIRED"));

		if (!generalDone && !defaultSet) {
			defaultSet = true;
			generalNavOpt.setDefaultOption(true);
		}

		// Jumps to the hidden clear step, not straight to the configuration template. In the
		// template's step order, the optional-directory clear steps and then the general
		// configuration template step come after it.
		generalNavOpt.addCommand(new Command("GOTO_STEP",
				mServerInstanceType.getId() + "-" + 
					ServerInstanceTypeMenuTemplate.TYPECONFIGCLEAR_STEP));
		navOptList.add(generalNavOpt);

		String instDoneId = mServerInstanceType.getId() + "-"
				+ InstanceManagementTemplate.class.getSimpleName();

		statusStore.addChild(
				mServerInstanceType.getId() + "-"
						+ ServerInstanceTypeMenuTemplate.class.getSimpleName(),
				instDoneId);

		List<ServerInstance> serverInstances = prodSelection
				.getSelectedServerInstanceTypeMap().get(
						mServerInstanceType.getId());
		// Used only when the type has no instance list. For example, a list of 3 gives "3" plus
		// the plural message, and a list of 1 gives "1" plus the singular message.
		String numberOfInstances = Util.getMsgResource("ServerInstanceTypeMenuNavOptProvider.zero.inst.config");
		if (serverInstances != null) {
			numberOfInstances = Integer.toString(serverInstances.size());
			numberOfInstances += (serverInstances.size() == 1 ? Util.getMsgResource("ServerInstanceTypeMenuNavOptProvider.instance.config")
					: Util.getMsgResource("ServerInstanceTypeMenuNavOptProvider.instances.config"));
		}
		boolean instDone = statusStore.isDone(instDoneId);

		NavigationOption instanceNavOpt = new NavigationOption();
		instanceNavOpt.setId("instancemanager");
		instanceNavOpt.setDisplayLabel(new Label(Util.getMsgResource("ServerInstanceTypeMenuNavOptProvider.instance.mgmt")));
		// The count is shown only once instance management is done; until then the row reads as
		// required.
		instanceNavOpt.setDescription(new Label(instDone ? numberOfInstances
				: Util.getMsgResource("common.REQUIRED.CAPS")));

		// Example: if general is done but instances are not, this row becomes the default. If both
		// are done, neither row claims it and the done row becomes the default.
		if (!instDone && !defaultSet) {
			defaultSet = true;
			instanceNavOpt.setDefaultOption(true);
		}
		instanceNavOpt.addCommand(new Command("GOTO_STEP", mServerInstanceType
				.getId()
				+ "-"
				+ InstanceManagementRedirectionTemplate.class.getSimpleName()));
		navOptList.add(instanceNavOpt);
		
		navOptList.add(getModuleListEditorNavigationOption());
		
		// Optional directories come from the combined type for this id. A null map simply adds no
		// optional rows.
		Map<String, OptionalConfigDirectory> optConfigMap = ProductContext
				.getProductSelection()
				.getCombinedServerInstanceType(mServerInstanceType.getId())
				.getOptionalConfigDirectories();

		if (optConfigMap != null) {
			// Add OPTIONAL_CONFIG_DIRECTORY NavOpts
			for (OptionalConfigDirectory optConfig : optConfigMap.values()) {
				String optStatusId = mServerInstanceType.getId() + "-"
						+ optConfig.getId()
						+ "-"
						+ ServerInstanceTypeConfigurationTemplate.class
								.getSimpleName();
				// These statuses are registered under "ProductSelectionStatus", not under this
				// type's menu status id.
				statusStore.addChild("ProductSelectionStatus", optStatusId);

				boolean isOptDone = statusStore.isDone(optStatusId);

				NavigationOption optNavOpt = new NavigationOption();
				optNavOpt.setId(optConfig.getId() + OPTIONAL_CONFIG_DIR_SUFFIX);
				optNavOpt.setDisplayLabel(new Label(optConfig.getTitle()
						.getValue()));
				String optStatusStr = isOptDone ? Util.getMsgResource("common.DONE.CAPS")
						: Util.getMsgResource("common.OPTIONAL.CAPS");
				// The description is the directory detail followed by " - " and the status, or
				// only the status when there is no detail. Optional rows never become the default.
				optNavOpt.setDescription(new Label((optConfig.getDetail() != null ? optConfig
						.getDetail().getValue() + " - "
						: "")
						+ optStatusStr));
				// Add Goto command to optional config directory steps
				optNavOpt
						.addCommand(new Command("GOTO_STEP",
								mServerInstanceType.getId()
										+ "-"
										+ optConfig.getId()
										+ "-"
										+ ServerInstanceTypeConfigurationTemplate.class
												.getSimpleName()));

				navOptList.add(optNavOpt);
			}
		}

		NavigationOption doneNavOpt = new NavigationOption();
		doneNavOpt.setId("done");
		doneNavOpt.setDisplayLabel(new Label(Util.getMsgResource("ServerInstanceTypeMenuNavOptProvider.config.another.type")));
		// Hotkey 'O'. This row is the default only when neither the general row nor the instance
		// row is still pending.
		doneNavOpt.setHotkey('O');
		if (!defaultSet) {
			doneNavOpt.setDefaultOption(true);
		}

		// TEMPLATE_COMPLETE ends the current template instead of jumping to a step.
		doneNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));

		navOptList.add(doneNavOpt);

		return navOptList;
	}
	
	/**
	 * Builds the module list editor row, which is always marked optional. It jumps to
	 * "EditModuleListTemplateStep", the id ServerInstanceTypeMenuTemplate gives its module list
	 * template step. Because the method is protected, a subclass can override it to supply a
	 * different row.
	 */
	protected NavigationOption getModuleListEditorNavigationOption() {
		NavigationOption editModuleListOptions = new NavigationOption();
		
		editModuleListOptions.setId("editOpts");
		
		Label editModuleOptionsLabel = new Label();
		editModuleOptionsLabel.setValue(Util.getMsgResource("ServerInstanceTypeMenuNavOptProvider.modify.calc.mod.list"));
		
		editModuleListOptions.setDisplayLabel(editModuleOptionsLabel);
		
		editModuleListOptions.setDescription(new Label(Util.getMsgResource("common.OPTIONAL.CAPS")));
		
		Command editAppAssemblyOptionsCmd = new Command();
		editAppAssemblyOptionsCmd.setType("GOTO_STEP");
		editAppAssemblyOptionsCmd.setValue("EditModuleListTemplateStep");
		
		editModuleListOptions.addCommand(editAppAssemblyOptionsCmd);
		
		return editModuleListOptions;
	}

}
