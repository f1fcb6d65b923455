package com.renmevik.chat.data.message;

/**
 * Posted on the default EventBus for each message stored, incoming or outgoing.
 */
public class NewMessageEvent {
}
