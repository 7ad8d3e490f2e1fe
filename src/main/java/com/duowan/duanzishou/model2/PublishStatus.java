/*
 * Status with no fields; its type alone is the message.
 */
package com.duowan.duanzishou.model2;

public final class PublishStatus extends Status {}
