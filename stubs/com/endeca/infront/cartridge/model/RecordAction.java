// Stand-in for the record details link of the outside search engine's page assembler results.
package com.endeca.infront.cartridge.model;

/** The link to a record's details page. */
public class RecordAction extends NavigationAction
{
}
