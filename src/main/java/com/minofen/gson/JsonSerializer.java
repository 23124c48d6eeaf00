/*
 * Custom conversion of a T into a JsonElement, delegating nested values through the context.
 */
package com.minofen.gson;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public interface JsonSerializer<T> {

	public JsonElement serialize(T src, Type typeOfSrc,
			JsonSerializationContext context);
}
