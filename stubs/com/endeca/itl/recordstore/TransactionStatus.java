// Stand-in for the transaction status of the outside search engine's record store client.
package com.endeca.itl.recordstore;

public enum TransactionStatus { ACTIVE, COMMITTED, ROLLED_BACK }
