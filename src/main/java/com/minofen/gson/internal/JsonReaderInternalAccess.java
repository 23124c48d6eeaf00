package com.minofen.gson.internal;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Set of methods which act on the same objects as {@link JsonReader} but
 * aren't pervasive enough to add to the public API.
 */
public abstract class JsonReaderInternalAccess {
  /**
   * Not assigned here, so it is null until some other code sets it.
   */
  public static JsonReaderInternalAccess INSTANCE;

  public abstract void promoteNameToValue(JsonReader reader) throws IOException;
}
