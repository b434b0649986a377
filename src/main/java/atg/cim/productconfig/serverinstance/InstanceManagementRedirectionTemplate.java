package atg.cim.productconfig.serverinstance;

import atg.cim.model.Property;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

public class InstanceManagementRedirectionTemplate extends Template {
	public static String CLASS_VERSION =
  		"$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/InstanceManagementRedirectionTemplate.java#3 $" +  //$NON-NLS-1$
  			"$Change: 788278 $"; //$NON-NLS-1$

	//server instance type that this template is managing instances for
	private ServerInstanceType mServerInstanceType = null;

	public InstanceManagementRedirectionTemplate() {
		super();
	}

	//------------------------------------------------------------------------
	//generate the steps that redirect to the server instance management
	//	of the given server instance type.
	//
	//Step #1 : InstanceManagementRedirectionTemplate (pre-step always true validator, execute next)
	//
	//Step #2 : InstanceManagementTemplate (Template: serverInstanceType)
	//
	//Step #3 : RedirectionCompleteStep (pre-step always true validator, execute next)
	//
	//followed by the template complete step.
	
	public void generate()
	  throws TemplateException 
	{
		// The caller passes serverInstanceType as a template property. If it is missing or null,
		// generation stops here, before any step is added.
		mServerInstanceType = (ServerInstanceType) getProperty("serverInstanceType");
		
		if(mServerInstanceType == null) {
			throw new TemplateException(Util.getMsgResource("InstanceManagementRedirectionTemplate.inst.type.cantbe.null"));
		}
		
		//step with no display name or description, it only redirects
		Step redirectStep = ModelFactory.getBasicStep(InstanceManagementRedirectionTemplate.class.getSimpleName(), "", "");
		// This step shows nothing, so its pre-step validator always passes and moves straight on
		// to the management template.
		ModelFactory.addPreStepExecuteNextAlwaysTrueValidator(redirectStep);
		mSteps.add(redirectStep);
		
		//pass the server instance type on to the management template
		mSteps.add(ModelFactory.getTemplateStep(InstanceManagementTemplate.class.getSimpleName(), 
												InstanceManagementTemplate.class.getCanonicalName(),
												new Property[] { new Property("serverInstanceType", mServerInstanceType) } ));

		// This step marks the point just after the management template returns. It also passes
		// straight through, before the template-complete step added below.
		Step redirectCompleteStep = ModelFactory.getBasicStep("RedirectionCompleteStep", "", "");
		ModelFactory.addPreStepExecuteNextAlwaysTrueValidator(redirectCompleteStep);
		mSteps.add(redirectCompleteStep);
		
		// Added last, so the redirection template finishes only after both steps above have been
		// passed.
		addTemplateCompleteStep("redirectionComplete");

	}
	
}
