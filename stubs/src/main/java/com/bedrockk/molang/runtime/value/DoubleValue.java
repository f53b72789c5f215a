package com.bedrockk.molang.runtime.value;

/** Stand-in for the MoLang runtime's DoubleValue: a number. */
public record DoubleValue(double value) {
}
