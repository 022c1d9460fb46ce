/*
 * Two string helpers: one inserts a separator after every n characters, and the other rewrites
 * regex matches by looking up their first captured group in a map, leaving unmapped matches
 * untouched.
 */
package com.jaltavo.gc.affinity.mgc.android.util;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public final class TextFormatter {

    /**
     * Appends the separator after every n-th character except the last, so no separator trails the
     * result; blank input or n below 1 returns s unchanged. E.g. "123456789" with n=4 and "-"
     * gives "1234-5678-9".
     */
    public static String groupWithSeparator(String s, int n, String separator) {

        if (StringUtils.isBlank(s) || n < 1 ) {
            return s;
        }
        final StringBuilder sb = new StringBuilder();
        final char[] chars = s.toCharArray();
        final int length = chars.length;
        final int lastIndex = length - 1;
        for (int i = 0; i < length; i++) {

            final char c = chars[i];
            sb.append(c);

            final int counter = i + 1;
            final boolean separate = counter % n == 0 && i != lastIndex;

            if (separate) {
                // only "-" is kept as separator, anything else becomes a space
                String grouper = separator;
                if (!"-".equals(separator) || separator.length() == 0) {
                    grouper = " ";
                }
                sb.append(grouper);
            }
        }

        return sb.toString();
    }

    /**
     * Copies the text between matches unchanged and puts replacements.get(group 1) in place of
     * each match, so the regex needs at least one capturing group. E.g. "a {x} b" with \{(\w+)\}
     * and x→1 gives "a 1 b".
     */
    public static String replaceMatches(String input, String regex, HashMap<String, String> replacements) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        int lastEnd = 0;
        StringBuilder result = new StringBuilder();

        while (m.find()) {
            String found = m.group(1);
            String replacement = replacements.get(found);
            String replaceWith;
            result.append(input.substring(lastEnd, m.start()));
            if (replacement == null) {
                replaceWith = m.group(0);
            } else {
                replaceWith = replacement;
            }
            result.append(replaceWith);

            lastEnd = m.end();
        }
        result.append(input.substring(lastEnd, input.length()));
        return result.toString();
    }

}
