/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package com.zenlato.common.view;

public interface Holder {
}
