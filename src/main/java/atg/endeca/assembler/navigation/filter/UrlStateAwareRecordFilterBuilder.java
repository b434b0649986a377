package atg.endeca.assembler.navigation.filter;

import com.endeca.soleng.urlformatter.UrlState;

/** A record filter builder whose filter depends on the URL state of the request. */
public interface UrlStateAwareRecordFilterBuilder extends RecordFilterBuilder {

  /** @return the record filter for pUrlState, or null for none */
  String buildRecordFilter(UrlState pUrlState);
}
