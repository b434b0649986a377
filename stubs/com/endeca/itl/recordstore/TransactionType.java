// Stand-in for the transaction type of the outside search engine's record store client.
package com.endeca.itl.recordstore;

public enum TransactionType { READ, READ_WRITE }
