/*
 * Zero-argument factory contract whose construct method yields a T.
 */
package com.minofen.gson.internal;

public interface ObjectConstructor<T> {
  public T construct();
}
