/*
 * Empty base type extended by CodeStatus; it declares no fields or methods.
 */
package com.duowan.duanzishou.model2;

public class Status {}
