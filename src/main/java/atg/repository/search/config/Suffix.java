package atg.repository.search.config;

import javax.xml.bind.Element;

/**
* Java content class for suffix element declaration.
*/
public interface Suffix
    extends Element, atg.repository.search.config.SuffixType
{


}
