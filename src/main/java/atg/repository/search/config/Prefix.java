package atg.repository.search.config;

import javax.xml.bind.Element;

/**
* Java content class for prefix element declaration.
*/
public interface Prefix
    extends Element, atg.repository.search.config.PrefixType
{


}
