/*
 * Lets serializers turn nested objects into JsonElements, with or without an explicit source Type.
 */
package com.minofen.gson;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public interface JsonSerializationContext {

	public JsonElement serialize(Object src);

	public JsonElement serialize(Object src, Type typeOfSrc);
}
