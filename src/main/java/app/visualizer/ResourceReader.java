/*
 * Reads a raw resource into one string, line by line, with every line ending in '\n'; a read error
 * yields null instead of text.
 */
package app.visualizer;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ResourceReader {
    public static String readRawResource(Context context, int shaderId) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(shaderId)));
        StringBuilder shader = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops each line ending, so '\n' is added back here, and \r\n endings
                // come out as \n.
                shader.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        }
        return shader.toString();
    }
}
