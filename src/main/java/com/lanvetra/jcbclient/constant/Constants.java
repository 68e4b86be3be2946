/*
 * An empty class that holds no constants and declares no members.
 */
package com.lanvetra.jcbclient.constant;

public class Constants {

}
