/*
 * Reads a whole asset file as UTF-8 text and parses it as one JSON object, so the instance holds
 * the asset's top-level keys. A missing asset throws IOException, and text that is not a single
 * object throws JSONException.
 */
package com.fxlib.util.android;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * A JSON object read from an asset file.
 */
public class FAJson extends JSONObject {

    public FAJson(Context context, String assetPath) throws IOException, JSONException {
        super(read(context, assetPath));
    }

    private static String read(Context context, String assetPath) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        try {
            return new String(in.readAllBytes(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
