package com.minofen.gson;

/**
 * Returning true from either method leaves that field or class out of conversion.
 */
public interface ExclusionStrategy {

	public boolean shouldSkipField(FieldAttributes f);

	public boolean shouldSkipClass(Class<?> clazz);
}
