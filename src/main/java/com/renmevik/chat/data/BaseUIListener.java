package com.renmevik.chat.data;

/**
 * Marker of the listeners that screens register with the Application.
 */
public interface BaseUIListener {
}
