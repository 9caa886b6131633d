/*
 * A checked exception with no fields of its own, built with or without a detail message.
 */
package com.ixmenex.lattescreen.china.backend.util;

public class TerminateException extends Exception {

    private static final long serialVersionUID = 4506501508626531015L;

    public TerminateException(){
        super();
    }

    public TerminateException(String detailMessage){
        super(detailMessage);
    }
}
