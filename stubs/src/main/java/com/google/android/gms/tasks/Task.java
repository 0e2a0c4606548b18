package com.google.android.gms.tasks;

// Stand-in for Play services Tasks' Task (only its type is used, by the merged classes' dead code).
public abstract class Task<TResult> {
}
