package com.minofen.gson.stream;

/**
 * states related to 'state machine' of json
 *
 */
public enum JsonToken {
	/**
	 * the state of parsing array
	 */
	BEGIN_ARRAY,
	/**
	 * the state of parsing the end array
	 */
	END_ARRAY,
	/** 
	 * the state of parsing object
	 */
	BEGIN_OBJECT,
	/**
	 * the state of parsing the end object
	 */
	END_OBJECT,
	/**
	 * the state of parsing name
	 */
	NAME,
	/**
	 * the state of parsing string
	 */
	STRING,
	/**
	 * the state of parsing number
	 */
	NUMBER,
	/**
	 * the state of parsing boolean
	 */
	BOOLEAN,
	/**
	 * the state of parsing null
	 */
	NULL,
	/**
	 * the state of parsing the document end
	 */
	END_DOCUMENT
}
