/*
 * Copies the flag and the object reference of a Result into a new instance.
 */
package com.teldanex.bean;

/**
 * The form of Result that ResultCallback hands to a screen that is still alive.
 */
public class ResultNew extends Result {

    public ResultNew(Result result) {
        super(result.isSuccess(), result.getObj());
    }
}
