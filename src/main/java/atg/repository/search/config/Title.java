package atg.repository.search.config;

import javax.xml.bind.Element;

/**
* Java content class for title element declaration.
*/
public interface Title
    extends Element, atg.repository.search.config.TitleType
{


}
