/*
 * A tag text with a boolean that marks whether it is selected.
 */
package com.lanvetra.jcbclient.entity;

/**
 * 标签类
 */
public class Flag {

	public String flag;
	public boolean isSelect;
}
