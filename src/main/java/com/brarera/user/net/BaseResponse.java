/*
 * Plain holder for a server reply's data, message, status and encryption flag.
 */
package com.brarera.user.net;

public class BaseResponse {

    public String data;
    public String msg;
    public int status;
    public int isEncry;
}
