/*
 * Builds the interactive model for entering a datasource's connection details: tasks, a select
 * provider and validators are registered in the inherited maps, then three steps are appended to
 * mSteps in order. The first step runs a task that prompts for database type, user name, password,
 * host, port, database name, URL, driver path and JNDI name. Every prompt except the database type
 * is checked after input and asked again on failure. The second step runs a DB2 vendor check first
 * and, only if that passes, asks for a license jar whose contents are checked. The last step
 * clears and updates status entries keyed by the datasource id and completes the template; all
 * parts refer to each other by the string ids below.
 */
package atg.cim.database;

import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.TemplateException;
import atg.cim.worker.common.CannotBeBlankValidator;
import atg.cim.worker.common.CheckJarFileContentsValidator;
import atg.cim.worker.common.FileExistsValidator;
import atg.cim.worker.common.PortNumberInputValidator;

public class ConnectionDetailsTemplate extends DatasourceTemplate {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/ConnectionDetailsTemplate.java#3 $$Change: 788278 $";

	/**
	 * Ids that tie steps, tasks, the select provider and validators together by name, so a renamed
	 * id must be changed at every place that refers to it.
	 */
	private static final String sDatasourcePropTaskId = "DatasourcePropTask";
	private static final String sDBTypeSelectProviderId = "DatasourceTypeSelectProvider";
	private static final String sDB2LicenseTaskId = "DB2LicenseTask";
	private static final String sDB2ValidatorId = "DB2Validator";
	private static final String sJNDIExistsValidatorId = "JNDIExistsValidator";
	private static final String sDB2LicenceJarValidatorId = "DB2LicenseJarValidator";

	/**
	 * Validates the DB2 license jar the user points to by looking for known license class entries
	 * inside it.
	 */
	public static class Db2LicenseJarValidator extends CheckJarFileContentsValidator {

		public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/ConnectionDetailsTemplate.java#3 $$Change: 788278 $";

		@Override
		protected boolean isRequireAllPathsInJar() {
			// Returning false tells the base validator that the listed jar entries need not all be
			// present.
			return false;
		}

		@Override
		protected String getMissingContentsFailureMessage() {
			// The message includes the absolute path of the checked file, so the user can see
			// which jar lacked the license classes.
			return Util
					.getMsgResource("ConnectionDetailsTemplate.invalid.license.class",
							getAbsPathToFile());
		}

		@Override
		protected String[] getPathsInJarToValidate() {
			// Jar entry paths looked up by the base validator, written with slashes as they appear
			// inside a jar.
			return new String[] {
					"com/ibm/db2/jcc/licenses/DB2UW.class",
					"com/ibm/db2/jcc/licenses/DB2J.class" };
		}

	}

