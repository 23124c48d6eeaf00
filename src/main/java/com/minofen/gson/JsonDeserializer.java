/*
 * Custom conversion from a JsonElement to T; the context argument lets implementations hand nested
 * elements back for conversion.
 */
package com.minofen.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public interface JsonDeserializer<T> {

	public T deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException;
}
