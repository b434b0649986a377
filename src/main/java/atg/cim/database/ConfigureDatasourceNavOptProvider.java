/*
 * Builds the menu for configuring one CIMDatasource, which must be set through setCimDS before
 * provide() runs. provide registers status monitors in StatusMonitorStore named "<datasource
 * id>-<step name>" and links them under the datasource id, which is linked under
 * DatabaseConfigWizard. It reads their state to mark options "Done" and to pick the default
 * option. Each GOTO_STEP uses the same id as the template step that ConfigureDatasourceTemplate
 * creates. Until connection work is recorded, only the connection-details and another-datasource
 * options are listed.
 */
package atg.cim.database;

import atg.cim.CimRuntimeException;
import atg.cim.model.CIMDatasource;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;

import java.util.LinkedList;
import java.util.List;

/**
 * This class generates navigation options to configure one datasource.
 *
 */
public class ConfigureDatasourceNavOptProvider implements
		INavigationOptionProvider {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/ConfigureDatasourceNavOptProvider.java#3 $$Change: 788278 $";
	/**
	 * Property name under which ConfigureDatasourceTemplate passes the datasource; it matches this
	 * class's cimDS bean property.
	 */
	public static final String CIM_DATASOURCE_PROP_ID = "cimDS";
	private CIMDatasource mCimDS = null;

	/**
	 * Create a list of nav options to configure this datasource.
	 */
	public List<NavigationOption> provide() {
		// Every step id is built from the datasource id, so a missing datasource fails here with a
		// CimRuntimeException.
		if (mCimDS == null)
			throw new CimRuntimeException(
					Util.getMsgResource(
							"ConfigureDatasourceNavOptProvider.cant.be.null"));

		LinkedList<NavigationOption> navOptList = new LinkedList<NavigationOption>();

		// Example: a datasource with id "core" gives "core-DatasourceConnectionTemplateStep", the
		// same id ConfigureDatasourceTemplate gives its connection step, so GOTO_STEP lands there.
		String dsConStatusId = mCimDS.getId() + "-"
				+ "DatasourceConnectionTemplateStep";
		// The monitor and its parent links are registered before any state is read on each call.
		StatusMonitorStore.getInstance().newStatusMonitor(dsConStatusId);
		StatusMonitorStore.getInstance().addChild(
				"DatabaseConfigWizard", mCimDS.getId());
		StatusMonitorStore.getInstance().addChild(
				mCimDS.getId(), dsConStatusId);

		NavigationOption conDetailsNavOpt = new NavigationOption();
		conDetailsNavOpt.setId("conDetailsNavOpt");

		String dsConnLblStr = Util
				.getMsgResource("ConfigureDatasourceNavOptProvider.connection.details");
		// Connection details count as done once any work is recorded, while the other options use
		// isDone.
		if (StatusMonitorStore.getInstance().getWorkDone(dsConStatusId) > 0) {
			conDetailsNavOpt.setDescription(
					new Label(Util.getMsgResource("common.Done")));
		}
		conDetailsNavOpt.setDisplayLabel(new Label(dsConnLblStr));
		conDetailsNavOpt.addCommand(new Command("GOTO_STEP",
				dsConStatusId));

		// Test Connection option
		String dsTestStatusId = mCimDS.getId() + "-"
				+ "DatasourceTestConnectionTemplateStep";
		StatusMonitorStore.getInstance().newStatusMonitor(dsTestStatusId);
		StatusMonitorStore.getInstance().addChild(
				mCimDS.getId(), dsTestStatusId);

		NavigationOption testConNavOpt = new NavigationOption();
		testConNavOpt.setId("testConNavOpt");

		String dsTestLblStr = Util
				.getMsgResource("ConfigureDatasourceNavOptProvider.test.connection");
		// Test connection, create schema and import data each show "Done" from their own monitor's
		// isDone.
		if (StatusMonitorStore.getInstance().isDone(dsTestStatusId)) {
			testConNavOpt.setDescription(
					new Label(Util.getMsgResource("common.Done")));
		}
		testConNavOpt.setDisplayLabel(new Label((dsTestLblStr)));
		testConNavOpt.addCommand(new Command("GOTO_STEP",
				dsTestStatusId));

		// Create Schema Option
		String dsSchemaStatusId = mCimDS.getId() + "-"
				+ "DatasourceCreateSchemaTemplateStep";
		StatusMonitorStore.getInstance().newStatusMonitor(dsSchemaStatusId);
		StatusMonitorStore.getInstance().addChild(
				mCimDS.getId(), dsSchemaStatusId);

		NavigationOption createSchemaNavOpt = new NavigationOption();
		createSchemaNavOpt.setId("createSchemaNavOpt");
		createSchemaNavOpt.setDisplayLabel(new Label(Util
				.getMsgResource("ConfigureDatasourceNavOptProvider.create.schema")));
		if (StatusMonitorStore.getInstance().isDone(dsSchemaStatusId)) {
			createSchemaNavOpt.setDescription(
					new Label(Util.getMsgResource("common.Done")));
		}
		createSchemaNavOpt.addCommand(new Command("GOTO_STEP",
				dsSchemaStatusId));

		// Import Data Option
		String dsImportStatusId = mCimDS.getId() + "-"
				+ "DatasourceImportDataTemplateStep";
		StatusMonitorStore.getInstance().newStatusMonitor(dsImportStatusId);
		StatusMonitorStore.getInstance().addChild(
				mCimDS.getId(), dsImportStatusId);

		NavigationOption dataImportNavOpt = new NavigationOption();
		dataImportNavOpt.setId("dataImportNavOpt");
		dataImportNavOpt
				.setDisplayLabel(new Label(Util.getMsgResource("ConfigureDatasourceNavOptProvider.import.initial.data")));
		if (StatusMonitorStore.getInstance().isDone(dsImportStatusId)) {
			dataImportNavOpt.setDescription(
					new Label(Util.getMsgResource("common.Done")));
		}
		dataImportNavOpt.addCommand(new Command("GOTO_STEP",
				dsImportStatusId));

		// Select another datasource option
		NavigationOption otherDSNavOpt = new NavigationOption();
		otherDSNavOpt.setId("otherDSNavOpt");
		otherDSNavOpt
				.setDisplayLabel(new Label(Util
						.getMsgResource("ConfigureDatasourceNavOptProvider.config.another.ds")));
		otherDSNavOpt.setHotkey('O');
		otherDSNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));

		// Drop Schema Option
		String dsDropStatusId = mCimDS.getId() + "-"
				+ "DatasourceDropSchemaTemplateStep";
		// The drop option has no status monitor, so it is never marked done and never made the
		// default.
		NavigationOption dropSchemaNavOpt = new NavigationOption();
		dropSchemaNavOpt.setId("dropSchemaNavOpt");
		dropSchemaNavOpt
				.setDisplayLabel(new Label(Util.getMsgResource("ConfigureDatasourceNavOptProvider.drop.schema")));
		dropSchemaNavOpt.addCommand(new Command("GOTO_STEP",
				dsDropStatusId));

		// Build the actual list of nav options that will be displayed below.

		navOptList.add(conDetailsNavOpt);

		// If there is conn details done, give the options to test
		// connection, create schema, import data and drop schema.
		if (StatusMonitorStore.getInstance().getWorkDone(dsConStatusId) > 0) {
			// Test connection is the first default once connection details exist.
			testConNavOpt.setDefaultOption(true);
			navOptList.add(testConNavOpt);
			navOptList.add(createSchemaNavOpt);
			navOptList.add(dataImportNavOpt);
			navOptList.add(dropSchemaNavOpt);
		}

		// Compute which option should be the default
		if (StatusMonitorStore.getInstance().isDone(dsTestStatusId)) {
			// Each later finished stage clears the previous default and sets the next. Example:
			// test and schema done but import not gives test false, create true, then create
			// false, import true, so import is the default.
			testConNavOpt.setDefaultOption(false);
			createSchemaNavOpt.setDefaultOption(true);
		}
		if (StatusMonitorStore.getInstance().isDone(dsSchemaStatusId)) {
			createSchemaNavOpt.setDefaultOption(false);
			dataImportNavOpt.setDefaultOption(true);
		}
		if (StatusMonitorStore.getInstance().isDone(dsImportStatusId)) {
			dataImportNavOpt.setDefaultOption(false);
			otherDSNavOpt.setDefaultOption(true);
		}
		// Added last, so it ends the list whether or not the other options are shown.
		navOptList.add(otherDSNavOpt);

		return navOptList;
	}

	public CIMDatasource getCimDS() {
		return mCimDS;
	}

	public void setCimDS(CIMDatasource pCimDS) {
		mCimDS = pCimDS;
	}
}
