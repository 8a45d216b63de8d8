package com.app.baseframework.net;

/**
 * How a Post sends its parameters: a JSON body, or multipart form data (text and files).
 */
public enum ContentType {
    Json, Multipart
}
