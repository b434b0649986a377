package atg.cim.worker.common;

import java.util.Date;
import java.util.Properties;

/**
 * Replaces the dynamic values of a properties file template and prepends a header
 * naming the template and the creation date.
 */
public class PropertiesFileTemplateTask extends ReplaceDynamicValuesTask {

    // class version string
    public static String CLASS_VERSION =
          "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/PropertiesFileTemplateTask.java#2 $$Change: 768683 $";

    /**
     * Header string
     */
    public static final String PROPERTY_FILE_HEADER = "Properties File created by CIM from template ";


    /**
     * Replaces the dynamic values and prepends the properties file header.
     *
     * @param pString the string to work on for variable replacement
     * @param pProperties additional properties to use to get variable replacement values (may be null)
     *
     * @return String
     */
    public String replaceDynamicValues(String pString, Properties pProperties) {
        String replacedString = super.replaceDynamicValues(pString, pProperties);
        // Both header lines start with '#', so the properties file treats them as comments. The
        // output looks like "#Properties File created by CIM from template <input path>", then
        // "#<date>", then the replaced text.
        String outputString =
            "#" + PROPERTY_FILE_HEADER + getInputPath() + "\n#" + new Date().toString() + "\n" + replacedString;
        return outputString;
    }
}
