package ru.pelvaFen.net.responses;

/**
 * The answer to login and register: the account's id, name and auth token when mass is "ok".
 */
public class UserResponse extends BaseResponse {

    public String id;
    public String name;
    public String auch;
}
