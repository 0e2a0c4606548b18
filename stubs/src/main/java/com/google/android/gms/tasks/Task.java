package com.google.android.gms.tasks;

// Stand-in for Play services Tasks' Task (only its type is used, by code that is never reached).
public abstract class Task<TResult> {
}
