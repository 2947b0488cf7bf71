package app.records;

/** The server's envelope around every answer: code 0 is success, data is the payload. */
public class ApiResponse<T> {
    public int code;
    public T data;

    public int code() {
        return code;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    /** The server's text for a non-zero code; may be null. */
    public String message;

    public String message() {
        return message;
    }

    public T data() {
        return data;
    }
}
