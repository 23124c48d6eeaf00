/*
 * Callback contract deciding which fields and which classes get skipped.
 */
package com.minofen.gson;

import com.google.gson.FieldAttributes;

public interface ExclusionStrategy {

	public boolean shouldSkipField(FieldAttributes f);

	public boolean shouldSkipClass(Class<?> clazz);
}
