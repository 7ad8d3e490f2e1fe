/*
 * Lets callers ask a video view whether it is ready, through isReady.
 */
package com.duowan.duanzishou.widget;

public abstract interface VideoControl
{
  public abstract boolean isReady();
}
