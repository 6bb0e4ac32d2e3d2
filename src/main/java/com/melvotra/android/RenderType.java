/*
 * Lists the two render modes; the Builder defaults to RENDER_TYPE_ONE_SECOND.
 */
package com.melvotra.android;

/**
 * 日志渲染类型
 *
 */
public enum RenderType {
    RENDER_TYPE_UI_CHANGE,
    RENDER_TYPE_ONE_SECOND
}
