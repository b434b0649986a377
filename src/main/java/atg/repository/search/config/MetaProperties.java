package atg.repository.search.config;

import javax.xml.bind.Element;

/**
* Java content class for meta-properties element declaration.
*/
public interface MetaProperties
    extends Element, atg.repository.search.config.MetaPropertiesType
{


}
