/*
 * Common parent of the models, with a fixed serialVersionUID so the serialized form does not
 * depend on the computed class hash.
 */
package com.brisatia.firefly.base;

import java.io.Serializable;

/**
 * Base of the models: Serializable, so a model can go into an Intent or Bundle extra.
 */
public class BaseObject implements Serializable {

	private static final long serialVersionUID = 1L;
}
