package com.duowan.duanzishou.model2;

public final class EmptyStatus extends Status {}
