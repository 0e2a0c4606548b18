package ru.pelvaFen.net.responses;

/**
 * The reserve download hosts the config names (key "rezerv" of the config answer).
 */
public class Rezerv {

    public String[] down;

    public final String[] getDown() {
        return down;
    }
}
