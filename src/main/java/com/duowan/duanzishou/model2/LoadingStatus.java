package com.duowan.duanzishou.model2;

public final class LoadingStatus extends Status {}
