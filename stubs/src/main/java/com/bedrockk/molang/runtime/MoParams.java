package com.bedrockk.molang.runtime;

import java.util.List;

/** Stand-in for the MoLang runtime's MoParams: the arguments of a function call. */
public record MoParams(List<Object> params) {
}
