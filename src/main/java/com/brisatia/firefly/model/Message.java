/*
 * Declares a Serializable model type with no fields or methods.
 */
package com.brisatia.firefly.model;

import java.io.Serializable;

public class Message implements Serializable
{

}
