/*
 * Subclass of StockPageActivity that adds no members, so it behaves the same.
 */
package com.zenlato.simustock;

public class StockPageRelativeActivity extends StockPageActivity {

}
