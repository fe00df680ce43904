/*
 * Declares an empty public class with no members.
 */
package com.belbevo.sdk.core;

public class Placeholder {
}
