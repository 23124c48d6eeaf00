package com.minofen.gson;

import java.lang.reflect.Type;

public interface JsonDeserializationContext {

	/**
	 * Lets a custom deserializer hand nested elements back to default conversion.
	 */
	public <T> T deserialize(JsonElement json, Type typeOfT)
			throws JsonParseException;
}
