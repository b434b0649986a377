package atg.repository.search.config;

import javax.xml.bind.Element;

/**
* Java content class for text-properties element declaration.
*/
public interface TextProperties
    extends Element, atg.repository.search.config.TextPropertiesType
{


}
