package com.renmevik.chat.contacts;

/**
 * Display name and photo thumbnail URI of a phone contact.
 */
public class ContactInfo {
    /**
     * These are plain public fields with no checks. Callers fill and read them directly.
     */
    public String name;
    public String imageUri;
}
