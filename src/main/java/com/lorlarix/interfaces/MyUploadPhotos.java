/*
 * Extends the common view callbacks with getSrc, which receives a single source string.
 */
package com.lorlarix.interfaces;

public interface MyUploadPhotos extends BaseInterfaces{
    void getSrc(String src);
}
