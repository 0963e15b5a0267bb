/*
 * Holds three double values and an int index range as public fields.
 */
package com.zenlato.common.view.overlay;

public final class BarEntry {

  public double latitude;
  
  public double longitude;
  
  public double altitude;
  
  public int startIndex;
  
  public int endIndex;

}
