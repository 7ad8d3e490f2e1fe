package com.duowan.duanzishou.model2;

/**
 * Status with no fields; subscribers can tell it apart only by its type.
 */
public final class FavoriteStatus extends Status {}
