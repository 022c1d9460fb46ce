/*
 * Unchecked exception that carries a message and its underlying cause.
 */
package com.jaltavo.gc.affinity.mgc.android.exception;

public class ServiceException extends RuntimeException
{
    public ServiceException (String msg, Throwable t)
    {
        super (msg, t);
    }
}
