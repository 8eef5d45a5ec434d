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

    public void setMessageOwner(int messageOwner) {
        this.messageOwner = messageOwner;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
