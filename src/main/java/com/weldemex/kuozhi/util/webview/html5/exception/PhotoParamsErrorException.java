/*
 * A checked exception whose only state is the message handed to its constructor.
 */
package com.weldemex.kuozhi.util.webview.html5.exception;

public class PhotoParamsErrorException extends Exception {

    public PhotoParamsErrorException(String message) {
        super(message);
    }
}
