/*
 * An empty class with no fields or methods of its own.
 */
package com.lanvetra.jcbclient.entity;

public class BaseEntity {

}
