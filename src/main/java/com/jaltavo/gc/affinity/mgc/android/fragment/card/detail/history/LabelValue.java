/*
 * Formats a label and a value into one "label: value" string for use as a ValueProvider.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history;

import common.value.source.ValueProvider;

import org.apache.commons.lang3.StringUtils;

public final class LabelValue implements ValueProvider<String> {

  private final String label;
  private final String value;

  public LabelValue(String label, String value) {
    this.label = label;
    this.value = value;
  }

  @Override
  public String value() {
    StringBuilder builder = new StringBuilder();
    // Null parts become empty text, so a null label with value "5" yields ": 5", because the
    // separator is always appended.
    builder = builder.append(label != null ? label : StringUtils.EMPTY);
    builder = builder.append(": ");
    builder = builder.append(value != null ? value : StringUtils.EMPTY);
    return builder.toString();
  }

}
