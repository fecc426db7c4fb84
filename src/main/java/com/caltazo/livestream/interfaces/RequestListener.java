/*
 * Request listener for one value: onRequestExecute produces it and onRequestEnd receives it.
 */
package com.caltazo.livestream.interfaces;

import java.io.IOException;

public interface RequestListener<T> extends BaseRequestListener{

    T onRequestExecute() throws IOException;

    void onRequestEnd(T result);

}
