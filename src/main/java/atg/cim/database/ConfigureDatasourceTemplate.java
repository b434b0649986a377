/*
 * Extends DatasourceTemplate's steps with a menu step for mCIMDS and one template step per action,
 * each given the datasource as its "datasource" property. The menu's options come from
 * ConfigureDatasourceNavOptProvider, which receives the same datasource and jumps to these steps
 * by id "<datasource id>-<step name>". Each action is followed by a redirect back to ConfigDSStep,
 * so the flow returns to the menu after an action.
 */
package atg.cim.database;

import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.TemplateException;

/**
 * Main template for datasource connection, schema creation and data import.
 * 
 */
public class ConfigureDatasourceTemplate extends DatasourceTemplate {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/ConfigureDatasourceTemplate.java#3 $$Change: 788278 $";

	public void generate() throws TemplateException {
		// mCIMDS must be non-null after this call, since its title and id are read below.
		super.generate();

		Step configDSStep = ModelFactory.getBasicStep("ConfigDSStep", Util
				.getMsgResource("ConfigureDatasourceTemplate.config.ds", mCIMDS
						.getTitle().getValue()), "");
		NavigationOptionProvider navOptProvider = new NavigationOptionProvider();
		navOptProvider.setClassName(ConfigureDatasourceNavOptProvider.class
				.getCanonicalName());
		// The provider is created by class name, and this property fills its cimDS bean property
		// with the datasource.
		navOptProvider.addProperty(new Property(
				ConfigureDatasourceNavOptProvider.CIM_DATASOURCE_PROP_ID,
				mCIMDS));

		configDSStep.setNavigationOptionProvider(navOptProvider);
		mSteps.add(configDSStep);

		// The same redirect step instance is added after each action, and it always sends flow
		// back to ConfigDSStep.
		Step loopStep = ModelFactory.getRedirectStep("loopStep",
				"ConfigDSStep");

		Property[] dsProps = new Property[] { new Property("datasource",
				mCIMDS) };

		// The id must match dsConStatusId in ConfigureDatasourceNavOptProvider, or the menu's
		// GOTO_STEP finds no step.
		mSteps.add(ModelFactory.getTemplateStep(mCIMDS.getId() + "-"
				+ "DatasourceConnectionTemplateStep",
				ReuseConnectionDetailsTemplate.class.getCanonicalName(),
				dsProps));

		// No loop step separates these two, so the connection-details template follows the reuse
		// template directly.
		mSteps.add(ModelFactory.getTemplateStep(mCIMDS.getId() + "-"
				+ "DatasourceConnectionDetailsTemplateStep",
				ConnectionDetailsTemplate.class.getCanonicalName(),
				dsProps));

		mSteps.add(loopStep);

		mSteps.add(ModelFactory.getTemplateStep(mCIMDS.getId() + "-"
				+ "DatasourceTestConnectionTemplateStep",
				TestConnectionTemplate.class.getCanonicalName(), dsProps));

		mSteps.add(loopStep);

		mSteps.add(ModelFactory.getTemplateStep(mCIMDS.getId() + "-"
				+ "DatasourceCreateSchemaTemplateStep",
				CreateSchemaTemplate.class.getCanonicalName(), dsProps));

		mSteps.add(loopStep);

		mSteps.add(ModelFactory.getTemplateStep(mCIMDS.getId() + "-"
				+ "DatasourceImportDataTemplateStep",
				ImportDataTemplate.class.getCanonicalName(), dsProps));

		mSteps.add(loopStep);

		// The drop step ends the list and is reached only through the menu's drop option.
		mSteps.add(ModelFactory.getTemplateStep(mCIMDS.getId() + "-"
				+ "DatasourceDropSchemaTemplateStep",
				DropSchemaTemplate.class.getCanonicalName(), dsProps));

		mSteps.add(loopStep);
	}
}
