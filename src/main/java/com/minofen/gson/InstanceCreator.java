/*
 * Contract for producing an instance of T for the requested type.
 */
package com.minofen.gson;

import java.lang.reflect.Type;

public interface InstanceCreator<T> {
  public T createInstance(Type type);
}
