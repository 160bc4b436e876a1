/*
 * Gives subclasses a log prefix of class and function name; for a class Foo and "run" it returns
 * "[Foo][run] ".
 */
package com.soldetix.soldetix;

class Printable {

    protected String classFn(String function) {
        return String.format("[%s][%s] ", getClass().getSimpleName(), function);
    }
}
