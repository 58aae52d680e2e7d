package com.fenrario.MandolinTuner;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
