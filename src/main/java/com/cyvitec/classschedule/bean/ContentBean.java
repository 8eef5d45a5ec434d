/*
 * Exposes four fields through getters only; nothing in the class assigns them, so an instance made
 * with new keeps 0, 0, null and null.
 */
package com.cyvitec.classschedule.bean;

/**
 * The message a ChatMessage's content holds as JSON text: who wrote it (1 student, 2 teacher), its
 * type (1 text, 2 image), the text and the image's address.
 */
public class ContentBean {
    private int messageOwner;
    private int messageType;
    private String messageContent;
    private String imageUrl;

    public int getMessageOwner() {
        return messageOwner;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
