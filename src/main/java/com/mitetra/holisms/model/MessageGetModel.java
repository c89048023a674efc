/*
 * Carries a fetched message's id and text as strings in the nested DataBean. The id stays a string
 * here; DatabaseHelperTest shows insertAnswer parsing it as a number.
 */
package com.mitetra.holisms.model;

/**
 * A fetched message, as handed to DatabaseHelper.insertAnswer.
 */
public class MessageGetModel {

    public static class DataBean {

        private String message_id;
        private String message_text;

        public String getMessage_id() {
            return message_id;
        }

        public void setMessage_id(String message_id) {
            this.message_id = message_id;
        }

        public String getMessage_text() {
            return message_text;
        }

        public void setMessage_text(String message_text) {
            this.message_text = message_text;
        }
    }
}
