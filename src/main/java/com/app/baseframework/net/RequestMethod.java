/*
 * HTTP verbs a NetRequest can send; Post is its default.
 */
package com.app.baseframework.net;

public enum RequestMethod {
    Get, Post
}
