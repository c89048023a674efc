package com.mitetra.holisms.model;

/**
 * One row read back from the database: a message id or photo keyid, and the message text or photo
 * file name.
 */
public class MessageModel {

    private int id;
    /**
     * For photos this is a bare file name such as a.jpg, not a path or URL.
     */
    private String message;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
