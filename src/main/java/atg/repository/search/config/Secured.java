package atg.repository.search.config;

import javax.xml.bind.Element;

/**
* Java content class for secured element declaration.
*/
public interface Secured
    extends Element, atg.repository.search.config.SecuredType
{


}
