/*
 * Implements TextureVideoView.VideoStateListener without declaring any members of its own.
 */
package com.duowan.duanzishou.widget;

final class EmptyVideoListener implements TextureVideoView.VideoStateListener {
}
