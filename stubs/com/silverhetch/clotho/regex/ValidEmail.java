// Stand-in for ValidEmail of the personal library com.silverhetch.clotho (not served by Maven
// Central): whether a text is an e-mail address (local part, "@", dotted domain; blank is not).
package com.silverhetch.clotho.regex;

import common.value.source.ValueProvider;

import java.util.regex.Pattern;

public final class ValidEmail implements ValueProvider<Boolean> {

    private static final Pattern EMAIL = Pattern.compile(
            "[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}");

    private final String text;

    public ValidEmail(String text) {
        this.text = text;
    }

    @Override
    public Boolean value() {
        return text != null && EMAIL.matcher(text).matches();
    }
}