	@Override
	public void generate() throws TemplateException {
		// Parent generation runs first, then the tasks, select provider and validators that the
		// steps below refer to by id are registered.
		super.generate();
		generateTasks();
		generateSelectProviders();
		generateValidators();
		// The step's third argument is the datasource's display title, taken from mCIMDS.
		Step step = ModelFactory.getBasicStep("ConnectionDetailEntry",
				Util.getMsgResource("ConnectionDetailsTemplate.enter.connection.details"),
				mCIMDS.getTitle().getValue());
		step.addTaskId(sDatasourcePropTaskId);
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(step);
		mSteps.add(step);
		// add the step for DB2LicenseStep;
		Step dbLicStep = ModelFactory.getBasicStep("DB2LicenseStep", "", "");
		// This pre-step check runs before the license task; on failure the goto command jumps
		// straight to DoneStep, so the license prompt is skipped.
		ValidatorHolder db2LicValidator = ModelFactory.getValidatorHolder(sDB2ValidatorId, "PRESTEP");
		db2LicValidator.addOnFailCommand(new Command("EXECUTE_GOTO", "DoneStep"));
		dbLicStep.addValidator(db2LicValidator);
		dbLicStep.addTaskId(sDB2LicenseTaskId);
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(dbLicStep);
		mSteps.add(dbLicStep);
		// add the done step to end the template.
		Step doneStep = ModelFactory.getBasicStep("DoneStep", "", "");
		// clear the status in the DoneStep
		ValidatorHolder statusClearVal = ModelFactory.getValidatorHolder("StatusClearValidator",
				"PRESTEP");
		// The clear validator gets the bare datasource id, while the update validator gets the id
		// with a suffix: a datasource id "prod" gives "prod-DatasourceConnectionTemplateStep".
		statusClearVal.addAbstractProperty(new Property("statusId", mCIMDS.getId()));
		doneStep.addValidator(statusClearVal);
		ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator",
				"PRESTEP");
		statusVal.addAbstractProperty(new Property("statusId", mCIMDS.getId() + "-" + "DatasourceConnectionTemplateStep"));
		doneStep.addValidator(statusVal);
		// The completion validator is added after the two status validators on DoneStep.
		ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(doneStep);
		mSteps.add(doneStep);
	}

	/**
	 * Builds the two interactive tasks, both run by DatasourcePropertiesTask and keyed by the
	 * datasource id. Each checked input follows one pattern: a POSTINPUT validator whose failure
	 * commands display a message resource and then REDO_INPUT, so the same prompt repeats until
	 * the value passes.
	 */
	private void generateTasks() {
		Task datasourcePropTask = new Task();
		datasourcePropTask.setId(sDatasourcePropTaskId);
		datasourcePropTask.setClassName(DatasourcePropertiesTask.class.getCanonicalName());
		datasourcePropTask.setBatch(false);
		// Key and alias are both the datasource id.
		datasourcePropTask.addProperty(new Property("key", mCIMDS.getId()));
		datasourcePropTask.addProperty(new Property("alias", mCIMDS.getId()));
		Property dbTypeProp = new Property();
		dbTypeProp.setName("databaseType");
		Input dbTypeInput = new Input();
		dbTypeInput.setDisplayLabel(new Label(Util.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName() + ".select.db.type")));
		// The database type is a select input with no validator; its choices come from the
		// provider registered under sDBTypeSelectProviderId in generateSelectProviders.
		dbTypeInput.setRawType("select");
		dbTypeInput.setSelectProvider(sDBTypeSelectProviderId);
		dbTypeProp.setInput(dbTypeInput);
		datasourcePropTask.addProperty(dbTypeProp);

		Property userNameProp = ModelFactory.addPropertyToTask(datasourcePropTask, "username", "text",
				Util.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName() + ".enter.user.name"));
		ValidatorHolder userNameBlankVal = ModelFactory.getValidatorHolder(
				CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
		userNameBlankVal.addOnFailCommand(new Command("DISPLAY_TEXT", Util
				.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".user.name.blank")));
		// The message is shown first, then REDO_INPUT asks for the same value again.
		userNameBlankVal.addOnFailCommand(new Command("REDO_INPUT"));
		userNameProp.getInput().addValidator(userNameBlankVal);

		// The raw type "password" is used here instead of "text".
		Property passwrdProp = ModelFactory.addPropertyToTask(datasourcePropTask, "password", "password",
				Util.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName() + ".enter.password"));
		ValidatorHolder passwrdBlankVal = ModelFactory.getValidatorHolder(
				CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
		passwrdBlankVal.addOnFailCommand(new Command("DISPLAY_TEXT", Util
				.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".password.blank")));
		passwrdBlankVal.addOnFailCommand(new Command("REDO_INPUT"));
		passwrdProp.getInput().addValidator(passwrdBlankVal);

		Property hostNameProp = ModelFactory.addPropertyToTask(datasourcePropTask, "hostname", "text",
				Util.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".enter.host.name"));
		ValidatorHolder hostNameBlankVal = ModelFactory.getValidatorHolder(
				CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
		hostNameBlankVal.addOnFailCommand(new Command("DISPLAY_TEXT", Util
				.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".host.name.blank")));
		hostNameBlankVal.addOnFailCommand(new Command("REDO_INPUT"));
		hostNameProp.getInput().addValidator(hostNameBlankVal);

		Property portProp = ModelFactory.addPropertyToTask(datasourcePropTask, "port", "text",
				Util.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".enter.port.number"));
		ValidatorHolder portBlankVal = ModelFactory.getValidatorHolder(
				CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
		portBlankVal.addOnFailCommand(new Command("DISPLAY_TEXT", Util
				.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".port.number.blank")));
		portBlankVal.addOnFailCommand(new Command("REDO_INPUT"));
		portProp.getInput().addValidator(portBlankVal);

		// The port has a second validator, added after the blank check, that rejects numbers
		// outside the allowed port range.
		ValidatorHolder portVal = ModelFactory.getValidatorHolder(
				PortNumberInputValidator.class.getSimpleName(), "POSTINPUT");
		portVal.addOnFailCommand(new Command("DISPLAY_TEXT", Util
				.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".port.invalid.range")));
		portVal.addOnFailCommand(new Command("REDO_INPUT"));
		portProp.getInput().addValidator(portVal);

		Property dbNameProp = ModelFactory.addPropertyToTask(datasourcePropTask, "databaseName", "text",
				Util.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".enter.db.name"));
		ValidatorHolder dbNameBlankVal = ModelFactory.getValidatorHolder(
				CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
		dbNameBlankVal.addOnFailCommand(new Command("DISPLAY_TEXT", Util
				.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".db.name.blank")));
		dbNameBlankVal.addOnFailCommand(new Command("REDO_INPUT"));
		dbNameProp.getInput().addValidator(dbNameBlankVal);

		Property urlProp = ModelFactory.addPropertyToTask(datasourcePropTask, "url", "text",
				Util.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".enter.db.url"));
		ValidatorHolder urlBlankVal = ModelFactory.getValidatorHolder(
				CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
		urlBlankVal.addOnFailCommand(new Command("DISPLAY_TEXT", Util
				.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".url.blank")));
		urlBlankVal.addOnFailCommand(new Command("REDO_INPUT"));
		urlProp.getInput().addValidator(urlBlankVal);

		// The driver path uses the "path" input type and gets two validators: a blank check, then
		// a check that the file exists.
		Property driverPathProp = ModelFactory.addPropertyToTask(datasourcePropTask, "driverPath", "path",
				Util.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".enter.driver.path"));
		ValidatorHolder driverBlankVal = ModelFactory.getValidatorHolder(
				CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
		driverBlankVal.addOnFailCommand(new Command("DISPLAY_TEXT", Util
				.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".driver.path.blank")));
		driverBlankVal.addOnFailCommand(new Command("REDO_INPUT"));
		driverPathProp.getInput().addValidator(driverBlankVal);
		ValidatorHolder driverFileVal = ModelFactory.getValidatorHolder(
				FileExistsValidator.class.getSimpleName(), "POSTINPUT");
		driverFileVal.addOnFailCommand(new Command("DISPLAY_TEXT", Util
				.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".driver.file.noexist")));
		driverFileVal.addOnFailCommand(new Command("REDO_INPUT"));
		driverPathProp.getInput().addValidator(driverFileVal);

		// jndi blank validation
		Property jndiProp = ModelFactory.addPropertyToTask(datasourcePropTask, "jndiName", "text",
				Util.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".enter.jndi.name"));
		ValidatorHolder jndiBlankVal = ModelFactory.getValidatorHolder(
				CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
		jndiBlankVal.addOnFailCommand(new Command("DISPLAY_TEXT", Util
				.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".jndi.name.blank")));
		jndiBlankVal.addOnFailCommand(new Command("REDO_INPUT"));
		jndiProp.getInput().addValidator(jndiBlankVal);

		// jndi already exists validation
		ValidatorHolder jndiExistingVal = ModelFactory.getValidatorHolder(
				JNDIExistsValidator.class.getSimpleName(), "POSTINPUT");
		jndiExistingVal.addOnFailCommand(new Command("DISPLAY_TEXT", Util
				.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".jndi.name.exists")));
		jndiExistingVal.addOnFailCommand(new Command("REDO_INPUT"));
		jndiProp.getInput().addValidator(jndiExistingVal);

		// The task is stored under the same id that the first step adds with addTaskId.
		mTasks.put(sDatasourcePropTaskId, datasourcePropTask);

		// The license task uses the same runner class and the same key and alias as the first
		// task, but asks only for the license jar path.
		Task db2LicTask = new Task();
		db2LicTask.setId(sDB2LicenseTaskId);
		db2LicTask.setClassName(DatasourcePropertiesTask.class.getCanonicalName());
		db2LicTask.setBatch(false);
		db2LicTask.addProperty(new Property("key", mCIMDS.getId()));
		db2LicTask.addProperty(new Property("alias", mCIMDS.getId()));
		Property db2LicProp = ModelFactory.addPropertyToTask(db2LicTask, "licenseDriverPath", "path",
				Util.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".enter.db2.license"));
		ValidatorHolder db2LicVal = ModelFactory.getValidatorHolder(
				CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
		db2LicVal.addOnFailCommand(new Command("DISPLAY_TEXT", Util
				.getMsgResource(ConnectionDetailsTemplate.class.getSimpleName()
						+ ".db2.license.blank")));
		db2LicVal.addOnFailCommand(new Command("REDO_INPUT"));
		db2LicProp.getInput().addValidator(db2LicVal);
		// now add the license jar contents validation.
		ValidatorHolder licFileVal = ModelFactory.getValidatorHolder(sDB2LicenceJarValidatorId,
				"POSTINPUT");
		// The display text is a placeholder that names the license jar validator's message, not a
		// fixed message resource.
		licFileVal.addOnFailCommand(new Command("DISPLAY_TEXT", "${" + sDB2LicenceJarValidatorId
				+ ".message}"));
		licFileVal.addOnFailCommand(new Command("REDO_INPUT"));
		db2LicProp.getInput().addValidator(licFileVal);
		mTasks.put(sDB2LicenseTaskId, db2LicTask);
	}

	/**
	 * The provider that supplies the database type choices is given the datasource id as its key.
	 */
	private void generateSelectProviders() {
		SelectProvider dbTypeSelectProvider = new SelectProvider(sDBTypeSelectProviderId);
		dbTypeSelectProvider.setClassName(CIMDatasourceDatabaseTypeSelectProvider.class
				.getCanonicalName());
		dbTypeSelectProvider.addProperty(new Property("key", mCIMDS.getId()));
		mSelectProviders.put(sDBTypeSelectProviderId, dbTypeSelectProvider);
	}

	/**
	 * Registers the three validators that the steps and inputs refer to by id: the DB2 vendor
	 * check, the license jar check and the JNDI duplicate check.
	 */
	private void generateValidators() {
		// DB2 vendor check, driven by the selected database type.
		Validator db2LicVal = new Validator();
		db2LicVal.setId(sDB2ValidatorId);
		db2LicVal.setClassName(DB2DatabaseValidator.class.getName());
		Property dbVendorProp = new Property();
		dbVendorProp.setName("databaseVendor");
		// Builds "${DatasourcePropTask.databaseType}", so the vendor check reads the type the user
		// picked in the first step.
		dbVendorProp.setStringValue("${" + sDatasourcePropTaskId + ".databaseType}");
		db2LicVal.addProperty(dbVendorProp);
		mValidators.put(sDB2ValidatorId, db2LicVal);

		// now add a Db2LicenseJarValidator for the License Jar file.
		Validator db2LicJarVal = new Validator();
		db2LicJarVal.setId(sDB2ValidatorId);
		db2LicJarVal.setClassName(Db2LicenseJarValidator.class.getName());
		// Stored under the license jar id that licFileVal in generateTasks refers to.
		mValidators.put(sDB2LicenceJarValidatorId, db2LicJarVal);

		Validator jndiExistsVal = new Validator();
		jndiExistsVal.setId(sJNDIExistsValidatorId);
		jndiExistsVal.setClassName(JNDIExistsValidator.class.getName());
		// The current datasource id is passed to the JNDI check.
		jndiExistsVal.addProperty(new Property("currentDatasourceId", mCIMDS.getId()));
		mValidators.put(sJNDIExistsValidatorId, jndiExistsVal);
	}
}
