package com.app.baseframework.net.define;

/**
 * Turns the raw response text into the text that is then parsed (for example by decrypting it).
 */
public interface IParseListener {

    String parseData(String data);
}
