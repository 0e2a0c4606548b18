package ru.pelvaFen.net.responses;

/**
 * The server's plain answer: "ok" on success, otherwise the error text to show.
 */
public class BaseResponse {

    public String mass;

    public final String getMass() {
        return mass;
    }
}
