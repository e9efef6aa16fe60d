package es.zalviren.livewallpaperdemo.images;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
