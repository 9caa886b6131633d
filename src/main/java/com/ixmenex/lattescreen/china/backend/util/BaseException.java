/*
 * A checked exception that only carries a detail message; it is final, so it cannot be subclassed.
 */
package com.ixmenex.lattescreen.china.backend.util;

public final class BaseException extends Exception {

    private static final long serialVersionUID = 8665397013718311889L;

    public BaseException(String detailMessage) {
        super(detailMessage);
    }
}
