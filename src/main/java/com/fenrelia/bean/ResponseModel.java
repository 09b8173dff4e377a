/*
 * Carries a listener's outcome in immutable fields built only through the static factories, so
 * code and data always agree: OK carries data, every error code carries null data and a message.
 */
package com.fenrelia.bean;

/**
 * Result handed to a listener: code 0 with data, or a negative code with a message.
 */
public class ResponseModel<T> {
    public static final int OK = 0;
    public static final int NOT_FILE = -1;
    public static final int UNZIP_ERROR = -2;
    public static final int NULL_OBJECT = -3;

    public final int code;
    public final String message;
    public final T data;

    private ResponseModel(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <T> ResponseModel<T> buildOk(T data) {
        return new ResponseModel<>(OK, "ok", data);
    }

    public static <T> ResponseModel<T> buildNotFileError(String message) {
        return new ResponseModel<>(NOT_FILE, message, null);
    }

    public static <T> ResponseModel<T> buildUnZipError(Exception e) {
        // The message is the exception's toString, or "null" when e is null.
        return new ResponseModel<>(UNZIP_ERROR, String.valueOf(e), null);
    }

    public static <T> ResponseModel<T> buildNullObjectError(String name) {
        // Example: buildNullObjectError("path") gives the message "path is null or empty".
        return new ResponseModel<>(NULL_OBJECT, name + " is null or empty", null);
    }
}
