package atg.repository.search.config;

import javax.xml.bind.Element;

/**
* Java content class for translate element declaration.
*/
public interface Translate
    extends Element, atg.repository.search.config.TranslateType
{


}
