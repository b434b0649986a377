package atg.repository.search.config;

import javax.xml.bind.Element;

/**
* Java content class for output-to-property element declaration.
*/
public interface OutputToProperty
    extends Element, atg.repository.search.config.OutputToPropertyType
{


}
