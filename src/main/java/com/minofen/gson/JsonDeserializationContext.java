/*
 * Lets deserializers convert a nested JsonElement into any requested Type, possibly throwing
 * JsonParseException.
 */
package com.minofen.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public interface JsonDeserializationContext {

	public <T> T deserialize(JsonElement json, Type typeOfT)
			throws JsonParseException;
}
