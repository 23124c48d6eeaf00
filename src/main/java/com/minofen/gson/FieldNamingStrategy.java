/*
 * Maps each reflected field to a name chosen by implementations.
 */
package com.minofen.gson;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {
  String translateName(Field f);
}
