package com.duowan.duanzishou.model2;

public final class PendingStatus extends Status {}
