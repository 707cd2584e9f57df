package de.rallalor.core;

public final class BuildConfig {
}
