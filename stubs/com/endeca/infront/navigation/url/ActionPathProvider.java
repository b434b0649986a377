// Stand-in for the action path provider interface of the outside search engine's page assembler.
package com.endeca.infront.navigation.url;

/** Gives the site root and content paths that navigation and record links point at. */
public interface ActionPathProvider
{
  String getDefaultNavigationActionSiteRootPath();
  String getDefaultNavigationActionContentPath();
  String getDefaultRecordActionSiteRootPath();
  String getDefaultRecordActionContentPath();
}
