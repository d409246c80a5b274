/*
 * Holds the data-binding id table; only the catch-all id 0 is declared.
 */
package com.zenrorio;

public class BR {
   public static final int _all = 0;
}
