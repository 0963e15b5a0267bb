/*
 * Mutable key and value pair of strings that also keeps a reference to the TradeActivity that
 * created it.
 */
package com.zenlato.simustock.bullman;

final class StringPair {
	final TradeActivity owner;
	public String value;

	public String key;

	public StringPair(TradeActivity owner, String key, String value) {
		this.owner = owner;
		this.key = key;
		this.value = value;
	}
}
