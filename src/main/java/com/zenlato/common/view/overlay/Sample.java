/*
 * Holds one timestamped float value with a count as public fields.
 */
package com.zenlato.common.view.overlay;

public final class Sample
{
    public long timestamp;

    public int count;

    public float value;
}
