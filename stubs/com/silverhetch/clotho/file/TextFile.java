// Stand-in for TextFile of the personal library com.silverhetch.clotho (not served by Maven
// Central): a file holding the given text (UTF-8); value() writes it when the file does not exist
// yet and gives the file.
package com.silverhetch.clotho.file;

import common.value.source.ValueProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class TextFile implements ValueProvider<File> {

    private final File file;
    private final String text;

    public TextFile(File file, String text) {
        this.file = file;
        this.text = text;
    }

    @Override
    public File value() {
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
        }
        return file;
    }
}
