/*
 * Holds a fetched photo's message id and image path as strings in the nested DataBean, through
 * plain getters and setters. The outer class has no state of its own.
 */
package com.mitetra.holisms.model;

/**
 * A fetched photo, as handed to DatabaseHelper.insertphoto.
 */
public class ImageModel {

    public static class DataBean {

        private String message_id;
        private String image_path;

        public String getMessage_id() {
            return message_id;
        }

        public void setMessage_id(String message_id) {
            this.message_id = message_id;
        }

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }
    }
}
