// Stand-in for the record attribute of the outside search engine's page assembler results.
package com.endeca.infront.cartridge.model;

import java.util.ArrayList;

/** The values of one attribute of a result record. */
public class Attribute<T> extends ArrayList<T>
{
}
