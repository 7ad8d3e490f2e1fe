/*
 * Posted without data by SharePostListener after every share, whether it succeeded or not.
 */
package com.duowan.duanzishou.model2;

public final class ShareStatus extends Status {}
