/*
 * Base64-decodes the text with DEFAULT flags; invalid Base64 throws IllegalArgumentException.
 */
package com.exlusoft.otoreport.library;

import android.util.Base64;

/**
 * Decodes the texts that the server sends encoded (Base64). The key is unused by this encoding.
 */
public class StringDecoder {
    public byte[] decode(String text, String key) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
