package com.google.android.gms.gcm;

// Stand-in for the GCM Network Manager's Task (used only by ModeHolder's unreached GCM role):
// b is the service class name, c the tag.
public abstract class Task {

    public final String b;
    public final String c;

    protected Task(String serviceName, String tag) {
        this.b = serviceName;
        this.c = tag;
    }
}
