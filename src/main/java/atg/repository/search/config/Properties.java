package atg.repository.search.config;

import javax.xml.bind.Element;

/**
* Java content class for properties element declaration.
*/
public interface Properties
    extends Element, atg.repository.search.config.PropertiesType
{


}
