package atg.repository.search.config;

import javax.xml.bind.Element;

/**
* Java content class for property element declaration.
*/
public interface Property
    extends Element, atg.repository.search.config.PropertyType
{


}
